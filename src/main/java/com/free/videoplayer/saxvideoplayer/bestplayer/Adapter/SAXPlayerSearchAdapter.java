/*
 * Shows a list of video search results in a RecyclerView, with one row per SAXPlayerVideoViewInfo
 * giving its title, a Glide thumbnail loaded from its file path and its duration as mm:ss.
 * onCreateViewHolder inflates a row and MyView looks up its views once. onBindViewHolder then
 * fills them in and wires the row click to mListener. Clicks are dropped until
 * setOnItemClickListener is called, and a bind failure shows a toast.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerVideoViewInfo;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerRecyclerViewClickListener;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SAXPlayerSearchAdapter extends RecyclerView.Adapter<SAXPlayerSearchAdapter.MyView> {
    // region - variable declaration
    private static final String DEFAULT_DURATION = "00:00";
    /**
     * The list is kept as passed, not copied, so changes the caller makes to it show up in
     * getItemCount and the next bind.
     */
    private ArrayList<SAXPlayerVideoViewInfo> mList_video;
    public SAXPlayerRecyclerViewClickListener mListener;
    private Context mContext;

    // endregion

    // region - constructor
    public SAXPlayerSearchAdapter(ArrayList<SAXPlayerVideoViewInfo> myList, Context context) {
        mList_video = myList;
        mContext = context;
    }

    // endregion

    // region - public methods
    public void setOnItemClickListener(SAXPlayerRecyclerViewClickListener listener) {
        mListener = listener;
    }

    // endregion

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new MyView(LayoutInflater.from(parent.getContext()).inflate(R.layout.hdmxplayerrow_videolist, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyView myView, final int position) {
        // NumberFormatException extends IllegalArgumentException, so it must be caught first to
        // also print its trace. A throw skips the remaining steps, including setting the row's
        // click listener.
        try {
            // Search rows always hide the more button, because this layout is shared with other
            // video lists.
            myView.mImg_more.setVisibility(View.GONE);
            myView.mTv_name.setText(mList_video.get(position).getTitle());
            Glide.with(mContext).load(mList_video.get(position).getFilePath()).into(myView.mImg_thumb);
            String total_duration = mList_video.get(position).getDuration();
            if(total_duration != null){
                // The duration string is parsed as an int of milliseconds, so a value beyond int
                // range or a non-number throws. For example, 125000 gives 2 minutes and 125 - 120
                // = 5 seconds, shown as "02:05". Minutes are not wrapped into hours, so 3725000
                // shows "62:05".
                long milliseconds = Integer.parseInt(total_duration);
                myView.mTv_total_duration.setText(String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                        TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))));
            } else {
                myView.mTv_total_duration.setText(DEFAULT_DURATION);
            }

            myView.mCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getAdapterPosition is read at click time rather than using the bound
                        // position, since holders are recycled and items may shift.
                        mListener.recyclerViewListClicked(v, myView.getAdapterPosition());
                    }
                }
            });


        } catch (NumberFormatException fe) {
            fe.printStackTrace();
           showErrorToast();
        } catch (IllegalArgumentException ia) {
            showErrorToast();
        }

    }

    @Override
    public int getItemCount() {
        return mList_video.size();
    }


    // region - viewholder class
    class MyView extends RecyclerView.ViewHolder {
        // region - variable declaration
        public TextView mTv_name, mTv_total_duration;
        public ImageView mImg_thumb, mImg_more;
        public LinearLayout mCv;

        // endregion

        // region - constructor
        MyView(View v) {
            super(v);
            // Each view is looked up once per holder and reused on every bind.
            mTv_name = v.findViewById(R.id.tv_row_videoList_name);
            mImg_thumb = v.findViewById(R.id.img_row_videoList_thumb);
            mCv = v.findViewById(R.id.cv_row_videoList);
            mImg_more = v.findViewById(R.id.img_row_more_videoList);
            mTv_total_duration = v.findViewById(R.id.tv_row_videoList_duration);
        }

        // endregion

    }

    // endregion
    public void showErrorToast(){
        // The message is fixed text with no detail about which item failed.
        SAXPlayerUtilHelper.showToast(mContext, "Some error occurs");
    }


}
