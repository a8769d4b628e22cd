/*
 * Shows one row per video folder, each with its name and a "N videos" label taken from two lists
 * at the same position. Taps on the row or on its more icon go to one registered listener, and a
 * long press goes to its long-click callback. The host context must be SAXPlayerMainActivity. Its
 * action-mode flag decides whether a row shows a checkbox or the more icon, and a checkbox tap is
 * passed back to its prepareSelection.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerMainActivity;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerRecyclerViewClickListener;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;

import java.util.ArrayList;

public class SAXPlayerVideoFolderAdapter extends RecyclerView.Adapter<SAXPlayerVideoFolderAdapter.MyFolderView> {
    /**
     * Both lists are read by position, so index i of each describes the same row; getItemCount
     * uses mFolderNames alone.
     */
    private ArrayList<String> mFolderNames, mVideoCounts;
    private Context mCtx;
    public SAXPlayerRecyclerViewClickListener mClickListener;
    public SAXPlayerMainActivity mainActivity;

    public SAXPlayerVideoFolderAdapter(ArrayList<String> folderNames, ArrayList<String> videoCounts, Context context) {
        this.mFolderNames = folderNames;
        this.mCtx = context;
        this.mVideoCounts = videoCounts;
        // The cast throws ClassCastException unless the context passed in is a
        // SAXPlayerMainActivity.
        this.mainActivity = (SAXPlayerMainActivity) context;
    }

    /**
     * The listener may be set after construction; the click handlers read the field when a click
     * happens, not when the row is bound.
     */
    public void setOnItemClickListener(SAXPlayerRecyclerViewClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public MyFolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hdmxplayerrow_main, parent, false);
        return new MyFolderView(view);
    }

    @Override
    public void onBindViewHolder(MyFolderView myView, int position) {
        try {
            myView.mTv_name.setText(mFolderNames.get(position));
            // The count string is inserted as given, so "12" shows as "12 videos".
            myView.mTv_videoCount.setText(String.format("%s videos", mVideoCounts.get(position)));

            // getAdapterPosition is read at click time, so the callback gets the row's current
            // index even if rows were removed after binding.
            myView.mCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null)
                        mClickListener.recyclerViewListClicked(v, myView.getAdapterPosition());
                }
            });
            // The row and the more icon call the same callback; the listener tells them apart by
            // the view it receives.
            myView.mImg_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null)
                        mClickListener.recyclerViewListClicked(v, myView.getAdapterPosition());
                }
            });

            myView.mCv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mClickListener.recyclerViewListLongClicked(v, myView.getAdapterPosition());
                    return true;
                }
            });
            // The checkbox replaces the more icon while action mode is on, and it is shown
            // unchecked on every bind.
            if (mainActivity.isInActionMode) {
                myView.mCheckBox.setVisibility(View.VISIBLE);
                myView.mCheckBox.setChecked(false);
                myView.mImg_more.setVisibility(View.GONE);
            } else {
                myView.mCheckBox.setVisibility(View.GONE);
                myView.mImg_more.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any failure while binding, such as a position with no entry in mVideoCounts, is
            // logged and shown as a toast instead of ending the app.
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(mCtx, "some error occurs");
        }
    }

    @Override
    public int getItemCount() {
        return mFolderNames.size();
    }


    /**
     * Holds the views of one folder row. Only the checkbox uses this holder's own click handler;
     * row and icon clicks are wired in onBindViewHolder.
     */
    class MyFolderView extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTv_name, mTv_videoCount;
        public LinearLayout mCv;
        public ImageView mImg_more;
        public CheckBox mCheckBox;

        MyFolderView(View view) {
            super(view);
            mTv_name = view.findViewById(R.id.tv_row_main);
            mImg_more = view.findViewById(R.id.img_row_more);
            mCv = view.findViewById(R.id.cv_roe_main);
            mCheckBox = view.findViewById(R.id.ckb_row_main);
            mTv_videoCount = view.findViewById(R.id.tv_row_main_videoCount);
            mCheckBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The selection is reported with the holder's current position, so it stays correct
            // after earlier rows are removed.
            mainActivity.prepareSelection(view, getAdapterPosition());
        }
    }

    /**
     * Removes each given name from mFolderNames by equality, one occurrence per call. It does not
     * notify the RecyclerView, so the caller must do that.
     */
    public void updateAdapter(ArrayList<String> list) {
        for (String folderName : list) {
            mFolderNames.remove(folderName);
        }
    }
}
