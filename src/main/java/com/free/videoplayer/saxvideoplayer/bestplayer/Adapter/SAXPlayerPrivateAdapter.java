/*
 * Binds a list of saved video records to list or grid rows for the hosting SAXPlayerPrivateList
 * screen. Each record's stored type picks the row layout, and the bind step fills in the name, a
 * Glide thumbnail and a formatted duration, then attaches click handlers. Selection mode and the
 * selected set are read from the hosting screen on every bind, and checkbox clicks are passed back
 * to it. Item clicks go to a listener that can be set at any time, and deletions edit the shared
 * list in place.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerPrivateList;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerFIleUtilHelper;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerRecyclerViewClickListener;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SAXPlayerPrivateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // region - variable declaration
    private static final String DEFAULT_DURATION = "00:00";
    /**
     * Stored by reference, so removals in updateAdapter also change the caller's list, and edits
     * made by the caller show up here.
     */
    private ArrayList<SAXPlayerDbModel> mList_video;
    public SAXPlayerRecyclerViewClickListener mListener;
    private Context mContext;
    public SAXPlayerPrivateList mVideoList;
    private int count = 0;
    private boolean isListView = true;
    private int mAdsPosition = 0;
    private ArrayList<String> mListLocalAdImage;
    private ArrayList<String> mListCustomAdImgPath;
    private SAXPlayerSessionManager mManager;

    // endregion

    // region - public methods
    public SAXPlayerPrivateAdapter(ArrayList<SAXPlayerDbModel> myList, Context context, boolean isListView) {
        mList_video = myList;
        mContext = context;
        // The context must be the SAXPlayerPrivateList screen, or this cast throws
        // ClassCastException when the adapter is built.
        mVideoList = (SAXPlayerPrivateList) context;
        this.isListView = isListView;
        mListLocalAdImage = new ArrayList<>();
        mListCustomAdImgPath = new ArrayList<>();
        mManager = new SAXPlayerSessionManager(context);
    }

    public void setOnItemClickListener(SAXPlayerRecyclerViewClickListener listener) {
        mListener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // The model's own type field decides the row layout, so every record must carry one of the
        // values that onCreateViewHolder handles.
        return mList_video.get(position).getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 1 to 3 share the list row layout and type 4 uses the grid layout. Any other value
        // returns null.
        if (viewType == 1) {
            viewHolder = new MyListViewHolder(inflater.inflate(R.layout.hdmxplayerrow_videolist, parent, false));
        } else if (viewType == 2) {
            viewHolder = new MyListViewHolder(inflater.inflate(R.layout.hdmxplayerrow_videolist, parent, false));
        } else if (viewType == 3) {
            viewHolder = new MyListViewHolder(inflater.inflate(R.layout.hdmxplayerrow_videolist, parent, false));
        } else if (viewType == 4) {
            viewHolder = new MyListViewHolder(inflater.inflate(R.layout.hdmxplayeritem_layout_grid, parent, false));
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int itemType = viewHolder.getItemViewType();
        if (itemType == 1) {
            bindContent(position, viewHolder);
        } else if (itemType == 2) {
            bindContent(position, viewHolder);

        } else if (itemType == 3) {
            bindContent(position, viewHolder);

        } else if (itemType == 4) {
            bindContent(position, viewHolder);
        }

    }


    /**
     * Flips the flag and returns its new value, and the caller acts on the result. Rows that are
     * already bound keep their layout until the type they report changes.
     */
    public boolean toggleItemViewType() {
        isListView = !isListView;
        return isListView;
    }
    // endregion

    // region - private methods
    private void bindContent(final int position, final RecyclerView.ViewHolder viewHolder) {
        try {
            MyListViewHolder holder = (MyListViewHolder) viewHolder;
            File file = new File(mList_video.get(position).getName());
            // Drops the first character of the file name, so the name must not be empty. For
            // example, ".clip.mp4" becomes "clip.mp4" before the extension is stripped.
            String fileName = file.getName().substring(1);
            final String videoName = SAXPlayerFIleUtilHelper.stripExtension(fileName);
            holder.mTv_name.setText(videoName);
            Glide.with(mContext).load(mList_video.get(position).getVideo_path()).into(holder.mImg_thumb);
            String total_duration = mList_video.get(position).getVideo_duration();
            if (total_duration != null) {
                // The duration is stored as a string of milliseconds. 125000 gives 2 minutes and
                // 125 - 120 = 5 seconds, shown as "02:05". Hours are not split out, so 6000000
                // shows as "100:00". A value that is not numeric jumps to the catch, and the click
                // handlers and selection state are then left unset for this row.
                long milliseconds = Integer.parseInt(total_duration);
                holder.mTv_total_duration.setText(String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                        TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))));
            } else {
                holder.mTv_total_duration.setText(DEFAULT_DURATION);
            }

            holder.mCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time, not taken from the bound position,
                        // so it stays correct after items move or are removed.
                        mListener.recyclerViewListClicked(v, viewHolder.getAdapterPosition());
                    }
                }
            });

            holder.mCv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long clicks go straight to the listener with no null check, so
                    // setOnItemClickListener must be called before the user can long-press a row.
                    mListener.recyclerViewListLongClicked(v, viewHolder.getAdapterPosition());
                    return true;
                }
            });
            // The overflow button reports through the same callback as the row, and the view
            // passed in lets the listener tell the two apart.
            holder.mImg_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.recyclerViewListClicked(v, viewHolder.getAdapterPosition());
                    }
                }
            });


            if (mVideoList.isInActionMode) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
                // Selection is matched with contains, which uses the model's equals, so the
                // selected list must hold equal instances for the checkbox to show as checked.
                holder.mCheckBox.setChecked(mVideoList.mList_selected.contains(mList_video.get(position)));
                holder.mImg_more.setVisibility(View.GONE);
            } else {
                holder.mCheckBox.setVisibility(View.GONE);
                holder.mImg_more.setVisibility(View.VISIBLE);
            }

        } catch (NumberFormatException fe) {
            fe.printStackTrace();
            showErorToast();
        }
    }

    // endregion
    @Override
    public int getItemCount() {
        return mList_video.size();
    }

    // region - viewholder class
    class MyListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // region - variable declaration
        public TextView mTv_name, mTv_total_duration;
        public ImageView mImg_thumb, mImg_more;
        public LinearLayout mCv;
        public CheckBox mCheckBox;

        // endregion

        // region - constructor
        MyListViewHolder(View v) {
            super(v);
            mTv_name = v.findViewById(R.id.tv_row_videoList_name);
            mImg_thumb = v.findViewById(R.id.img_row_videoList_thumb);
            mCv = v.findViewById(R.id.cv_row_videoList);
            mImg_more = v.findViewById(R.id.img_row_more_videoList);
            mTv_total_duration = v.findViewById(R.id.tv_row_videoList_duration);
            mCheckBox =  v.findViewById(R.id.ckb_row_videoList);
            // Only the checkbox is wired to this holder. Row and overflow clicks are wired again
            // on every bind.
            mCheckBox.setOnClickListener(this);
        }

        // endregion

        // region - checkbox listener
        @Override
        public void onClick(View view) {
            try {
                // Hands the selection toggle to the hosting screen, which keeps mList_selected and
                // the action-mode state that bindContent reads.
                mVideoList.prepareSelection(view, getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
                showErorToast();
            }

        }
        // endregion
    }

    // endregion


    // region - updateadapter
    public void updateAdapter(final ArrayList<SAXPlayerDbModel> itemsToBeDeleted) {
        // Removes each record by equals but sends no change notice, so the caller must tell the
        // RecyclerView to refresh afterwards.
        try {
            for (SAXPlayerDbModel m : itemsToBeDeleted) {
                mList_video.remove(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErorToast();
        }
    }

    public void showErorToast() {
        SAXPlayerUtilHelper.showToast(mContext, "Some error occurs");
    }

    private void setDataAndOpenStore(String data, String packageName) {
        // Saves the data in the session manager first, then opens the store details page for the
        // given package.
        mManager.setDataForSend(data);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        mContext.startActivity(goToMarket);
    }

    private String pullTogetherString(String link, String filesDir) {
        // Joins the parts as dir/link/2, so "files" and "abc" give "files/abc/2". It returns null
        // if either part is null.
        return (link != null && filesDir != null) ? filesDir + "/" + link + "/" + 2 : null;
    }

    private String spiltPackageName(String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            // Keeps the text after the last dot, so "com.example.app" gives "app". With no dot,
            // lastIndexOf returns -1, the start index becomes 0, and the whole trimmed string is
            // returned.
            return packageName.substring(packageName.lastIndexOf(".") + 1).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    // endregion

}
