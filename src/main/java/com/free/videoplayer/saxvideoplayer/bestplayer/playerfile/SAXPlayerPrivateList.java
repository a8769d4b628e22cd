/*
 * Shows the videos the user has made private and lets them be played, unlocked, deleted, shared or
 * inspected. At creation the private list from the session manager is merged with playback records
 * from the database into the rows that the RecyclerView adapter shows as a list or a grid.
 * Selection mode collects rows in a shared selection list, which the delete, unlock, share and
 * properties actions all read. Unlocking renames each file to drop the first character of its
 * name. Files on the SD card are renamed or deleted through a persisted document-tree grant; when
 * no grant exists, static flags remember the pending operation until the folder picker returns in
 * onActivityResult.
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
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.Adapter.SAXPlayerPrivateAdapter;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerFloatingService;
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
 * Activity that receives popup menu clicks, row clicks and long clicks from the adapter, and the
 * bottom sheet's choice for a single row; all of them route to this class's handlers.
 */
@SuppressWarnings("deprecation")
public class SAXPlayerPrivateList extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, SAXPlayerRecyclerViewClickListener, SAXPlayerBottomSheetDialogViewForVideoList.BottomSheetListener {

    public static int adCount;
    /**
     * isForDelete and isForHide record which SD-card operation should resume after the user grants
     * folder access. isSingle tells fileOperation to act on one row instead of the selection.
     * Being static, they are shared by every instance of this activity.
     */
    public static boolean isForDelete, isForHide, isFromPrivate, isSingle;
    /**
     * Set by the delete helpers when at least one file was removed, then read and reset by
     * deleteItem, which refreshes the list only in that case.
     */
    public static boolean isAllDelete = false;
    /**
     * Both are set to true on each creation in initObject.
     */
    public static boolean isFirstTimeOnCreateSingle = false, isFirstTimeOnCreate = false;
    /**
     * Row view types swapped when toggling layout: 1 for list rows, 4 for grid rows. The span
     * lookups give adapter types 2 and 3 the full grid width.
     */
    private static final int TYPE_CONTENT = 1, TYPE_CONTENT_GRID = 4;
    /**
     * Request code for the document-tree picker, matched in onActivityResult.
     */
    private final static int REQUEST_CODE_STORAGE_ACCESS = 99;
    public SAXPlayerPrivateAdapter mListAdapter;
    public LinearLayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public AlertDialog mConformHideDialog;
    public AlertDialog mHintDialog;
    public ImageView mImg_toolbar;
    public SAXPlayerSessionManager mSessionManager;
    public boolean isInActionMode = false;
    private ImageView mImg_tb_actionClose, mImg_tb_actionDelete, mImg_tb_actionMore;
    private ImageView mImg_back;
    private ImageView mImg_tbMore;
    private ImageView mImg_tbActionMultipleUnhide;
    private TextView mTv_toolbar;
    private RelativeLayout mRlToolBar_action, m_Rl_toolbar;
    private Toolbar toolbar;
    /**
     * 1 for grid and 0 for list, read once from the session manager in initObject; later toggles
     * store the new value but do not update this field.
     */
    private int isGrid;
    /**
     * Private videos loaded from the session manager; dbProcess builds the rows from it, and
     * updateListAfterDeleting prunes it.
     */
    private ArrayList<SAXPlayerDbModel> mList_video_info;
    /**
     * Rows ticked in action mode, or the single row of a bottom-sheet action; delete, unlock,
     * share and properties all read this list.
     */
    public ArrayList<SAXPlayerDbModel> mList_selected;
    private SAXPlayerUtilHelper mUtilHelper;
    /**
     * Number of ticked boxes shown in the action toolbar; closeActionMode resets it to zero, but
     * it does not empty the selection list.
     */
    private int counter = 0;
    private ArrayList<SAXPlayerVideoViewInfo> mList_privateAdd, mList_privateShow;
    private TextView mTv_tbSelected;
    private ArrayList<SAXPlayerDbModel> mList_unHideExter, mList_unHideInter;
    private SAXPlayerFIleUtilHelper mFIleUtilHelper;
    private ArrayList<SAXPlayerDbModel> mList_unHide;
    private String mSdCardName;
    private SAXPlayerDbHelper mDbHelper;
    private ArrayList<String> mList_video, mListFromDb;
    /**
     * The rows on screen. The adapter is built on this same list, so removing an item here and
     * notifying the adapter is how a row disappears.
     */
    private ArrayList<SAXPlayerDbModel> mListFromDb_final;
    /**
     * Copy of the displayed rows used by getOriginalPosition; adList refreshes it after every
     * change to the rows.
     */
    private ArrayList<SAXPlayerDbModel> mListFromDb_final_withoutAd;
    /**
     * Target file of the most recent unlock rename, read right after the rename to run the media
     * scan on the new path.
     */
    private File mFileRenameUnHide;
    /**
     * Last result of getStorageName; when resolving the canonical path throws IOException, the
     * previous value is returned unchanged.
     */
    private String mStorageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdmxplayeractivity_private_list);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        initObject();
        getSdCard();
        initToolbar();
        getTheData();
        getClick();
        dbProcess();
        populateRecyclerView();
        clickOnToolbar();
    }

    /**
     * Takes the first storage directory, splits it on "/" and keeps element 2. For example
     * "/storage/1234-5678" splits into "", "storage", "1234-5678" and yields "1234-5678". Without
     * external memory the name stays null, so equalsIgnoreCase comparisons against it are false
     * and every file is treated as internal.
     */
    public void getSdCard() { //find the sd name
        try {
            if (SAXPlayerUtilHelper.externalMemoryAvailable(this))
                mSdCardName = SAXPlayerMainActivity.getStorageDirectories(this)[0].split(Pattern.quote("/"))[2];
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    /**
     * Replaces the copy's contents rather than its reference, so callers holding the copy see the
     * new rows.
     */
    private void adList(ArrayList<SAXPlayerDbModel> mListFromDb_final) {
        try {
            mListFromDb_final_withoutAd.clear();
            mListFromDb_final_withoutAd.addAll(mListFromDb_final);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }


    /**
     * Looks up the path of the row at this position and returns the index of the first row in the
     * copy with the same path, ignoring case. For rows a, b, c and position 2, path c is found at
     * index 2. An out-of-range position gives an empty path, and a missing copy or an unmatched
     * path returns 0.
     */
    public int getOriginalPosition(int position) {
        String path;
        if (mListFromDb_final == null || mListFromDb_final.isEmpty() || position >= mListFromDb_final.size()) {
            path = "";
        } else {
            path = mListFromDb_final.get(position).getVideo_path();
        }
        if (mListFromDb_final_withoutAd == null)
            return 0;
        for (int j = 0; j < mListFromDb_final_withoutAd.size(); j++) {
            try {
                if (path.equalsIgnoreCase(mListFromDb_final_withoutAd.get(j).getVideo_path()))
                    return j;
            } catch (Exception e) {
                e.printStackTrace();
                showErrorToast();
            }
        }
        return 0;
    }

    /**
     * Resolves the canonical parent directory and keeps its third "/"-separated element. For
     * example "/storage/emulated/0/Movies/.a.mp4" has parent "/storage/emulated/0/Movies", which
     * yields "emulated". Callers compare this with mSdCardName to choose the SD-card path.
     */
    public String getStorageName(String path) {
        try {
            mStorageName = (new File(path).getCanonicalFile().getParent()).split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mStorageName;
    }

    /**
     * Getting the data
     */
    private void getTheData() {
        // Must run before dbProcess, which reads this list to build the rows.
        mList_video_info = mSessionManager.getPrivateDataList();
    }

    /**
     * Init toolbar
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar_videoListPrivate);
        setSupportActionBar(toolbar);
        mTv_toolbar.setText(R.string.private_video);
    }

    /**
     * Init views
     */
    private void initViews() {
        mRecyclerView = findViewById(R.id.rv_PrivateVideoList);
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
        // The copy is created here, before initObject runs, so adList can fill it from dbProcess.
        mListFromDb_final_withoutAd = new ArrayList<>();
        mImg_tbActionMultipleUnhide = findViewById(R.id.img_tbVideoList_hideMultiple);
    }

    /**
     * Init object of class
     */
    private void initObject() {
        // Sets the session manager, the empty lists, and the saved list-or-grid choice that
        // populateRecyclerView reads.
        isFirstTimeOnCreateSingle = true;
        isFirstTimeOnCreate = true;
        mSessionManager = new SAXPlayerSessionManager(this);
        mList_video = new ArrayList<>();
        mListFromDb = new ArrayList<>();
        mListFromDb_final = new ArrayList<>();
        mList_video_info = new ArrayList<>();
        mList_selected = new ArrayList<>();
        mUtilHelper = new SAXPlayerUtilHelper();
        mList_privateAdd = new ArrayList<>();
        mList_privateShow = new ArrayList<>();
        mList_unHideExter = new ArrayList<>();
        mList_unHideInter = new ArrayList<>();
        mFIleUtilHelper = new SAXPlayerFIleUtilHelper();
        mList_unHide = new ArrayList<>();
        isGrid = mSessionManager.getIsGridView();
    }

    /**
     * Set up recycler view with adapter
     */
    private void populateRecyclerView() {
        // With no rows, no adapter is created and mListAdapter stays null; the layout toggle
        // checks for that and returns early.
        if (isGrid == 1) {
            if (mListFromDb_final == null || mListFromDb_final.isEmpty()) {

            } else {
                // The third argument is false for the grid and true for the list, the same isGrid
                // == 0 choice that unHideFileSdCardFinal passes when it rebuilds the adapter.
                mListAdapter = new SAXPlayerPrivateAdapter(mListFromDb_final, this, false);
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Types 2 and 3 span all three columns, and every other type takes one
                        // cell.
                        switch (mListAdapter.getItemViewType(position)) {
                            case 2:
                            case 3:
                                return 3; //number of columns of the grid
                            default:
                                return 1;
                        }
                    }
                });
                mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                // A cache as large as the row count keeps every row's bound view instead of
                // rebinding on scroll.
                mRecyclerView.setItemViewCacheSize(mListFromDb_final.size());
                mRecyclerView.setLayoutManager(mGridLayoutManager);
                mRecyclerView.setAdapter(mListAdapter);
                mListAdapter.setOnItemClickListener(this);
            }
        } else if (isGrid == 0) {
            if (mListFromDb_final == null || mListFromDb_final.isEmpty()) {

            } else {
                mListAdapter = new SAXPlayerPrivateAdapter(mListFromDb_final, this, true);
                mLayoutManager = new LinearLayoutManager(this);
                mRecyclerView.setItemViewCacheSize(mListFromDb_final.size());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(mListAdapter);
                mListAdapter.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Get click
     */
    private void getClick() {
        mImg_tbMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v);
            }
        });
    }

    /**
     * Switches every grid-typed row (4) to the list type (1) so the adapter inflates list rows
     * after the toggle; the next method does the reverse.
     */
    public void adAdTypeContent() {
        for (int i = 0; i < mListFromDb_final.size(); i++) {
            if (mListFromDb_final.get(i).getType() == TYPE_CONTENT_GRID)
                mListFromDb_final.get(i).setType(TYPE_CONTENT);
        }
    }

    public void adAdTypeContentGird() {
        for (int i = 0; i < mListFromDb_final.size(); i++) {
            if (mListFromDb_final.get(i).getType() == TYPE_CONTENT)
                mListFromDb_final.get(i).setType(TYPE_CONTENT_GRID);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    // click on toolbar
    private void clickOnToolbar() {
        try {
            //change list-grid view
            mImg_toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListAdapter == null) {
                        return;
                    }
                    // A true result is handled as a switch to the list layout and a false one as a
                    // switch to the grid. Each branch retypes the rows, saves the choice for the
                    // next launch and swaps the layout manager.
                    if (mListAdapter.toggleItemViewType()) {
                        adAdTypeContent();
                        mSessionManager.setIsGridView(0);
                        mImg_toolbar.setImageResource(R.drawable.ic_view_list);
                        mLayoutManager = new LinearLayoutManager(SAXPlayerPrivateList.this);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

                    } else {
                        adAdTypeContentGird();
                        mSessionManager.setIsGridView(1);
                        mImg_toolbar.setImageResource(R.drawable.ic_view_grid);
                        GridLayoutManager mGridLayoutManager = new GridLayoutManager(SAXPlayerPrivateList.this, 3);
                        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                switch (mListAdapter.getItemViewType(position)) {
                                    case 2:
                                    case 3:
                                        return 3; //number of columns of the grid
                                    default:
                                        return 1;
                                }
                            }
                        });
                        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        mRecyclerView.setLayoutManager(mGridLayoutManager);
                        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    }
                    // Rebinds every row so the new view types take effect.
                    mListAdapter.notifyDataSetChanged();
                }
            });
            //point to go back
            mImg_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            //for more menu
            mImg_tb_actionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopUp(v);
                }
            });

            //for delete
            mImg_tb_actionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(false, 0);
                }
            });

            //for close Action
            mImg_tb_actionClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActionMode();
                }
            });

            //for unHide
            mImg_tbActionMultipleUnhide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With isSingle false, fileOperation unlocks the whole selection and ignores
                    // this position.
                    openConfirmHideDialog(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    /**
     * OK runs the unlock and then leaves action mode. Cancel clears isSingle, so a later selection
     * unlock is not treated as a single row.
     */
    public void openConfirmHideDialog(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.unLock);
        dialog.setMessage(R.string.unlock_des);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                fileOperation(position);
                closeActionMode();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isSingle = false;
                mConformHideDialog.dismiss();
                closeActionMode();
            }
        });
        mConformHideDialog = dialog.create();
        mConformHideDialog.show();
    }


    /**
     * Show pop up
     *
     * @param v the clicked view the menu is anchored to
     */
    public void showPopUp(View v) {
        try {
            Context wrapper = null;
            PopupMenu popup = null;
            wrapper = new ContextThemeWrapper(SAXPlayerPrivateList.this, R.style.PopupMenu);
            popup = new PopupMenu(wrapper, v);
            popup.setOnMenuItemClickListener(this);
            MenuInflater inflater = popup.getMenuInflater();
            // The menu is chosen by the anchor's id; any other anchor shows an empty popup.
            if (v.getId() == R.id.img_toolbarList_more) {
                inflater.inflate(R.menu.hdmxplayermenu_list, popup.getMenu());
            } else if (v.getId() == R.id.img_tbVideoList_actionMore) {
                inflater.inflate(R.menu.hdmxplayermenu_action, popup.getMenu());
            }
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Selecting starts action mode; share and properties then act on whatever is in the
        // selection list.
        switch (menuItem.getItemId()) {
            case R.id.action_list_select:
                showActionMode();
                return true;

            case R.id.action_list_action_share:
                shareSelected();
                return true;
            case R.id.action_list_action_properties:
                showSelectedProperties();
                return true;
            default:
                return false;
        }
    }

    // the ticked videos, shared and described as the video list's selection menu does
    private void shareSelected() {
        // Collects the path of each ticked row and hands them to the video list's share helper;
        // with nothing ticked it passes an empty list.
        ArrayList<String> paths = new ArrayList<>();
        for (SAXPlayerDbModel model : mList_selected) {
            paths.add(model.getVideo_path());
        }
        SAXPlayerVideoList.openShareIntent(this, paths);
    }

    /**
     * Name, location and date come from the first selected file, while the size is summed over all
     * of them. Two files of 10 MB and 5 MB show the multi-file section with a count of 2 and a
     * total of 15 MB; one file shows the single-video section.
     */
    private void showSelectedProperties() {
        if (mList_selected.isEmpty()) {
            SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "No Video Selected");
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.hdmxplayerdialog_properties, null);
        File file = new File(mList_selected.get(0).getVideo_path());
        long size = 0;
        for (SAXPlayerDbModel model : mList_selected) {
            size += new File(model.getVideo_path()).length();
        }
        boolean isOne = mList_selected.size() < 2;
        view.findViewById(R.id.ll_propDialog_video).setVisibility(isOne ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_proDiaMul_layout).setVisibility(isOne ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_propDialog_title)).setText(file.getName());
        ((TextView) view.findViewById(R.id.tv_propDialog_valueName)).setText(file.getName());
        ((TextView) view.findViewById(R.id.tv_propDialog_valueLocation)).setText(file.getAbsolutePath());
        ((TextView) view.findViewById(R.id.tv_propDialog_valueDate)).setText(DateFormat.getDateInstance().format(new Date(file.lastModified())));
        ((TextView) view.findViewById(R.id.tv_propDialog_valueSize)).setText(Formatter.formatFileSize(this, size));
        ((TextView) view.findViewById(R.id.tv_propDialMultiValueContain)).setText(String.valueOf(mList_selected.size()));
        ((TextView) view.findViewById(R.id.tv_propDialMultiValueSize)).setText(Formatter.formatFileSize(this, size));
        new AlertDialog.Builder(this).setView(view).setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // db process
    private void dbProcess() {
        // Rebuilds the rows from the private list, in its order, attaching the saved playback
        // record whose name equals the video's path. It is called once from onCreate; mListFromDb
        // is never cleared, so another call would append the names again.
        mListFromDb_final.clear();
        mDbHelper = new SAXPlayerDbHelper(this);
        for (int i = 0; i < mDbHelper.getAllDurationFiles().size(); i++) {
            mListFromDb.add(mDbHelper.getAllDurationFiles().get(i).getName());
        }
        /*
         *******Handle first Time*****
         */
        if (mListFromDb.isEmpty()) {
            if (mList_video_info != null && !mList_video_info.isEmpty()) {
                for (int j = 0; j < mList_video_info.size(); j++) {
                    SAXPlayerDbModel privateModel = new SAXPlayerDbModel();
                    privateModel.setName(mList_video_info.get(j).getName());
                    privateModel.setVideo_path(mList_video_info.get(j).getVideo_path());
                    privateModel.setVideo_duration(String.valueOf(mList_video_info.get(j).getDuration()));
                    privateModel.setType(TYPE_CONTENT);
                    mListFromDb_final.add(privateModel);
                }
            }
        } else {
            /*
             ****** To update
             */
            if (mList_video_info != null && !mList_video_info.isEmpty()) {
                for (int i = 0; i < mList_video_info.size(); i++) {
                    // The containment check is exact and case-sensitive. The inner loop copies the
                    // id, stored duration and percentage from the first record with that name and
                    // then stops.
                    if (mListFromDb.contains(mList_video_info.get(i).getVideo_path())) {
                        for (SAXPlayerDbModel model : mDbHelper.getAllDurationFiles()) {
                            if (model.getName() != null && model.getName().equals(mList_video_info.get(i).getVideo_path())) {
                                SAXPlayerDbModel privateModel = new SAXPlayerDbModel();
                                privateModel.setId(model.getId());
                                privateModel.setName(model.getName());
                                privateModel.setDuration(model.getDuration());
                                privateModel.setPercentage(model.getPercentage());
                                privateModel.setVideo_path(mList_video_info.get(i).getVideo_path());
                                privateModel.setVideo_duration(String.valueOf(mList_video_info.get(i).getDuration()));
                                privateModel.setType(TYPE_CONTENT);
                                mListFromDb_final.add(privateModel);
                                break;
                            }
                        }
                    } else {
                        // A video with no record starts at 0 percent and id 0.
                        SAXPlayerDbModel privateModel = new SAXPlayerDbModel();
                        privateModel.setName(mList_video_info.get(i).getName());
                        privateModel.setPercentage(0);
                        privateModel.setVideo_path(mList_video_info.get(i).getVideo_path());
                        privateModel.setVideo_duration(String.valueOf(mList_video_info.get(i).getDuration()));
                        privateModel.setId(0);
                        privateModel.setType(TYPE_CONTENT);
                        mListFromDb_final.add(privateModel);
                    }
                }
            }
        }
        // Keeps the lookup copy in step with the rows just built.
        adList(mListFromDb_final);
        for (int i = 0; i < mListFromDb_final.size(); i++) {
        }

        for (int i = 0; i < mDbHelper.getAllDurationFiles().size(); i++) {
            if (mList_video.contains(mDbHelper.getAllDurationFiles().get(i).getName())) {
            }
        }
    }

    //right on adapter check box
    public void prepareSelection(View view, int position) {
        // The view must be the row's CheckBox. Checking it adds the row at this position and
        // raises the counter; unchecking removes the first equal element and lowers the counter.
        if (((CheckBox) view).isChecked()) {
            mList_selected.add(mListFromDb_final.get(position));
            counter++;
            updateCounter(counter);
        } else {
            mList_selected.remove(mListFromDb_final.get(position));
            counter--;
            updateCounter(counter);
        }
    }

    // counter on action mode
    public void updateCounter(int counter) {
        // Zero shows the fixed string resource; for example a count of 3 shows "3  items
        // selected".
        if (counter == 0) {
            mTv_tbSelected.setText(R.string.zero_item);
        } else {
            mTv_tbSelected.setText((MessageFormat.format("{0}  items selected", counter)));
        }
    }


    // show action mode
    private void showActionMode() {
        // With no rows it only shows a toast. Otherwise it starts with an empty selection, swaps
        // the normal toolbar for the action toolbar and rebinds the rows.
        if (mListFromDb_final.isEmpty()) {
            SAXPlayerUtilHelper.showToast(SAXPlayerPrivateList.this, "No Folder available");
        } else {
            mList_selected.clear(); // a new selection starts as its rows show, with nothing ticked
            isInActionMode = true;
            m_Rl_toolbar.setVisibility(View.GONE);
            mRlToolBar_action.setVisibility(View.VISIBLE);
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        try {
            // Tapping the row card stops the floating player if it runs, leaves action mode and
            // opens the player. It passes every row and the position mapped through
            // getOriginalPosition, and tags the launch as "private_list".
            if (v.getId() == R.id.cv_row_videoList) {
                if (isMyServiceRunning(this)) {
                    stopService(new Intent(this, SAXPlayerFloatingService.class));
                }
                closeActionMode();
                Intent intent = new Intent(this, SAXPlayerPlayer.class);
                intent.putExtra("video_list_private", mListFromDb_final);
                intent.putExtra("video_position_private", getOriginalPosition(position));
                intent.putExtra("FROM", "private_list");
                startActivity(intent);
            } else if (v.getId() == R.id.img_row_more_videoList) {
                Bundle bundle = new Bundle();
                SAXPlayerBottomSheetDialogViewForVideoList bottomSheetView = new SAXPlayerBottomSheetDialogViewForVideoList();
                bundle.putString("FROM", "private");
                bundle.putString("name", mListFromDb_final.get(position).getName());
                bundle.putInt("click_position", position);
                bottomSheetView.setArguments(bundle);
                bottomSheetView.show(getSupportFragmentManager(), "bottom_view_video_list");
            } else if (v.getId() == R.id.tv_row_videoName_videoList) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    /**
     * This function checking whether the service is running or not in the device.
     * @param context is the context of the class which is calling the function.
     * @return true if the service is running  otherwise return the false.
     */
    private boolean isMyServiceRunning(Context context) {
        // Scans the running services for the floating service's class name. A SecurityException
        // shows a toast and returns the flag found so far.
        boolean flag = false;

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                try {
                    if (SAXPlayerFloatingService.class.getName().equals(service.service.getClassName())) {
                        flag = true;
                        break;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    SAXPlayerUtilHelper.showToast(getApplicationContext(), "Some Error Occurs");
                    return flag;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getApplicationContext(), "Some Error Occurs");
        }

        return flag;
    }

    @Override
    public void recyclerViewListLongClicked(View view, int position) {
        showActionMode();
    }

    /**
     * Requires an adapter, because it rebinds the rows to hide the checkboxes.
     */
    public void closeActionMode() {
        this.counter = 0;
        isInActionMode = false;
        m_Rl_toolbar.setVisibility(View.VISIBLE);
        mRlToolBar_action.setVisibility(View.GONE);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClicked(String value, int position) {
        // Unlock sets isSingle before opening the dialog, so the confirmation acts on this row
        // alone. Delete passes true for the same reason. Properties shows name, path, date and
        // size for one file.
        switch (value) {
            case "unlock_private":
                isSingle = true;
                openConfirmHideDialog(position);
                break;

            case "delete_private":
                showDeleteDialog(true, position);
                break;

            case "properties_private":
                File file = new File(mListFromDb_final.get(position).getVideo_path());
                new AlertDialog.Builder(this).setTitle(R.string.prop_multi_dialog).setMessage(file.getName() + "\n" + file.getAbsolutePath() + "\n"
                        + DateFormat.getDateInstance().format(new Date(file.lastModified())) + "\n" + Formatter.formatFileSize(this, file.length()))
                        .setPositiveButton(R.string.ok, null).show();
                break;
        }
    }

    // file operation
    public void fileOperation(int position) {
        // A single operation replaces the selection with this one row before unlocking; otherwise
        // the current selection is unlocked.
        if (isSingle) {
            isSingle = false;
            if (mList_selected != null) {
                mList_selected.clear();
                mList_selected.add(mListFromDb_final.get(position));
                unHideList(mList_selected);
            }
        } else {
            unHideListForMultiple(mList_selected);
        }
    }

    /**
     * For unhide multiple videos.
     *
     * @param mList_selectedHide contains the list of selected videos.
     */
    private void unHideListForMultiple(ArrayList<SAXPlayerDbModel> mList_selectedHide) {
        // Sorts the selection by storage: rows whose storage name matches the SD card go to the
        // external list, and all others to the internal list. Internal files are renamed directly,
        // while SD files need the document-tree grant.
        mList_unHideExter.clear();
        mList_unHideInter.clear();
        for (int i = 0; i < mList_selectedHide.size(); i++) {
            if (getStorageName(mList_selectedHide.get(i).getVideo_path()).equalsIgnoreCase(mSdCardName)) {
                mList_unHideExter.add(mList_selectedHide.get(i));
            } else {
                mList_unHideInter.add(mList_selectedHide.get(i));
            }
        }
        if (mList_unHideInter != null && !mList_unHideInter.isEmpty())
            fromInternal(mList_unHideInter);
        if (mList_unHideExter != null && !mList_unHideExter.isEmpty()) {
            unHideFromSdCardCheckPermission(mList_unHideExter);
        }
    }

    /**
     * Only the first video's storage decides the route for the whole list, which holds one row
     * when called from fileOperation.
     */
    private void unHideList(ArrayList<SAXPlayerDbModel> videos) {
        if (videos != null && !videos.isEmpty()) {
            if (getStorageName(videos.get(0).getVideo_path()).equalsIgnoreCase(mSdCardName)) {
                unHideFromSdCardCheckPermission(videos);
            } else {
                fromInternal(videos);
            }
        }
    }


    /**
     * Uses the first persisted grant, whatever tree it covers. Without one, it marks an unlock as
     * pending and asks the user to pick the card; onActivityResult then resumes with the selection
     * list.
     */
    private void unHideFromSdCardCheckPermission(ArrayList<SAXPlayerDbModel> videos) {
        try {
            List<UriPermission> permissionList = getContentResolver().getPersistedUriPermissions();
            if (permissionList.size() > 0) {
                Uri uri = permissionList.get(0).getUri();
                unHideMultipleVideoExternal(videos, uri);
            } else {
                isForHide = true;
                showSelectPathDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }


    /**
     * Posts the adapter update one second later on the looper of the calling thread.
     */
    public void updateUiWithHandlerWhenHide(final ArrayList<SAXPlayerDbModel> videos) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("zzz", "run: " + String.valueOf(videos));
                mListAdapter.updateAdapter(videos);
            }
        }, 1000);
    }

    /**
     * For each video whose rename succeeds, it scans the new path, removes the row, syncs the copy
     * and the saved private list, queues the delayed adapter update and shows a snackbar. A failed
     * rename leaves that row in place.
     */
    private void fromInternal(ArrayList<SAXPlayerDbModel> videos) {
        try {
            mList_unHide.clear();
            for (int i = 0; i < videos.size(); i++) {
                File file = new File(videos.get(i).getVideo_path());
                if (unHideTheFile(file)) {
                    mList_unHide.addAll(videos);
                    mUtilHelper.scanFile(mFileRenameUnHide.getAbsolutePath(), this);
                    mListFromDb_final.remove(videos.get(i));
                    adList(mListFromDb_final);
                    mSessionManager.setPrivateDataList(mListFromDb_final);
                    updateUiWithHandlerWhenHide(videos);
                    SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "Video is unlock");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    /**
     * Renames within the same folder, dropping the first character of the name; for example
     * ".clip.mp4" becomes "clip.mp4". The result is false when renameTo fails.
     */
    private boolean unHideTheFile(File file) {

        String parent = file.getParent();
        String fileName = file.getName().substring(1);
        mFileRenameUnHide = new File(parent, "" + fileName);
        return file.renameTo(mFileRenameUnHide);
    }


    /**
     * For each video it starts at the tree root and descends by the path parts from index 3. For
     * example "/storage/1234-5678/Movies/.a.mp4" splits into "", "storage", "1234-5678", "Movies",
     * ".a.mp4", so it walks "Movies" and then ".a.mp4" under the granted root. A missing part
     * yields null and the video is skipped.
     */
    private void unHideMultipleVideoExternal(ArrayList<SAXPlayerDbModel> videos, Uri treeUri) {
        DocumentFile fileDocument;
        for (int i = 0; i < videos.size(); i++) {
            try {
                fileDocument = DocumentFile.fromTreeUri(this, treeUri);
                File file = new File(videos.get(i).getVideo_path());
                // A duration whose text is not an integer raises NumberFormatException, which
                // shows a toast and stops the loop, leaving the remaining videos hidden.
                Integer.parseInt(String.valueOf(videos.get(i).getDuration()));
                String[] parts = file.getPath().split("\\/");

                for (int j = 3; j < parts.length; j++) {
                    if (fileDocument != null) {
                        fileDocument = fileDocument.findFile(parts[j]);
                    }
                }
                if (fileDocument != null) {
                    unHideFileSdCardFinal(new File(videos.get(i).getVideo_path()), fileDocument, videos.get(i).getVideo_path(), i, videos);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                showErrorToast();
                return;
            }
        }
    }


    /**
     * Unhides a file on the sd card by renaming it without its leading character.
     *
     * @param hiddenFile      the hidden file.
     * @param documentFile    is the documentFile of the hidden file on the sd card.
     * @param fullFilePath    contain the full path of the hidden file.
     * @param removePosition  contain the removing list position.
     * @param videos          contain the list of selected file.
     */

    private void unHideFileSdCardFinal(File hiddenFile, DocumentFile documentFile, String fullFilePath, int removePosition, ArrayList<SAXPlayerDbModel> videos) {
        // After a successful rename it rebuilds the adapter over the remaining rows at once, using
        // the list-or-grid choice read at creation, instead of the delayed update used for
        // internal files.
        try {
            String parent = hiddenFile.getParent();
            String fileNameFinal = hiddenFile.getName().substring(1);
            mFileRenameUnHide = new File(parent, "" + fileNameFinal);
            if (documentFile.renameTo(mFileRenameUnHide.getName())) {
                mUtilHelper.scanFile(mFileRenameUnHide.getAbsolutePath(), this);
                mListFromDb_final.remove(videos.get(removePosition));
                adList(mListFromDb_final);
                mSessionManager.setPrivateDataList(mListFromDb_final);
                mListAdapter = new SAXPlayerPrivateAdapter(mListFromDb_final, this, isGrid == 0);
                mRecyclerView.setItemViewCacheSize(mListFromDb_final.size());
                mRecyclerView.setAdapter(mListAdapter);
                mListAdapter.setOnItemClickListener(this);
                mListAdapter.notifyDataSetChanged();
                SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "Video is unlock");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    // Show delete dialog
    public void showDeleteDialog(final boolean isSingle, final int position) {
        // The isSingle parameter hides the static field of the same name. Delete runs deleteItem,
        // and Cancel only leaves action mode.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_dialog);
        builder.setMessage(R.string.delete_message);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteItem(isSingle, position);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeActionMode();
            }
        });
        builder.create().show();
    }

    // delete item
    public void deleteItem(boolean isSingle, int pozition) {
        try {
            // A single delete replaces the selection with the row at this position only when the
            // private list is non-empty; otherwise the existing selection is used.
            // onActivityResult also calls this with false to retry the whole selection once access
            // is granted.
            if (isSingle) {
                if (mList_selected != null && mList_video_info != null && !mList_video_info.isEmpty()) {
                    mList_selected.clear();
                    mList_selected.add(mListFromDb_final.get(pozition));
                } else {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
            return;
        }
        if (mList_selected == null || mList_selected.isEmpty()) {
            Toast.makeText(this, "No video selected, no video delete", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < mList_selected.size(); i++) {
                deleteFromDirectory(mList_selected.get(i).getVideo_path(), i);
            }
            // The list is refreshed and saved only if at least one file was really removed; action
            // mode ends in every case that reaches the end.
            if (isAllDelete) {
                isAllDelete = false;
                mListAdapter.updateAdapter(mList_selected);
                mSessionManager.setPrivateDataList(mListFromDb_final);
                adList(mListFromDb_final);
                SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "Video is deleted");
            }

        }
        closeActionMode();
    }

    /**
     * Directories are ignored. A file is deleted directly first, and if that fails it is retried
     * through the SD-card document tree.
     */
    private void deleteFromDirectory(String path, int removePosition) {
        try {
            File file = new File(path);
            if (file.isDirectory()) {
            } else {
                boolean deleted = file.delete();
                if (deleted) {
                    updateListAfterDeleting(removePosition);
                    mUtilHelper.scanFile(path, this);
                    isAllDelete = true;
                } else {
                    fromSdCard(path, removePosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes from the private list every entry whose path matches, ignoring case, the selected
     * row at removePosition.
     */
    private void updateListAfterDeleting(int removePosition) {
        try {
            for (int i = 0; i < mList_video_info.size(); i++) {
                if (mList_video_info.get(i).getVideo_path().equalsIgnoreCase(mList_selected.get(removePosition).getVideo_path())) {
                    mList_video_info.remove(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }


    public void deleteFileFromSd(final Context context, Uri treeUri, String fullFilePath, int removePosition) {
        // Walks the tree from its root by the path parts from index 3, as in
        // unHideMultipleVideoExternal, then deletes through the document API and scans the old
        // path.
        DocumentFile fileDocument = DocumentFile.fromTreeUri(context, treeUri);

        String[] parts = (new File(fullFilePath)).getPath().split("\\/");
        for (int i = 3; i < parts.length; i++) {
            if (fileDocument != null) {
                fileDocument = fileDocument.findFile(parts[i]);
            }
        }
        if (fileDocument != null && fileDocument.delete()) {
            mUtilHelper.scanFile(fullFilePath, this);
            updateListAfterDeleting(removePosition);
            isAllDelete = true;
        }
    }


    /**
     * For checking the delete file from SdCard.
     *
     * @param path           contains the path of the deleting file from sdCard;
     * @param removePosition contains the position of the file in the selected list.
     */
    private void fromSdCard(String path, int removePosition) {
        try {
            List<UriPermission> permissionList = getContentResolver().getPersistedUriPermissions();
            // With grants present, it deletes only when the first grant equals the tree URI saved
            // earlier; otherwise nothing happens.
            if (permissionList.size() > 0) {
                if (itHasHasProperStoreUri(permissionList)) {
                    deleteFileFromSd(this, permissionList.get(0).getUri(), path, removePosition);
                }
            } else {
                // Marks a delete as pending. The check on the hint dialog prevents stacking
                // another one when several files in the same loop fail.
                isForDelete = true;
                if (mHintDialog == null || !mHintDialog.isShowing()) {
                    showSelectPathDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }


    /**
     * For open the hint dialog, To give the permission to the app to use the sdCard.
     */
    private void showSelectPathDialog() {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.hdmxplayerhint_sdcard_dialog, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            TextView tv_yes = dialogView.findViewById(R.id.tv_sdcard_hint_yes);
            TextView tv_cancel = dialogView.findViewById(R.id.tv_sdcard_hint_cancel);
            dialogBuilder.setView(dialogView);
            // Yes opens the system folder picker. Cancel shows "Failed" and leaves any
            // pending-operation flag set.
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSrRootFirstTime();
                    mHintDialog.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHintDialog.dismiss();
                    Toast.makeText(SAXPlayerPrivateList.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            });
            mHintDialog = dialogBuilder.create();
            mHintDialog.show();
            // Clears the window background so only the inflated layout is drawn.
            mHintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    public void selectSrRootFirstTime() {
        // The system picker lets the user choose a directory tree, returned to onActivityResult
        // under REQUEST_CODE_STORAGE_ACCESS.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, REQUEST_CODE_STORAGE_ACCESS);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only successful picker results with data are handled. A folder that is not a proper SD
        // folder brings a snackbar and reopens the picker, repeating until a valid choice or a
        // cancel.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_STORAGE_ACCESS && resultData != null) {
            try {
                Uri treeUri = resultData.getData();
                if (treeUri != null) {
                    if (mFIleUtilHelper.isProperSdFolder(treeUri)) {
                        // Saving must come first, since fromSdCard deletes only when the first
                        // persisted grant equals the saved URI.
                        saveTreeUri(resultData);
                        fileOperationAfterPermission(treeUri);
                    } else {
                        SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "Please select SDCARD");
                        selectSrRootFirstTime();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErrorToast();
            }
        }
    }

    public void showErrorToast() {
        SAXPlayerUtilHelper.showToast(this, "Some error occurs ");
    }

    private void fileOperationAfterPermission(Uri treeUri) {
        // A pending delete takes precedence over a pending unlock, and each flag is cleared before
        // its operation runs.
        if (isForDelete) {
            isForDelete = false;
            deleteItem(false, 0);
        } else if (isForHide) {
            isForHide = false;
            unHideMultipleVideoExternal(mList_selected, treeUri);
        }
    }


    /**
     * Stores the URI string for later comparison and takes a persistable read/write grant so
     * getPersistedUriPermissions lists this tree in later sessions.
     */
    private void saveTreeUri(Intent resultData) {
        try {
            Uri treeUri = resultData.getData();
            mSessionManager.setTreeUri(treeUri.toString());
            getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    public boolean itHasHasProperStoreUri(List<UriPermission> permissionList) {
        // Compares only the first persisted grant with the stored string; callers check that the
        // list is non-empty first.
        Uri uri = permissionList.get(0).getUri();
        return uri.toString().equals(mSessionManager.getTreeUri());
    }
}
