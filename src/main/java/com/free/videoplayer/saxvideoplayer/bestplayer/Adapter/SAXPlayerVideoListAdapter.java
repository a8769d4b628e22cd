/*
 * Shows video entries as list rows or grid cells, each with the file name passed through
 * stripExtension, a Glide thumbnail loaded from the file path, and the duration as mm:ss. The view
 * type comes from each model's getType. Types 1 to 3 use the row layout and type 4 uses the grid
 * layout, but all four share MyListViewHolder and bindContent. The host context must be
 * SAXPlayerVideoList. Its action-mode flag and mList_selected decide each checkbox, and a checkbox
 * tap calls its prepareSelection. Row taps, more-icon taps and long presses go to the registered
 * listener with the row's current position.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerVideoList;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerFIleUtilHelper;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerRecyclerViewClickListener;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SAXPlayerVideoListAdapter extends RecyclerView.Adapter {
    public SAXPlayerRecyclerViewClickListener mListener;
    private int count = 0;
    public SAXPlayerVideoList mVideoList;
    private ArrayList<SAXPlayerDbModel> mList_video;
    private Context mContext;
    private static final String DEFAULT_DURATION = "00:00";
    private boolean isListView = true;
    private ArrayList<String> mListLocalAdImage;
    private ArrayList<String> mListCustomAdImgPath;
    private SAXPlayerSessionManager mManager;

    public SAXPlayerVideoListAdapter(ArrayList<SAXPlayerDbModel> list, Context context, boolean isListView) {
        this.mList_video = list;
        this.mContext = context;
        // The cast throws ClassCastException unless the context is a SAXPlayerVideoList, whose
        // fields are read on every bind.
        this.mVideoList = (SAXPlayerVideoList) context;
        this.isListView = isListView;
        mListLocalAdImage = new ArrayList<>();
        mListCustomAdImgPath = new ArrayList<>();
        mManager = new SAXPlayerSessionManager(context);
    }

    public void setOnItemClickListener(SAXPlayerRecyclerViewClickListener clickListener) {
        this.mListener = clickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Each model carries its own layout type, so list and grid items can sit in one adapter;
        // the types 1 to 4 are matched in onCreateViewHolder.
        return mList_video.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());


        // Types 1, 2 and 3 all inflate the same row layout. Only type 4 uses the grid cell, and
        // both layouts must contain every id that MyListViewHolder looks up.
        if (viewType == 1) {
            viewHolder = new MyListViewHolder(layoutInflater.inflate(R.layout.hdmxplayerrow_videolist, parent, false));
        } else if (viewType == 2) {
            viewHolder = new MyListViewHolder(layoutInflater.inflate(R.layout.hdmxplayerrow_videolist, parent, false));
        } else if (viewType == 3) {
            viewHolder = new MyListViewHolder(layoutInflater.inflate(R.layout.hdmxplayerrow_videolist, parent, false));
        } else if (viewType == 4) {
            viewHolder = new MyListViewHolder(layoutInflater.inflate(R.layout.hdmxplayeritem_layout_grid, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // All four types bind the same way, so one shared bindContent fills both the row and grid
        // layouts.
        int viewType = holder.getItemViewType();

        if (viewType == 1) {
            bindContent(position, holder);
        } else if (viewType == 2) {
            bindContent(position, holder);
        } else if (viewType == 3) {
            bindContent(position, holder);
        } else if (viewType == 4) {
            bindContent(position, holder);
        }
    }

    private void bindContent(final int position, final RecyclerView.ViewHolder holder) {
        try {
            MyListViewHolder myView = (MyListViewHolder) holder;
            // getName holds a full path. File.getName keeps only the last path segment before the
            // extension is stripped, and the full path is still used for the thumbnail.
            String fileName = new File(mList_video.get(position).getName()).getName();
            myView.mTv_name.setText(SAXPlayerFIleUtilHelper.stripExtension(fileName));
            Glide.with(mContext).load(mList_video.get(position).getName()).into(myView.mImg_thumb);

            String dur = mList_video.get(position).getVideo_duration();
            // A leading minus sign is dropped before parsing, so "-65000" is treated as 65000 ms.
            if (dur != null && dur.startsWith("-")) {
                dur = dur.substring(1);
            }
            Log.e("---adapterdur", "" + dur);
            if (dur != null) {
                // The duration string is read as milliseconds. For 65000, toMinutes gives 1 and
                // toSeconds gives 65; 65 minus 60 is 5, so the text is "01:05". Minutes are not
                // wrapped into hours, so 3700000 ms shows as "61:40".
                long millis = Integer.parseInt(dur);
                String hms = String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis),
                        (TimeUnit.MILLISECONDS.toSeconds(millis) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
                myView.mTv_total_duration.setText(hms);
            } else {
                // A missing duration shows "00:00" instead of being parsed.
                myView.mTv_total_duration.setText(DEFAULT_DURATION);
            }

            // Listeners read holder.getAdapterPosition when clicked, not the bound position, so
            // they report the row's current index after removals.
            myView.mCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.recyclerViewListClicked(v, holder.getAdapterPosition());
                }
            });
            myView.mCv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.recyclerViewListLongClicked(v, holder.getAdapterPosition());
                    return true;
                }
            });
            myView.mImg_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.recyclerViewListClicked(v, holder.getAdapterPosition());
                }
            });


            // In action mode the checkbox state is restored from mList_selected on each bind,
            // matched by equals, so recycled views don't keep stale ticks.
            if (mVideoList.isInActionMode) {
                myView.mCheckBox.setVisibility(View.VISIBLE);
                myView.mCheckBox.setChecked(mVideoList.mList_selected.contains(mList_video.get(position)));
                myView.mImg_more.setVisibility(View.GONE);
            } else {
                myView.mCheckBox.setVisibility(View.GONE);
                myView.mImg_more.setVisibility(View.VISIBLE);
            }

        } catch (NumberFormatException e) {
            // A duration that is not a whole number throws here. The toast is shown, and every
            // binding step after the parse (time text, listeners, checkbox state) is skipped for
            // that row.
            e.printStackTrace();
            showErrorToast();
        } catch (IllegalArgumentException e) {
            // NumberFormatException extends IllegalArgumentException, so this catch must stay
            // second. Other argument errors only show the toast and print no stack trace.
            showErrorToast();
        }
    }


    private void showErrorToast() {
        SAXPlayerUtilHelper.showToast(mContext, "Some error occur");
    }

    @Override
    public int getItemCount() {
        // The item count is the live size of the shared list, so removals through updateAdapter
        // change it at once.
        return mList_video.size();
    }

    public boolean toggleItemViewType() {
        this.isListView = !isListView;
        return isListView;
    }

    class MyListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTv_name, mTv_total_duration;
        public ImageView mImg_thumb, mImg_more;
        public LinearLayout mCv;
        public CheckBox mCheckBox;

        MyListViewHolder(View view) {
            super(view);
            mTv_name = view.findViewById(R.id.tv_row_videoList_name);
            mImg_thumb = view.findViewById(R.id.img_row_videoList_thumb);
            mCv = view.findViewById(R.id.cv_row_videoList);
            mImg_more = view.findViewById(R.id.img_row_more_videoList);
            mTv_total_duration = view.findViewById(R.id.tv_row_videoList_duration);
            mCheckBox = view.findViewById(R.id.ckb_row_videoList);
            // Only the checkbox uses this holder's own click handler; row and icon clicks are
            // wired in bindContent.
            mCheckBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mVideoList.prepareSelection(view, getAdapterPosition());
        }
    }

    /**
     * Removes each given model from mList_video by equals, one occurrence per model. It does not
     * notify the RecyclerView, so the caller must refresh the view.
     */
    public void updateAdapter(ArrayList<SAXPlayerDbModel> list) {
        try {
            for (SAXPlayerDbModel bean : list) {
                mList_video.remove(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    private String pullTogetherString(String destAddress, String packageName) {
        if (destAddress == null || packageName == null)
            return null;
        return packageName + "/" + destAddress + "/2";
    }

    private String spiltPackageName(String originalString) {
        if (originalString == null)
            return null;
        String compString = null;
        try {
            compString = originalString.substring(originalString.lastIndexOf(".") + 1).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return compString;
    }
}
