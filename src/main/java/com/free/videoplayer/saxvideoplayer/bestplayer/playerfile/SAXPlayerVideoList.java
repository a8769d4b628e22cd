/*
 * Shows the videos of one media bucket as a list or grid, joins them with stored playback
 * progress, and lets the user play, share, rename, delete, hide and inspect them. getData picks
 * the bucket's videos, dbProcess turns them into row models in mListFromDb_final, and
 * populateRecyclerView binds that list to a new adapter; renames and SD-card hides rerun these
 * same steps. A long click shows an action toolbar, and checkbox clicks there build
 * mList_selected, which delete, hide, share and properties act on. SD-card files are changed
 * through a Storage Access Framework tree URI. When no permission is persisted, the pending items
 * and one of the isForDeleteFile, isForHideFile or isForRenameFile flags are kept, the folder
 * picker opens, and onActivityResult resumes the operation.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.playerfile;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.Adapter.SAXPlayerVideoListAdapter;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.InterstitialAdView;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerFloatingService;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerGetVideos;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbHelper;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerVideoViewInfo;
import com.free.videoplayer.saxvideoplayer.bestplayer.fragment.SAXPlayerBottomSheetDialogViewForVideoList;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerFIleUtilHelper;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerRecyclerViewClickListener;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The activity is its own row click listener, bottom sheet listener and popup menu listener, so
 * the adapter, the bottom sheet and both popup menus all call back into the methods below.
 */
