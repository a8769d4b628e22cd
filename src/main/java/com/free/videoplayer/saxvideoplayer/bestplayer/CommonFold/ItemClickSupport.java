/*
 * Turns taps on RecyclerView rows into position-based callbacks. The constructor hooks each child
 * view as it attaches to the window. One shared click handler maps the tapped view back to its
 * adapter position and then calls the listener given to setOnItemClickListener. addTo creates the
 * helper and setOnItemClickListener returns it, so the two calls chain.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is set, or after it is set back to null, are
            // dropped.
            if (mOnItemClickListener == null) {
                return;
            }
            int position = mRecyclerView.getChildAdapterPosition(v);
            // NO_POSITION means the tapped view is not bound to an adapter item at that moment, so
            // the tap is ignored.
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Setting the click handler on attach covers rows created later and rows that are
        // recycled. Detach does nothing, because the next attach sets the handler again.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Each call builds a new helper that registers its own attach listener on the RecyclerView.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