public class SAXPlayerVideoList extends AppCompatActivity
        implements
        SAXPlayerRecyclerViewClickListener,
        SAXPlayerBottomSheetDialogViewForVideoList.BottomSheetListener,
        PopupMenu.OnMenuItemClickListener {

    /**
     * Tags the folder-picker request started in selectSrRootFirstTime, so that onActivityResult
     * handles only that result.
     */
    private static final int      REQUEST_CODE_STORAGE_ACCESS = 99;
    /**
     * Row type stored in each SAXPlayerDbModel for list layout. The toolbar toggle swaps it with
     * TYPE_CONTENT_GRID across the whole list.
     */
    private static final int      TYPE_CONTENT                = 1;
    private static final int      TYPE_CONTENT_GRID           = 4;
    /**
     * Public static flags that initObject sets to true each time this activity is created.
     */
    public static        boolean  isFirstTimeOnCreate         = false;
    public static        boolean  isFirstTimeOnCreateSingle   = false;
    /**
     * The rows the adapter shows, the player receives and every click position indexes into. It is
     * rebuilt by dbProcess after each reload.
     */
    private              ArrayList<SAXPlayerDbModel>       mListFromDb_final;
    private              Toolbar                                toolbar;
    public               ImageView                              mImg_toolbar;
    private              TextView                               mTv_toolbar;
    public               RecyclerView                           mRecyclerView;
    public               LinearLayoutManager                    mLayoutManager;
    public               SAXPlayerVideoListAdapter              mListAdapter;
    public               ProgressBar                            mProgressBar;
    public               AlertDialog                            mHintDialog;
    public               AlertDialog                            mPropertiesDial;
    public               AlertDialog                            mPropertiesDialogMulti;
    public               AlertDialog                            mConformHideDialog;
    public               SAXPlayerSessionManager                mSessionManager;
    //global variable for Action mode
    public               boolean                                isInActionMode;
    /**
     * Built in the constructor. Its position callback is how a row click reaches openPlayActivity
     * after oMethod has handled the click.
     */
    InterstitialAdView  interstitialAdView;
    Method oMethod;
    //end
    private              RelativeLayout                         m_Rl_toolbar;
    private              ImageView                              mImg_tbMore;
    private              ArrayList<String>                      mList_video;
    /**
     * File paths read from the duration table. dbProcess uses it only for contains lookups, to see
     * whether a video has a stored row.
     */
    private              ArrayList<String>                      mListFromDb;
    private              String                                 mName;
    /**
     * Rows checked in action mode, plus the one row put here for a single hide. Delete, hide,
     * share and properties read it, and closeActionMode clears it.
     */
    public               ArrayList<SAXPlayerDbModel>       mList_selected;
    //Variable for action mode
    private              RelativeLayout                         mRlToolBar_action;
    private              ImageView                              mImg_tb_actionClose;
    private              TextView                               mTv_tbSelected;
    private              ImageView                              mImg_tbActionMultipleHide;
    private              ImageView                              mImg_tb_actionDelete;
    private              ImageView                              mImg_tb_actionMore;
    //Contain Property Textview
    private              TextView                               mTvTitle_prop_dialogMulti;
    private              TextView                               mTvContain_prop_dialogMulti;
    private              TextView                               mTvSize_prop_dialogMulti;
    // end
    private              View                                   mDialogView;
    private              LinearLayout                           mLlPropSingleFile;
    private              LinearLayout                           mLlPropMultFile;
    private              TextView                               mTvName_prop;
    private              TextView                               mFileName_prop_dialog;
    private              TextView                               mTv_date_prop_dialog;
    private              TextView                               mTvSize_prop_dialog;
    private              TextView                               mTvLocation_prop_dialog;
    private              TextView                               mTvFileType_prop_dialog;
    private              ImageView                              mImg_back;
    private              SAXPlayerUtilHelper                         mUtilHelper;
    private              int                                    mRvClickPosition;
    private              SAXPlayerDbHelper                           mDbHelper;
    /**
     * Copy of mListFromDb_final refreshed by adList. getOriginalPosition looks up row paths in it
     * to turn an adapter position into an index.
     */
    private              ArrayList<SAXPlayerDbModel>       mListFromDb_final_withoutAd;
    private              ArrayList<SAXPlayerDbModel>       mListFromDb_without_extension;
    /**
     * Videos of the current bucket whose files still exist. getVideo fills it and dbProcess reads
     * it.
     */
    private              ArrayList<SAXPlayerVideoViewInfo>      mList_video_info;
    /**
     * All device videos before the bucket filter is applied.
     */
    private              ArrayList<SAXPlayerVideoViewInfo>      mListVideoViewInfos;
    private              SAXPlayerFIleUtilHelper                     mFIleUtilHelper;
    /**
     * Third path segment of the first storage directory, for example SDCARD from /storage/SDCARD.
     * It stays null when no external memory is reported.
     */
    private              String                                 mSdCardName;
    private              String                                 mStorageName;
    /**
     * Pending SD-card rename. It is kept in fields so performFileOperation can finish it after the
     * folder picker returns.
     */
    private              String                                 mNewNameOfExternalFile;
    private              String                                 mPathOfRenameFileExternal;
    /**
     * At most one of these flags is meant to be set. It records which SD-card operation must
     * resume once the tree URI permission has been granted.
     */
    private              boolean                                isForDeleteFile;
    private              boolean                                isForRenameFile;
    private              boolean                                isForHideFile;
    /**
     * Target of the last rename. It is read afterwards to scan the new path into the media store.
     */
    private              File                                   mRenameTo;
    private              ArrayList<String>                      mShareList;
    /**
     * Set when a hide comes from the bottom sheet for one row. hideMultipleVideo then hides only
     * that row instead of the selection, and resets the flag.
     */
    private              boolean     mIsSingle;
    /**
     * Rows hidden in the current hide call. hideList clears it before it starts.
     */
    private              ArrayList<SAXPlayerDbModel>            mList_hide;
    /**
     * Snapshot of the rows to delete or hide, kept while the folder picker is open, because
     * closeActionMode clears mList_selected before the result arrives.
     */
    private              ArrayList<SAXPlayerDbModel>            mList_waitingForSdCard = new ArrayList<>();
    /**
     * Dot-prefixed path produced by the last hide. hideFile and hideFileSdCardFinal set it, and
     * their callers read it right away to record the private entry.
     */
    private              String                                  mHideFilePath;
    private              ArrayList<SAXPlayerDbModel>            mList_private;
    /**
     * Number of checked rows in action mode. prepareSelection changes it and closeActionMode
     * resets it to zero.
     */
    private              int counter  = 0;
    private              boolean isClicked;
    private              int mClickCount;
    /**
     * Layout read from the session: 1 builds a grid, 0 builds a list.
     */
    private              int isGrid;
    private              boolean isOnCreateCalled;
    private LinearLayout mLlAdContainer;

    /**
     * Sets the view-independent state before onCreate. The interstitial callback needs
     * mListFromDb_final to be filled by the time it fires.
     */
    public SAXPlayerVideoList() {
        isClicked = false;
        isInActionMode = false;
        mListVideoViewInfos = new ArrayList<>();
        // When the callback reports the playvideo_click source, the adapter position is mapped to
        // its index in the without-ad copy, and the player opens at that index.
        interstitialAdView = new InterstitialAdView() {
            @Override
            public void position(int position, String from, String adType) {
                switch (from) {
                    case "playvideo_click":
                        openPlayActivity(getOriginalPosition(position));
                        break;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdmxplayeractivity_video_list);
        oMethod = new Method(this, interstitialAdView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isOnCreateCalled = true;
        // Any exception during setup is caught here and shown as a generic toast, so a failing
        // step leaves the screen partly built.
        try{
        initAll();
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(SAXPlayerVideoList.this, "Some Error Occurs");
        }

    }

    public void initAll(){

        // The order matters. Views must be bound before listeners and the toolbar title are set,
        // initObject must create the lists and read isGrid before getData and dbProcess fill them,
        // and clickOnToolbar needs the adapter that populateRecyclerView creates.
        initToolbar();
        initViews();
        initObject();
        getSdCard();
        getClick();
        getData();
        dbProcess();
        populateRecyclerView();
        clickOnToolbar();
    }

    /**
     * Example: a first storage directory /storage/SDCARD splits on slashes into an empty string,
     * storage and SDCARD, so index 2 gives SDCARD. getStorageName compares file paths against this
     * name.
     */
    public void getSdCard() {
        if (SAXPlayerUtilHelper.externalMemoryAvailable(this)) {
            String[]              storage = SAXPlayerMainActivity.getStorageDirectories(this);
            // element 2 is SdCard Name
            mSdCardName = storage[0].split(Pattern.quote("/"))[2];
        }

    }

    private void getClick() {
        mImg_tbMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v);
            }
        });
    }

    /**
     * One popup handles both menus. The anchor view's id selects the list menu or the action-mode
     * menu, and onMenuItemClick handles the items from either.
     */
    public void showPopUp(View v) {
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(SAXPlayerVideoList.this, R.style.PopupMenu), v);
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater inflater = popupMenu.getMenuInflater();
        if (v.getId() == R.id.img_toolbarList_more) {//menu for Main video list
            inflater.inflate(R.menu.hdmxplayermenu_list, popupMenu.getMenu());
        } else if (v.getId() == R.id.img_tbVideoList_actionMore) {
            inflater.inflate(R.menu.hdmxplayermenu_action, popupMenu.getMenu());
        }
        popupMenu.show();

    }

    /**
     * Uses the canonical parent directory. For /storage/SDCARD/Movies/clip.mp4 the parent splits
     * into an empty string, storage, SDCARD and Movies, so index 2 is SDCARD. On IOException it
     * returns whatever mStorageName held before, which is null on the first call.
     */
    public String getStorageName(String path) {
        try {
            //here 2 is position of sd card name
            mStorageName = new File(path).getCanonicalFile().getParent().split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mStorageName;
    }

    /********************************************************************************************
     * If the db list is empty, forward all videos without checking; otherwise take the stored
     * percentage and duration for every video that the db list contains.
     *********************************************************************************************/
    public void dbProcess() {
        // mListFromDb_final is cleared first so each reload replaces the rows instead of appending
        // to them.
        mListFromDb_final.clear();
        mDbHelper = new SAXPlayerDbHelper(this);
        // The stored names are full file paths, which is why they can be matched against
        // getFilePath below.
        for (int i = 0; i < mDbHelper.getAllDurationFiles().size(); i++) {
            mListFromDb.add(mDbHelper.getAllDurationFiles().get(i).getName());
        }
        // With no stored progress, each video becomes a list-type row with only its path and media
        // duration.
        if (mListFromDb.isEmpty()) {
            for (int i = 0; i < mList_video_info.size(); i++) {
                SAXPlayerDbModel hdmxPlayerDbModel = new SAXPlayerDbModel();
                hdmxPlayerDbModel.setName(mList_video_info.get(i).getFilePath());
                hdmxPlayerDbModel.setVideo_duration(mList_video_info.get(i).getDuration());
                hdmxPlayerDbModel.setVideo_path(mList_video_info.get(i).getFilePath());
                hdmxPlayerDbModel.setType(TYPE_CONTENT);
                mListFromDb_final.add(hdmxPlayerDbModel);
            }
        } else {
            // Example: if the table holds /a.mp4 at 40 percent and the bucket has /a.mp4 and
            // /b.mp4, the result is /a.mp4 with its stored id, duration and 40, then /b.mp4 with
            // id 0, duration 0 and percentage 0, in bucket order.
            for (int i = 0; i < mList_video_info.size(); i++) {
                if (mListFromDb.contains(mList_video_info.get(i).getFilePath())) {
                    // Finds the stored row with exactly the same path and copies its id and
                    // progress. The break keeps one row per video even if the table repeats a
                    // path.
                    for (SAXPlayerDbModel db : mDbHelper.getAllDurationFiles()) {
                        if (db.getName() != null && db.getName().equals(mList_video_info.get(i).getFilePath())) {
                            SAXPlayerDbModel model = new SAXPlayerDbModel();
                            model.setId(db.getId());
                            model.setName(db.getName());
                            model.setVideo_path(db.getName());
                            model.setDuration(db.getDuration());
                            model.setPercentage(db.getPercentage());
                            model.setVideo_duration(mList_video_info.get(i).getDuration());
                            model.setType(TYPE_CONTENT);
                            mListFromDb_final.add(model);
                            break;
                        }
                    }
                } else {
                    // Videos with no stored row start at zero progress and id 0.
                    SAXPlayerDbModel model = new SAXPlayerDbModel();
                    model.setName(mList_video_info.get(i).getFilePath());
                    model.setDuration(0L);
                    model.setPercentage(0);
                    model.setVideo_path(mList_video_info.get(i).getFilePath());
                    model.setVideo_duration(mList_video_info.get(i).getDuration());
                    model.setId(0);
                    model.setType(TYPE_CONTENT);
                    mListFromDb_final.add(model);
                }
            }
        }
        // Keeps the lookup copy in step with the rows just built.
        adList(mListFromDb_final);
    }

    /**
     * Returns the index in the without-ad copy of the row at this adapter position, matching paths
     * while ignoring case. A position past the end gives an empty path. A path with no match falls
     * back to 0.
     */
    public int getOriginalPosition(int position) {
        String videoPath = mListFromDb_final != null && !mListFromDb_final.isEmpty() && position < mListFromDb_final.size() ?
                mListFromDb_final.get(position).getVideo_path() : "";
        if (mListFromDb_final_withoutAd != null) {
            for (int i = 0; i < mListFromDb_final_withoutAd.size(); i++) {
                if (videoPath.equalsIgnoreCase(mListFromDb_final_withoutAd.get(i).getVideo_path())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Clears and refills the copy in place, so any reference to mListFromDb_final_withoutAd stays
     * valid.
     */
    private void adList(ArrayList<SAXPlayerDbModel> list) {
        mListFromDb_final_withoutAd.clear();
        mListFromDb_final_withoutAd.addAll(list);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Puts every grid-type row back to list type, so the adapter picks list rows after the layout
     * switches back.
     */
    public void adAdTypeContent() {
        for (int i = 0; i < mListFromDb_final.size(); i++) {
            if (mListFromDb_final.get(i).getType() == TYPE_CONTENT_GRID) {
                mListFromDb_final.get(i).setType(TYPE_CONTENT);
            }
        }
    }

    public void adAdTypeContentGird() {
        for (int i = 0; i < mListFromDb_final.size(); i++) {
            if (mListFromDb_final.get(i).getType() == TYPE_CONTENT) {
                mListFromDb_final.get(i).setType(TYPE_CONTENT_GRID);
            }
        }
    }

    /**
     * Wires every toolbar button. The layout button also saves the choice in the session, so
     * populateRecyclerView restores it on the next launch.
     */
    private void clickOnToolbar() {
        //click on change view toolbar layout
        mImg_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter flips its own view mode. A true result means it is now in list mode,
                // so row types, the saved setting, the icon and the layout manager all follow that
                // state.
                if (mListAdapter.toggleItemViewType()) {
                        adAdTypeContent();
                        mSessionManager.setIsGridView(0);
                        mImg_toolbar.setImageResource(R.drawable.ic_view_list);
                        mLayoutManager = new LinearLayoutManager(SAXPlayerVideoList.this);
                        mRecyclerView.setLayoutManager(mLayoutManager);

                } else {
                        adAdTypeContentGird();
                        mSessionManager.setIsGridView(1);
                        mImg_toolbar.setImageResource(R.drawable.ic_view_grid);
                        GridLayoutManager manager = new GridLayoutManager(SAXPlayerVideoList.this, 2);
                        // Item types 2 and 3 get a span of 3. Every other row takes one cell.
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                int type = mListAdapter.getItemViewType(position);
                                switch (type) {
                                    case 2:
                                    case 3:
                                        return 3;
                                }
                                return 1;
                            }
                        });
                        manager.setOrientation(RecyclerView.VERTICAL);
                        mRecyclerView.setLayoutManager(manager);


                }
                // Existing view holders must be rebound, because their row types changed.
                mListAdapter.notifyDataSetChanged();
            }
        });
        //click on toolbar.....
        mImg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /* all toolbar onClick */
        mImg_tb_actionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v);
            }
        });
        mImg_tb_actionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        mImg_tb_actionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActionMode();
            }
        });
        mImg_tbActionMultipleHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar hide passes 0 with mIsSingle false, so hideMultipleVideo ignores the
                // position and hides the whole selection.
                openConfirmHideDialog(0);
            }
        });
    }

    /**
     * For a single hide, the selection is replaced by the one row at position, so hideList always
     * works from mList_selected. Exceptions are only printed.
     */
    public void hideMultipleVideo(int position) {
        try {
            if (mIsSingle) {
                mIsSingle = false;
                if (mList_selected != null) {
                    mList_selected.clear();
                    mList_selected.add(mListFromDb_final.get(position));
                    hideList(mList_selected);
                }
            } else if (mList_selected != null && !mList_selected.isEmpty()) {
               hideList(mList_selected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first row's storage decides the path for the whole list. SD-card rows go through the
     * tree URI, and every other row is renamed directly with File.
     */
    private void hideList(ArrayList<SAXPlayerDbModel> listToHide) {
        mList_hide.clear();
        if (listToHide != null && !listToHide.isEmpty()) {
            if (getStorageName(listToHide.get(0).getVideo_path()).equalsIgnoreCase(mSdCardName)) {
                hideFromSdCardCheckPermission(listToHide);
            } else {//else if other than sd card process  don't need permission code
                for (int i = 0; i < listToHide.size(); i++) {
                    // hideFile sets mHideFilePath to the dot-prefixed path, and the private entry
                    // below reads it.
                    if (hideFile(new File(listToHide.get(i).getVideo_path()))) {
                        mList_hide.add(listToHide.get(i));
                        // The old path is scanned so the media store drops the entry for the name
                        // that no longer exists.
                        mUtilHelper.scanFile(listToHide.get(i).getVideo_path(), SAXPlayerVideoList.this);//required for internal
                        SAXPlayerDbModel model = new SAXPlayerDbModel();
                        // The media duration is kept as a string, so it must parse as a long here
                        // or the loop stops with an exception.
                        model.setDuration(Long.parseLong(listToHide.get(i).getVideo_duration()));
                        model.setVideo_path(mHideFilePath); //here set hidden file path in db list
                        model.setName(new File(mHideFilePath).getName());
                        // The session's private list is read, extended and written back for each
                        // hidden file, so earlier entries are kept.
                        mList_private.clear();
                        mList_private = mSessionManager.getPrivateDataList();
                        mList_private.add(model);
                        mSessionManager.setPrivateDataList(mList_private);//add hidden file path into session
                        // and get this session list in private video folder
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Each successful hide schedules a delayed adapter update with the rows
                        // hidden so far, and shows the progress bar until it runs.
                        updateUiWithHandlerWhenHide(mList_hide);
                        SAXPlayerUtilHelper.showSnackBar(SAXPlayerVideoList.this, mRecyclerView, "Videos" +
                                " is Locked, watch in at private folder");
                    }
                }
            }
        }
    }

    /**
     * Delete runs only on the positive button. Cancel also leaves action mode and clears the
     * selection.
     */
    public void showDeleteDialog() {
        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
        deleteBuilder.setTitle(R.string.delete_dialog);
        deleteBuilder.setMessage(R.string.delete_message);
        deleteBuilder.setPositiveButton(R.string.del, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteItem();
            }
        });
        deleteBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeActionMode();
            }
        });
        final AlertDialog   alertDialog = deleteBuilder.create();
        alertDialog.show();
    }

    //if permission code is needed for external file heck in permission globally deleteFileFromSd()
    public void deleteItem() {
        // Each selected file is deleted by the path stored as its name. Files that File.delete
        // cannot remove go to the SD-card route.
        if (mList_selected.isEmpty()) {
            Toast.makeText(this, "No video selected, no video delete", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < mList_selected.size(); i++) {//single and multiple file delete operated
                deleteFromDirectory(mList_selected.get(i).getName());
            }
        }
        // The selection is cleared here even when SD-card deletion is still waiting for the
        // picker. fromSdCard has already copied it into mList_waitingForSdCard.
        closeActionMode();
    }

    /**
     * Only existing non-directory paths are handled, and errors are printed rather than shown.
     */
    private void deleteFromDirectory(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    // After a direct delete, the path is scanned so the media store drops it, and
                    // the adapter and the lookup copy are refreshed.
                    if (file.delete()) {
                        mUtilHelper.scanFile(path, SAXPlayerVideoList.this);
                        mListAdapter.updateAdapter(mList_selected);
                        adList(mListFromDb_final);
                    } else {
                        // A failed direct delete is tried again through the SAF tree URI, which
                        // removable storage may require.
                        fromSdCard(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no persisted permission, it records the delete and the selection, then asks for the
     * SD-card folder. With a permission whose URI matches the stored tree URI, it deletes through
     * that tree right away.
     */
    private void fromSdCard(String path) {
        List<UriPermission> uriPermissions = getContentResolver().getPersistedUriPermissions();
        if (uriPermissions.size() <= 0) {//we doing setFlag() bcz when app is not run first time ,SAF dialog should be open when
            // ever user delete file particularly for first time
            isForDeleteFile = true;
            mList_waitingForSdCard = new ArrayList<>(mList_selected);
            // deleteItem calls this once for each failing file, so this check keeps a second hint
            // dialog from opening while one is showing.
            if (mHintDialog == null || !mHintDialog.isShowing()) {
                showSelectPathDialog();
            }
        } else {
            // The size check above is required, because itHasHasProperStoreUri reads element 0
            // without checking the list.
            if (itHasHasProperStoreUri(uriPermissions)) {
                Uri treeUri = uriPermissions.get(0).getUri();
                deleteFileFromSd(this, treeUri, path);
            }
        }
    }

    /**
     * Hint shown before the system folder picker. Yes opens the picker, and cancel only shows a
     * Failed toast, which leaves any isFor flag set.
     */
    private void showSelectPathDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.hdmxplayerhint_sdcard_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        //init alert dialog btn and views
        TextView yesTxt = dialogView.findViewById(R.id.tv_sdcard_hint_yes);
        TextView cancelTxt = dialogView.findViewById(R.id.tv_sdcard_hint_cancel);

        alertDialogBuilder.setView(dialogView);
        yesTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSrRootFirstTime();
                mHintDialog.dismiss();
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintDialog.dismiss();
                Toast.makeText(SAXPlayerVideoList.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
        mHintDialog = alertDialogBuilder.create();
        mHintDialog.show();
        // The window exists only after show(), so the transparent background can only be set from
        // this point on.
        mHintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Opens the system document-tree picker. Its result comes back to onActivityResult with code
     * 99.
     */
    public void selectSrRootFirstTime() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, REQUEST_CODE_STORAGE_ACCESS);
    }

    /**
     * Leaves action mode: it empties the selection, resets the counter, swaps the toolbars back,
     * and rebinds rows so their checkboxes hide.
     */
    public void closeActionMode() {
        mList_selected.clear();
        counter = 0;
        isInActionMode = false;
        m_Rl_toolbar.setVisibility(View.VISIBLE);
        mRlToolBar_action.setVisibility(View.GONE);
        mListAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar_videoList);
        setSupportActionBar(toolbar);
    }

    //for getting permission
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Cancelled results are ignored. A tree that isProperSdFolder rejects reopens the picker
        // with a hint. An accepted tree is saved and persisted before the pending operation
        // resumes.
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else if (requestCode == REQUEST_CODE_STORAGE_ACCESS) {
            if (resultData != null) {
                Uri treeUri = resultData.getData();
                if (treeUri != null) {
                    if (mFIleUtilHelper.isProperSdFolder(treeUri)) {
                        saveTreeUri(resultData);
                        performFileOperation(treeUri);
                    } else {
                        selectSrRootFirstTime();
                        SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "please select SDCARD");
                    }
                }
            }
        }
    }

    /**
     * Checks the flags in a fixed order (delete, hide, rename) and clears the one it acts on, so a
     * later picker result does not repeat it.
     */
    private void performFileOperation(Uri treeUri) {
        if (isForDeleteFile) {//checking where permission is asked
            //bcz Permission is gonna for all operation
            isForDeleteFile = false;
            // Puts the saved rows back into the selection, because deleteItem reads
            // mList_selected.
            mList_selected.addAll(mList_waitingForSdCard);
            deleteItem();
        } else if (isForHideFile) {//checking where permission is asked
            isForHideFile = false;
            hideMultipleVideoExternal(mList_waitingForSdCard, treeUri);
        } else if (isForRenameFile) {//checking where permission is asked
            isForRenameFile = false;
            // Reads the tree URI back from the session, which saveTreeUri has just written.
            renameExternalFileAfterPermission(Uri.parse(mSessionManager.getTreeUri()), mPathOfRenameFileExternal, mNewNameOfExternalFile);
        }
    }


    /**
     * Walks from the tree root one path segment at a time. If any segment is not found, file
     * becomes null and nothing is renamed.
     */
    private void renameExternalFileAfterPermission(Uri uri, String path, String newName) {
        DocumentFile     file     = DocumentFile.fromTreeUri(this, uri);
        //split path
        String[]         splitUrl = new File(path).getPath().split(Pattern.quote("/"));
        // Example: /storage/SDCARD/Movies/clip.mp4 splits into an empty string, storage, SDCARD,
        // Movies and clip.mp4. The tree root stands for the SD card itself, so the walk starts at
        // index 3 with Movies and then clip.mp4.
        for (int i = 3; i < splitUrl.length; i++) {
            if (file != null) file = file.findFile(splitUrl[i]);
        }
        if (file != null) {//finnaly here get document file and check it to rename
            renameDocumentFile(file, path, newName);
        }
    }

    /**
     * Runs one second later on the main looper. It reloads the bucket, rebuilds the rows and a new
     * adapter, then hides the progress bar and reports the rename.
     */
    public void updateUiWithHandler() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getVideo();
                dbProcess();
                populateRecyclerView();
                mListAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
                SAXPlayerUtilHelper.showSnackBar(SAXPlayerVideoList.this, mRecyclerView, "Video is Renamed");
            }
        }, 1000);
    }

    /**
     * Also delayed by one second. The adapter receives the hidden rows, and the lookup copy is
     * refreshed from mListFromDb_final.
     */
    public void updateUiWithHandlerWhenHide(final ArrayList<SAXPlayerDbModel> listForShow) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListAdapter.updateAdapter(listForShow);
                adList(mListFromDb_final);
                mListAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * DocumentFile.renameTo takes only a display name, so just the name part of the computed
     * target is passed. mRenameTo still holds the full path, which is used for the media scan.
     */
    private void renameDocumentFile(DocumentFile file, String path, String newName) {
        //get file extension and build it with new user selected name with extension;
        String name = getValidNameDocumentFileForRename(file, path, newName).getName();
        boolean isFileRenamed = file.renameTo(name);
        if (isFileRenamed) {
            mUtilHelper.scanFile(mRenameTo.getAbsolutePath(), SAXPlayerVideoList.this);
            mProgressBar.setVisibility(View.VISIBLE);
            updateUiWithHandler();
        }
    }

    /**
     * Keeps the text after the last dot as the extension. For /storage/SDCARD/Movies/clip.mp4 with
     * new name holiday, mRenameTo becomes /storage/SDCARD/Movies/holiday.mp4.
     */
    private File getValidNameDocumentFileForRename(DocumentFile file, String path, String newName) {
        String[]        split         = path.split(Pattern.quote("."));
        String          extension;

        extension = split[split.length - 1];
        mRenameTo = new File(new File(path).getParent(), newName + "." + extension);

        return mRenameTo;
    }

    /**
     * Builds a new adapter over mListFromDb_final each time, in the layout saved in isGrid. In the
     * three-column grid, item types 2 and 3 fill a whole row and video rows take one cell each.
     */
    public void populateRecyclerView() {

        if (isGrid == 1) {
            mListAdapter = new SAXPlayerVideoListAdapter(mListFromDb_final, SAXPlayerVideoList.this,false);
            GridLayoutManager manager = new GridLayoutManager(SAXPlayerVideoList.this, 3);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    int type = mListAdapter.getItemViewType(position);
                    switch (type) {
                        case 2:
                        case 3:
                            return 3;
                    }
                    return 1;
                }
            });
            manager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
        } else if (isGrid == 0) {
            mListAdapter = new SAXPlayerVideoListAdapter(mListFromDb_final, SAXPlayerVideoList.this,true);
            mLayoutManager = new LinearLayoutManager(SAXPlayerVideoList.this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        // The view cache is sized to the row count, so scrolled-off rows keep their views instead
        // of being rebound.
        mRecyclerView.setItemViewCacheSize(mListFromDb_final.size());
        mRecyclerView.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickListener(this);
    }

    /**
     * Loads videos only when the intent has extras and FROM is main_page. Otherwise
     * mList_video_info stays empty and the screen shows no rows.
     */
    private void getData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("FROM").equalsIgnoreCase("main_page")) {
                mName = getIntent().getStringExtra("mName");
                mTv_toolbar.setText(mName);
                getVideo();
            }
        }
    }

    /**
     * Both lists are cleared before the reload, so it can run again after a rename or hide without
     * duplicating rows.
     */
    public void getVideo() {
        mListVideoViewInfos.clear();
        mList_video_info.clear();
        new SAXPlayerGetVideos().getAllVideosData(this, mListVideoViewInfos);
        Log.e("getarraylistsize",":::   "+mListVideoViewInfos.size());
        // mName must already be set by getData, because it is dereferenced here.
        if (mListVideoViewInfos != null && !mListVideoViewInfos.isEmpty() && !mName.isEmpty()) {
            for (int i = 0; i < mListVideoViewInfos.size(); i++) {
                // The bucket name is matched ignoring case.
                if (mName.equalsIgnoreCase(mListVideoViewInfos.get(i).getBucketName()))
                    mList_video_info.add(mListVideoViewInfos.get(i));
            }
            // Drops entries whose file is gone. After a removal the next entry shifts into slot i,
            // so i is stepped back to check that slot again.
            for (int i = 0; i < mList_video_info.size(); i++) {
                if (!new File(mList_video_info.get(i).getFilePath()).exists()) {
                    mList_video_info.remove(i);
                    --i;
                }
            }
        }
    }

    /**
     * Creates every list the other steps fill, and reads the saved layout choice before
     * populateRecyclerView uses it.
     */
    private void initObject() {
        isFirstTimeOnCreateSingle = true;
        isFirstTimeOnCreate = true;
        mSessionManager = new SAXPlayerSessionManager(this);
        mList_video = new ArrayList<>();
        mListFromDb = new ArrayList<>();
        mListFromDb_final = new ArrayList<>();
        mList_video_info = new ArrayList<>();
        mListVideoViewInfos = new ArrayList<>();
        mList_selected = new ArrayList<>();
        mUtilHelper = new SAXPlayerUtilHelper();
        mList_private = new ArrayList<>();
        mFIleUtilHelper = new SAXPlayerFIleUtilHelper();
        mShareList = new ArrayList<>();
        mList_hide = new ArrayList<>();
        isGrid = mSessionManager.getIsGridView();
        mListFromDb_final_withoutAd = new ArrayList<>();
        mListFromDb_without_extension = new ArrayList<>();

    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.rv_videoList);
        mImg_toolbar = findViewById(R.id.img_toolbar);
        mTv_toolbar = findViewById(R.id.tv_toolbar);
        mImg_tbMore = findViewById(R.id.img_toolbarList_more);
        m_Rl_toolbar = findViewById(R.id.rl_toolBarVideoList);
        mRlToolBar_action = findViewById(R.id.rl_toolBarVideoList_actionMode);
        mImg_tb_actionClose = findViewById(R.id.img_toolBarVideoList_actionClose);
        mImg_tb_actionDelete = findViewById(R.id.img_tbVideoList_actionDelete);
        mImg_tb_actionMore = findViewById(R.id.img_tbVideoList_actionMore);
        mImg_back = findViewById(R.id.img_tbList_back);
        mTv_tbSelected = findViewById(R.id.tv_tbSelected);
        mImg_tbActionMultipleHide = findViewById(R.id.img_tbVideoList_hideMultiple);
        mProgressBar = findViewById(R.id.pb_videoList);
        // The properties dialog view is inflated once here and reused by both properties dialogs.
        bindViewOfPropertiesDialog();
    }

    /**
     * Binds the shared properties layout. It holds a single-file section and a multi-file section,
     * and each open shows one and hides the other.
     */
    private void bindViewOfPropertiesDialog() {
        mDialogView = getLayoutInflater().inflate(R.layout.hdmxplayerdialog_properties, null);
        mLlPropMultFile = mDialogView.findViewById(R.id.ll_proDiaMul_layout);
        mLlPropSingleFile = mDialogView.findViewById(R.id.ll_propDialog_video);
        mTvName_prop = mDialogView.findViewById(R.id.tv_propDialog_valueName);
        mTvLocation_prop_dialog = mDialogView.findViewById(R.id.tv_propDialog_valueLocation);
        mTv_date_prop_dialog = mDialogView.findViewById(R.id.tv_propDialog_valueDate);
        mTvSize_prop_dialog = mDialogView.findViewById(R.id.tv_propDialog_valueSize);
        mFileName_prop_dialog = mDialogView.findViewById(R.id.tv_propDialog_title);
        mTvFileType_prop_dialog = mDialogView.findViewById(R.id.tv_propDialog_file_type);
        mTvTitle_prop_dialogMulti = mDialogView.findViewById(R.id.tv_propDialogMultiple_title);
        mTvContain_prop_dialogMulti = mDialogView.findViewById(R.id.tv_propDialMultiValueContain);
        mTvSize_prop_dialogMulti = mDialogView.findViewById(R.id.tv_propDialMultiValueSize);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Scans the running services for SAXPlayerFloatingService by class name. getRunningServices
     * still lists the app's own services, which is all this check needs.
     */
    private boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            //check weather in for loop is our Service is running or not
            if (SAXPlayerFloatingService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Routes a click by the id of the clicked view: the card plays the video, the more icon opens
     * the bottom sheet, and the toolbar more icon calls openPopUp.
     */
    @Override
    public void recyclerViewListClicked(View v, final int position) {

        if (v.getId() == R.id.cv_row_videoList) {
            mRvClickPosition = getOriginalPosition(position);
            closeActionMode();
            // A running floating player is stopped before the full player opens.
            if (isMyServiceRunning(this)) {
                stopService(new Intent(this, SAXPlayerFloatingService.class));
            }
            // The raw adapter position is passed on. The interstitial callback maps it with
            // getOriginalPosition before opening the player.
            oMethod.CallinterstitialadsShowing(position,"playvideo_click","0",true);

        } else if (v.getId() == R.id.img_row_more_videoList) {
            Bundle  bundle                 = new Bundle();
            SAXPlayerBottomSheetDialogViewForVideoList bottomSheet = new SAXPlayerBottomSheetDialogViewForVideoList();
            // The bottom sheet receives the row's name and position, and hands the position back
            // through onClicked.
            bundle.putString("FROM","video_list");
            bundle.putString("name", mListFromDb_final.get(position).getName());
            bundle.putInt("click_position", position);
            bottomSheet.setArguments(bundle);
            bottomSheet.show(getSupportFragmentManager(), "bottom_view_video_list");
        } else if (v.getId() == R.id.img_toolbarList_more) {
            openPopUp();
        }

    }

    /**
     * Sends the whole row list and the start index, so the player can move between videos in this
     * bucket.
     */
    private void openPlayActivity(int position) {
        Intent intent = new Intent(SAXPlayerVideoList.this, SAXPlayerPlayer.class);
        intent.putExtra("video_list", mListFromDb_final);
        intent.putExtra("video_position", position);
        intent.putExtra("FROM","videoList");
        startActivity(intent);
    }

    private void openPopUp() {

    }

    @Override
    public void recyclerViewListLongClicked(View v, int position) {
        // A long click only switches the toolbar. The clicked row is not added to the selection.
        showActionMode();
    }

    /**
     * Shows the action toolbar and rebinds rows so the adapter can show checkboxes while
     * isInActionMode is true.
     */
    private void showActionMode() {
        try {
            isInActionMode = true;
            m_Rl_toolbar.setVisibility(View.GONE);
            mRlToolBar_action.setVisibility(View.VISIBLE);
            mListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this, getString(R.string.some_error));
        }

    }

    // bottom sheet dialog click callback
    @Override
    public void onClicked(String from, final int position) {

        // Handles the bottom sheet choices by name, ignoring case. All of them use the same row
        // position, and any exception ends in a generic toast.
        try {
            if (from.equalsIgnoreCase("hide")) {
                mIsSingle = true;
                openConfirmHideDialog(position);
            } else if (from.equalsIgnoreCase("properties")) {
                String[] finalFileDetail = getFileDetail(position);
                openPropertiesDialog(finalFileDetail);
            } else if (from.equalsIgnoreCase("rename_video_list")) {
                openRenameFileDialog(position, getName(position));
            } else if (from.equalsIgnoreCase("share_video")) {
                shareVideo(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this, getString(R.string.some_error));

        }

    }

    /**
     * Gives the file name without its extension. This text prefills the rename dialog and is
     * compared against the new name.
     */
    private String getName(int position) {
        return SAXPlayerFIleUtilHelper.stripExtension(new File(mListFromDb_final.get(position).getName()).getName());
    }

    /**
     * Shares one file through the same multiple-send intent used for a selection.
     */
    private void shareVideo(int position) {
        ArrayList<String> path = new ArrayList<>();
        path.add(getVideoPath(position));
        openShareIntent(this, path);
    }

    private String getVideoPath(int position) {
        return mListFromDb_final.get(position).getVideo_path();
    }

    /**
     * The EditText starts with the current name without its extension. Rename passes the typed
     * text to renameFile, and cancel only shows a toast.
     */
    private void openRenameFileDialog(final int position, String name) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SAXPlayerVideoList.this);
            final EditText editText = new EditText(SAXPlayerVideoList.this);
            editText.setText(name);
            builder.setView(editText);
            builder.setTitle("Rename to");
            builder.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    renameFile(editText.getText().toString(), position);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(SAXPlayerVideoList.this, "Cancel", Toast.LENGTH_SHORT).show();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this, getString(R.string.some_error));
        }
    }

    /**
     * Ignores blank names and names equal to the old one ignoring case. For example, clip to Clip
     * is skipped, while clip to trip goes on to the storage check.
     */
    public void renameFile(String newName, int position) {
        try {
            String oldPath, oldName;
            oldPath = mListFromDb_final.get(position).getVideo_path();
            oldName = getName(position);

            if (newName.trim().length() != 0 && !newName.equalsIgnoreCase(oldName)) {
                    checkForSdcardFile(oldPath, newName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this, "Some error occurs");
        }
    }

    /**
     * SD-card paths need the SAF route. If mSdCardName is null the comparison is false, so the
     * file is renamed as internal.
     */
    private void checkForSdcardFile(String path, String newName) {
        if (getStorageName(path).equalsIgnoreCase(mSdCardName)) {
            renameExternalFile(path, newName);
        } else {
            renameInternalFile(path, newName);
        }
    }

    /**
     * The path and new name are stored first, so they are still there if the permission prompt has
     * to finish the rename later.
     */
    private void renameExternalFile(String path, String newName) {
        mPathOfRenameFileExternal = path;
        mNewNameOfExternalFile = newName;
        if (checkForPermission()) {
            renameExternalFileAfterPermission(Uri.parse(mSessionManager.getTreeUri()), path, newName);
        } else {
            isForRenameFile = true;
            promoteForSAFDialog();
        }
    }

    private void promoteForSAFDialog() {
        showSelectPathDialog();
    }

    /**
     * True only when some permission is persisted and the first one matches the tree URI stored in
     * the session. The size check runs first, which keeps the element 0 read safe.
     */
    private boolean checkForPermission() {
        List<UriPermission> uriPermissions = getContentResolver().getPersistedUriPermissions();
        return uriPermissions.size() > 0 && itHasHasProperStoreUri(uriPermissions);
    }

    /**
     * Adds the old extension back to the new name, then renames the file with File.renameTo inside
     * the same folder.
     */
    private boolean renameVideoFile(String oldPath, String newName) {
        String[] split    = oldPath.split(Pattern.quote("."));
        String   extension = split[split.length - 1];
        newName = newName + "." + extension;
        File oldFile = new File(oldPath);
        if (oldFile.exists()) {
            mRenameTo = new File(oldFile.getParent(), newName);
        }
        return oldFile.renameTo(mRenameTo);
    }

    private void renameInternalFile(String path, String newName) {
        // On success the new path is scanned, and the screen reloads after the one-second delay.
        if (renameVideoFile(path, newName)) {
            mUtilHelper.scanFile(mRenameTo.getAbsolutePath(), SAXPlayerVideoList.this);
            mProgressBar.setVisibility(View.VISIBLE);
            updateUiWithHandler();
        } else {
            SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "Some error occurs");
        }
    }

    /**
     * The order is fixed as name, location, date and size, because bindDialogViewAndData reads the
     * array by index 0 to 3.
     */
    private String[] getFileDetail(int position) {
        return new String[]{(new File(mListFromDb_final.get(position).getName())).getName(),
                getFileLocation(mListFromDb_final.get(position).getVideo_path()),
                getFileDate(mListFromDb_final.get(position).getVideo_path()),
                getFileSize(mListFromDb_final.get(position).getVideo_path())};
    }

    /**
     * The date is the file's last-modified time, formatted with the default locale's date style.
     */
    private String getFileDate(String path) {
        return DateFormat.getDateInstance().format(new Date(new File(path).lastModified()));
    }

    private String getFileLocation(String path) {
        return new File(path).getAbsolutePath();
    }

    /**
     * The length in bytes is turned into a readable size with the platform Formatter.
     */
    private String getFileSize(String path) {
        return Formatter.formatFileSize(this, new File(path).length());
    }

    /**
     * Asks before hiding. OK hides the single row or the selection, as mIsSingle decides, then
     * leaves action mode. Cancel resets mIsSingle so a later toolbar hide is not treated as
     * single.
     */
    public void openConfirmHideDialog(final int position) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.lock_conform);
            builder.setMessage(R.string.lock_conform_desc);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideMultipleVideo(position);
                    closeActionMode();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mIsSingle = false;
                    mConformHideDialog.dismiss();
                    closeActionMode();
                }
            });
            mConformHideDialog = builder.create();
            mConformHideDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this, getString(R.string.some_error));

        }
    }

    /**
     * Works like the delete path. With no persisted permission it records the hide and copies the
     * rows, then shows the hint. With a permission matching the stored URI it hides through the
     * tree at once.
     */
    private void hideFromSdCardCheckPermission(ArrayList<SAXPlayerDbModel> listToHide) {
        List<UriPermission> uriPermissions = getContentResolver().getPersistedUriPermissions();
        if (uriPermissions.size() <= 0) {//we doing setFlag() bcz when app is not run first time ,SAF dialog should be open when
            // ever user delete file particularly for first time
            isForHideFile = true;
            mList_waitingForSdCard = new ArrayList<>(listToHide);
            showSelectPathDialog();
        } else {
            if (itHasHasProperStoreUri(uriPermissions)) {
                Uri treeUri = uriPermissions.get(0).getUri();
                hideMultipleVideoExternal(listToHide, treeUri);
            }
        }
    }

    /**
     * For each row, it walks from the tree root down the path segments from index 3, then renames
     * the DocumentFile found there.
     */
    private void hideMultipleVideoExternal(ArrayList<SAXPlayerDbModel> listToHide, Uri uri) {
        for (int i = 0; i < listToHide.size(); i++) {
            DocumentFile fileToHide = DocumentFile.fromTreeUri(this, uri);
            File file = new File(listToHide.get(i).getVideo_path());
            int duration = Integer.parseInt(String.valueOf(listToHide.get(i).getDuration()));
            //split path
            String[]         splitUrl = file.getPath().split(Pattern.quote("/"));
            for (int j = 3; j < splitUrl.length; j++) {
                if (fileToHide != null) fileToHide = fileToHide.findFile(splitUrl[j]);
            }
            if (fileToHide != null) {
                mList_hide.addAll(listToHide);
                hideFileSdCardFinal(new File(listToHide.get(i).getVideo_path()), fileToHide, listToHide.get(i).getVideo_path(), duration);
            }
        }
    }

    /**
     * Builds the dot-prefixed sibling path and passes only its last segment to
     * DocumentFile.renameTo. For example, clip.mp4 becomes .clip.mp4 in the same folder.
     */
    private void hideFileSdCardFinal(File fileToHide, DocumentFile documentFile, String path, int duration_hide) {
        String parent = fileToHide.getParent();
        String name = fileToHide.getName();
        File hiddenFile = new File(parent, '.' + name);
        mHideFilePath = hiddenFile.getPath();
        boolean isFileHidden = documentFile.renameTo(mHideFilePath.substring(mHideFilePath.lastIndexOf("/") + 1));
        if (isFileHidden) {
            // On success the old path is scanned, and the hidden path is added to the session's
            // private list.
            mUtilHelper.scanFile(path, SAXPlayerVideoList.this);

            SAXPlayerDbModel model = new SAXPlayerDbModel();
            model.setDuration(duration_hide);
            model.setVideo_path(mHideFilePath); //here set hidden file path in db list
            model.setName(new File(mHideFilePath).getName());
            mList_private.clear();
            mList_private = mSessionManager.getPrivateDataList();
            mList_private.add(model);
            mSessionManager.setPrivateDataList(mList_private);//add hidden file path into session
            // Unlike the internal hide, this reloads at once: it queries again, rebuilds the rows
            // and creates a new adapter.
            getVideo();
            dbProcess();
            populateRecyclerView();
            mListAdapter.notifyDataSetChanged();
            SAXPlayerUtilHelper.showSnackBar(SAXPlayerVideoList.this, mTv_tbSelected, "Video is locked");
        }
    }

    /**
     * Hides by renaming the file to the same name with a leading dot in its own folder, and stores
     * that path in mHideFilePath for the caller. The result is File.renameTo's result.
     */
    public boolean hideFile(File f) {
        File   hiddenFile = null;
        String parent;
        String name;
        if (f.exists()) {
            parent = f.getParent();
            name = f.getName();
            hiddenFile = new File(parent, '.' + name);
            mHideFilePath = hiddenFile.getPath(); // new hidden path
        }
        return f.renameTo(hiddenFile);
    }

    /**
     * action menu of main page...
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Serves both menus from showPopUp. Select enters action mode, and share and properties
        // act on the current selection.
        switch (item.getItemId()) {
            case R.id.action_list_select:
                showActionMode();
                return true;
            case R.id.action_list_action_share:
                shareMultipleVideo();
                return true;
            case R.id.action_list_action_properties:
                getFileDetailFromAction();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * An empty selection still reaches the share intent with no streams.
     */
    private void shareMultipleVideo() {
        try {
            ArrayList<String> stringArrayList = getList();
            if (stringArrayList != null) {
                openShareIntent(this, stringArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this, getString(R.string.some_error));
        }
    }

    /**
     * Each path becomes a content URI from FileProvider under the app's provider authority.
     * FileProvider throws if a file is outside the paths that provider is set up to share.
     */
    static void openShareIntent(Context context, ArrayList<String> stringArrayList) {
        Intent                   intentShare = new Intent();
        intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShare.setAction(Intent.ACTION_SEND_MULTIPLE);
        intentShare.setType("video/*");
        ArrayList<Uri> urlsVideoToShare = new ArrayList<>();
        for (String filePath : stringArrayList) {
            String authority             = "com.free.videoplayer.saxvideoplayer.bestplayer.provider";
            File   attachedFile          = new File(filePath);
            Uri    uriAttachedFilePath   = FileProvider.getUriForFile(context, authority, attachedFile);
            urlsVideoToShare.add(uriAttachedFilePath);
        }
        intentShare.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urlsVideoToShare);
        context.startActivity(intentShare);
    }

    /**
     * The shared path list is cleared and refilled from the selection on each call, so it never
     * holds paths from an earlier share.
     */
    private ArrayList<String> getList() {
        mShareList.clear();
        if (mList_selected != null && !mList_selected.isEmpty()) {
            for (int i = 0; i < mList_selected.size(); i++) {
                mShareList.add(mList_selected.get(i).getVideo_path());
            }
        }
        return mShareList;
    }

    /**
     * One selected file shows the full single-file details. Two or more show only the count and
     * the total size. An empty selection shows a snackbar.
     */
    private void getFileDetailFromAction() {
        try {
            String[] finalDetail_action;
            if (mList_selected != null && !mList_selected.isEmpty()) {
                if (mList_selected.size() < 2) {
                    String name = new File(mList_selected.get(0).getName()).getName();
                    String size = getFileSize(mList_selected.get(0).getVideo_path());
                    finalDetail_action = new String[]{name,
                            getFileLocation(mList_selected.get(0).getVideo_path()),
                            getFileDate(mList_selected.get(0).getVideo_path()),
                            size};
                    openPropertiesDialog(finalDetail_action);
                } else {
                    long   totalSize  = 0;
                    String totalSizeText = null;
                    for (int i = 0; i < mList_selected.size(); i++) {
                        // Sizes are added up in bytes before formatting. For example, three files
                        // of 1,000,000 bytes give 3,000,000, which is then turned into one
                        // readable total.
                        totalSize += new File(mList_selected.get(i).getVideo_path()).length();

                    }
                    totalSizeText = Formatter.formatFileSize(this, totalSize);
                    finalDetail_action = new String[]{String.valueOf(mList_selected.size()), totalSizeText};
                    openPropertiesDialogForMultipleFile(finalDetail_action);
                }
            } else {
                SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "No Video Selected");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this, getString(R.string.some_error));

        }
    }

    private void openPropertiesDialogForMultipleFile(String[] finalDetail_action) {

        bindDialogViewAndDataMultipleFile(finalDetail_action);
        AlertDialog.Builder builder          = new AlertDialog.Builder(this);
        // The shared view can belong to only one dialog at a time, so it is detached from any
        // earlier dialog before being set on the new builder.
        if (mDialogView.getParent() != null) {
            ((ViewGroup) mDialogView.getParent()).removeView(mDialogView);
        }
        builder.setView(mDialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPropertiesDialogMulti.dismiss();
            }
        });
        mPropertiesDialogMulti = builder.create();
        mPropertiesDialogMulti.show();
    }

    /**
     * Shows the multi-file section and fills it from index 0 (the count) and index 1 (the total
     * size).
     */
    private void bindDialogViewAndDataMultipleFile(String[] finalDetail_action) {
        mLlPropSingleFile.setVisibility(View.GONE);
        mLlPropMultFile.setVisibility(View.VISIBLE);
        mTvTitle_prop_dialogMulti.setText(R.string.prop_multi_dialog);
        mTvContain_prop_dialogMulti.setText(finalDetail_action[0]);
        mTvSize_prop_dialogMulti.setText(finalDetail_action[1]);
    }

    /**
     * Fills the shared view first, then attaches it to a new dialog. OK dismisses it through the
     * field that holds it.
     */
    private void openPropertiesDialog(String[] finalFileDetail) {
        try {
            bindDialogViewAndData(finalFileDetail);
            AlertDialog.Builder builder          = new AlertDialog.Builder(this);
            // the shared dialog view may still be attached to a previous dialog
            if (mDialogView.getParent() != null) {
                ((ViewGroup) mDialogView.getParent()).removeView(mDialogView);
            }
            builder.setView(mDialogView);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPropertiesDial.dismiss();
                }
            });
            mPropertiesDial = builder.create();
            mPropertiesDial.show();

        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this, getString(R.string.some_error));
        }
    }

    /**
     * The name at index 0 fills both the title and the name value.
     */
    private void bindDialogViewAndData(String[] finalFileDetail) {
        mLlPropSingleFile.setVisibility(View.VISIBLE);
        mLlPropMultFile.setVisibility(View.GONE);
        mTvFileType_prop_dialog.setText(R.string.file_type_prop);
        mFileName_prop_dialog.setText(finalFileDetail[0]);
        mTvName_prop.setText(finalFileDetail[0]);
        mTvLocation_prop_dialog.setText(finalFileDetail[1]);
        mTv_date_prop_dialog.setText(finalFileDetail[2]);
        mTvSize_prop_dialog.setText(finalFileDetail[3]);
    }

    /**
     * v must be the row's CheckBox. Checking adds the row and unchecking removes the first equal
     * row, and the counter changes by one each way.
     */
    public void prepareSelection(View v, int position) {
        if (((CheckBox) v).isChecked()) {
            mList_selected.add(mListFromDb_final.get(position));
            counter = counter + 1;
            updateCounter(counter);
        } else {
            mList_selected.remove(mListFromDb_final.get(position));
            counter = counter - 1;
            updateCounter(counter);
        }
    }

    /**
     * Zero shows the string resource. Any other value is formatted, so a count of 2 gives 2  items
     * selected.
     */
    public void updateCounter(int counter) {
        if (counter == 0) {
            mTv_tbSelected.setText(R.string.zero_item);
        } else {
            mTv_tbSelected.setText(MessageFormat.format("{0}  items selected", counter));
        }
    }

    //delete file of sd card through the stored tree uri
    public void deleteFileFromSd(Context context, Uri treeUri, String filePath) {
        // Walks from the tree root down the path segments from index 3 and deletes the
        // DocumentFile found there.
        DocumentFile     file     = DocumentFile.fromTreeUri(context, treeUri);
        //split path
        String[]         splitUrl = new File(filePath).getPath().split(Pattern.quote("/"));
        for (int i = 3; i < splitUrl.length; i++) {
            if (file != null) file = file.findFile(splitUrl[i]);
        }
        // A segment that cannot be found leaves file null, which counts as not deleted.
        boolean isFileDeleted = file != null && file.delete();
        if (isFileDeleted) {//here for scan file for sdcard
            mUtilHelper.scanFile(filePath, SAXPlayerVideoList.this);
            mListAdapter.updateAdapter(mList_selected);
            SAXPlayerUtilHelper.showSnackBar(SAXPlayerVideoList.this, mRecyclerView, mList_selected.size() + " video is Deleted");
        }
    }

    /**
     * Stores the chosen tree URI in the session, which itHasHasProperStoreUri later compares
     * against, and persists read and write access so the grant lasts beyond this session.
     */
    private void saveTreeUri(Intent result) {
        // treeUri looks like content://com.android.externalstorage.documents/tree/1F07-1C1D%3A
        Uri treeUri = result.getData();

        mSessionManager.setTreeUri(treeUri.toString());
        // Persist URI - this is required for verification of writability.
        getContentResolver().takePersistableUriPermission(treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * Compares only the first persisted permission with the stored URI string. Callers must make
     * sure the list is not empty first.
     */
    public boolean itHasHasProperStoreUri(List<UriPermission> uriPermissions) {
        return uriPermissions.get(0).getUri().toString().equals(mSessionManager.getTreeUri());

    }

    /**
     * Shows a fixed generic error toast.
     */
    public void showErrorToast() {
        SAXPlayerUtilHelper.showToast(this, "Some error occurs");
    }



}
