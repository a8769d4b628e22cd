/*
 * Shows the device's videos grouped by folder and lets the user open, search, rename, delete or
 * hide those folders. onCreate checks storage permission, then builds three parallel lists (folder
 * name, folder path, video count) from the media query and shows them in a RecyclerView. Folder
 * actions come from the row, the bottom sheet, the toolbar menu and the multi-select action bar.
 * Each action first decides whether the path lies on the removable card by comparing its third
 * path segment with mSdCardName. Card paths go through a persisted Storage Access Framework tree
 * URI, and other paths use plain File operations. When no card permission is stored yet, a
 * pending-operation flag is set, the folder picker is launched, and onActivityResult resumes the
 * operation.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.playerfile;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.free.videoplayer.saxvideoplayer.bestplayer.Adapter.SAXPlayerSearchAdapter;
import com.free.videoplayer.saxvideoplayer.bestplayer.Adapter.SAXPlayerVideoFolderAdapter;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.InterstitialAdView;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.MainScreen;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerFloatingService;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerGetVideos;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbHelper;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerVideoViewInfo;
import com.free.videoplayer.saxvideoplayer.bestplayer.fragment.SAXPlayerBottomSheetDialogView;
import com.free.videoplayer.saxvideoplayer.bestplayer.fragment.SAXPlayerSettings;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerFIleUtilHelper;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerRecyclerViewClickListener;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The activity is the click listener for both adapters, the bottom sheet and both PopupMenu
 * flavours, so every row, sheet and menu event arrives in the methods below.
 */
public class SAXPlayerMainActivity extends AppCompatActivity implements SAXPlayerRecyclerViewClickListener, SAXPlayerBottomSheetDialogView.BottomSheetListener, PopupMenu.OnMenuItemClickListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    private static final int REQUEST_CODE_PICK = 111;
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * When true, the folder list is in multi-select mode; showActionMode sets it and closeAction
     * clears it, and both then notify the adapter so rows rebind.
     */
    public boolean isInActionMode = false;
    public ProgressBar mProgressBar;
    public AlertDialog mNotificationAccessDialog;
    public AlertDialog mConformHideDialog;
    public AlertDialog mHintDialog;
    public EditText mEt_search;
    private Toolbar mToolbar;
    private ImageView mImg_toolbar;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Request code used for the storage permission request; onRequestPermissionsResult branches on
     * this value.
     */
    private int STORAGE_PERMISSION_CODE = 100;
    /**
     * Every video returned by SAXPlayerGetVideos, after populateFolder has removed entries whose
     * file no longer exists.
     */
    private ArrayList<SAXPlayerVideoViewInfo> mAllVideosData;
    /**
     * Distinct bucket names in first-seen order; index i here matches index i in mVideoFolderPath
     * and mFolderVideoCounts.
     */
    private ArrayList<String> mVideoFolder;
    /**
     * Parent directory of the first video found in each bucket, aligned by index with
     * mVideoFolder.
     */
    private ArrayList<String> mVideoFolderPath;
    private SAXPlayerVideoFolderAdapter mAdapter;
    /**
     * Target File of the last rename, set by renameVideoFile or getValidNameDocumentFileForRename
     * and read afterwards to rescan the new path.
     */
    private File mRenameTo;
    private RelativeLayout mRl_resumePlayer;
    private ImageView mImg_opensSearch;
    private TextView mTv_videoTitle;
    private TextView mTv_videoDuration;
    private ImageView mImg_VideoThumb;
    private SAXPlayerSessionManager mSessionManager;
    /**
     * Folder paths ticked in action mode; hideMultipleFolderVideos rewrites the entries to bare
     * folder names before matching buckets.
     */
    private ArrayList<String> mList_selected;
    private ImageView mImg_tbActionMore;
    private ImageView mImg_tbActionClose;
    private ImageView mImg_tbActionDelete;
    private TextView mTv_tbActionSelected;
    private ImageView mImg_tbSeacrhBack;
    private ImageView mImg_tbSearchClose;
    private RelativeLayout mRl_tbSearch;
    private TextView mTv_noVideo;
    private RelativeLayout mRl_tbAction;
    private RelativeLayout mRl_toolbar;
    private RecyclerView mRv_Search;
    private SAXPlayerSearchAdapter mSearchAdapter;
    private RelativeLayout mRl_mainLayout;
    /**
     * Pending-operation flag: set before the folder picker is shown for a card rename, then
     * consumed by fileOperationAfterPermission.
     */
    private boolean isForRenameFile;
    /**
     * Card folder path and new name kept across the picker round trip so the rename can resume
     * after permission is granted.
     */
    private String mPathOfRenameFileExternal;
    private String mNewNameOfExternalFile;
    /**
     * Pending-operation flag for hiding a card folder; fileOperationAfterPermission checks it
     * first, before the delete and rename flags.
     */
    private boolean mIsForHideFolder;
    /**
     * Parent directory of the last matching video in the folder being hidden; hideListOfVideo uses
     * it to pick the card or the internal path.
     */
    private String mPathOfHideFolder;
    private ArrayList<SAXPlayerVideoViewInfo> mListForHide;
    private ArrayList<SAXPlayerVideoViewInfo> mListForHideFI;
    private ArrayList<SAXPlayerDbModel> mList_private;
    /**
     * Dot-prefixed path produced by the last hide; it is read straight after the rename to build
     * the private-list record.
     */
    private String mHideFilePath;
    private ArrayList<SAXPlayerVideoViewInfo> mFilterNames;
    /**
     * Third segment of the last path passed to getStorageName; it keeps its previous value when
     * canonicalisation throws.
     */
    private String mStorageName;
    private ArrayList<SAXPlayerVideoViewInfo> mListForHideInter;
    /**
     * Card videos waiting to be hidden; it stays filled across the picker round trip so
     * fileOperationAfterPermission can finish the hide.
     */
    private ArrayList<SAXPlayerVideoViewInfo> mListForHideExter;
    /**
     * Pending-operation flag for a card delete, paired with mPathOfDeletingFile.
     */
    private boolean mIsForDeleteFile;
    private String mPathOfDeletingFile;

    private boolean isPerMissionGranted;
    private SAXPlayerFIleUtilHelper mFIleUtilHelper;
    /**
     * Video count per folder as text, aligned with mVideoFolder; an entry is an empty string when
     * no video matched the name.
     */
    private ArrayList<String> mFolderVideoCounts;
    /**
     * Third segment of the first removable storage root, compared with getStorageName results to
     * route operations to the card.
     */
    private String mSdCardName;
    private FragmentManager mFragmentManager;
    private SAXPlayerUtilHelper mUtilHelper;
    private ImageView mImg_tbMainPrivateFolder;
    private DividerItemDecoration mDividerItemDecoration;
    private SAXPlayerDbHelper mDbHelper;
    /**
     * False until the first onResume after onCreate, so that resume does not repeat the
     * getSessionData call onCreate already made.
     */
    private boolean hasResumedOnce;
    /**
     * Remembers whether the resume bar was showing, so closeSearchLayout can restore it.
     */
    private boolean mResume_visible;
    private boolean isSearchLayoutOpen;
    private boolean isSetNeverAskedPermission;
    /**
     * Counts permission results with a request code other than STORAGE_PERMISSION_CODE; the
     * snackbar is shown only for the first one.
     */
    private int mPermissionCount =0;
    private ImageView mImgTbHideMultiple;
    /**
     * Number of ticked folders shown in the action bar; prepareSelection changes it by one per
     * checkbox change.
     */
    private int counter;
    /**
     * Request code of the document-tree picker; onActivityResult only acts on results that carry
     * this code.
     */
    private static final int REQUEST_CODE_STORAGE_ACCESS = 99;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // oMethod is built from the interstitialAdView field, which is already set by field
        // initialisation before onCreate runs. The root layout is bound before the permission
        // check because the permission snackbar needs it as its anchor even when access is denied.
        // The setup calls run in dependency order: the notification dialog is built before it can
        // be shown, the progress bar and lists exist before populateFolder fills them, and the
        // resume bar and database cleanup read mAllVideosData only after it is populated.
        // getSdCard sets mSdCardName, which later rename, hide and delete calls need. Without
        // permission only the request is made, and onRequestPermissionsResult recreates the
        // activity once it is granted.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdmxplayer_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        oMethod=new Method(this,interstitialAdView);
        try {
            bindViewForSnackBarForPermission();
            if (isReadStorageAllowed()) {
                createNotificationAccessDialog();
                checkNotificationAccess();
                createFolderToStoreAge();
                isPerMissionGranted = true;
                showProgressBar();
                mDbHelper = new SAXPlayerDbHelper(SAXPlayerMainActivity.this);
                hasResumedOnce=false;
                initToolBar();
                initViews();
                initObject();
                toolbarClick();
                getViewClick();
                populateFolder();
                getTypeAndPopulateRv();
                getSessionData();
                compareDataToDbData();
                refreshRv();
                getSdCard();
                searchOnRv();
                return;
            } else {
                isPerMissionGranted = false;
                requestStoragePermission();
            }
        }catch (Exception e){
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
            e.printStackTrace();
        }
    }
    private void bindViewForSnackBarForPermission() {
        mRl_mainLayout=findViewById(R.id.rl_container_main);
    }

    /**
     * Shows the access dialog unless this package is among the enabled notification listeners;
     * otherwise it starts SAXPlayerNotificationService. mNotificationAccessDialog must already
     * exist, so createNotificationAccessDialog has to run first.
     */
    public void checkNotificationAccess(){
        if (!NotificationManagerCompat.getEnabledListenerPackages(this) .contains(getPackageName())) {
            mNotificationAccessDialog.show();
        }else {
            startService(new Intent(this,SAXPlayerNotificationService.class));
        }
    }

    private void showErrorToast() {
        SAXPlayerUtilHelper.showToast(this,"Some error occur");
    }

    /**
     * Takes the first removable root and keeps its third slash segment; for example
     * "/storage/card" splits into "", "storage", "card", so mSdCardName becomes "card". A failure
     * leaves mSdCardName unset.
     */
    public void getSdCard() {
        try {
            if (SAXPlayerUtilHelper.externalMemoryAvailable(this)){
                String[] split = getStorageDirectories(this)[0].split(Pattern.quote("/"));
                mSdCardName = split[2];
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Resolves the path canonically, takes its parent and returns the third segment. For example,
     * folder "/storage/card/Movies" has parent "/storage/card", which gives "card"; file
     * "/storage/emulated/0/Movies/a.mp4" gives "emulated". The result is also stored in
     * mStorageName, and on IOException the previous value is returned.
     */
    public String getStorageName(String path){
        try {
            String[] split = new File(path).getCanonicalFile().getParent().split(Pattern.quote("/"));
            mStorageName = split[2];
        }catch (IOException e){
            e.printStackTrace();
        }
        return mStorageName;
    }

    /**
     * True only when there are at least two app-specific external directories and the first two
     * are non-null, meaning a second volume is mounted.
     */
    public static boolean externalMemoryAvailable(Activity context) {
        File[] storages = ContextCompat.getExternalFilesDirs(context, null);
        return storages.length > 1 && storages[0] != null && storages[1] != null;
    }

    public static String[] getStorageDirectories(Context context) {
        // Final list of paths
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        // Each app-specific directory, such as "/storage/card/Android/data/<package>/files", is
        // cut at "/Android" to leave the volume root "/storage/card". The root is kept when the
        // system reports the volume as removable (API 21 and up) or when the SECONDARY_STORAGE
        // variable contains it.
        final List<String> availableDirectories = new ArrayList<String>();

        File[] externalFilesDirs = context.getExternalFilesDirs(null);

        for (File file : externalFilesDirs) {
            String applicationSpecificAbsolutePath = file.getPath();
            String rootPath =
                    applicationSpecificAbsolutePath.split("/Android")[0];

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Environment.isExternalStorageRemovable(file)) || (secondaryStorage != null && secondaryStorage.contains(rootPath))) {
                availableDirectories.add(rootPath);
            }
        }
        return availableDirectories.toArray(new String[availableDirectories.size()]);
    }

    /**
     * Removes database rows whose stored name no longer matches any current video path, so
     * durations are not kept for files that disappeared. One model object is reused for each
     * delete, and only its id is set.
     */
    private void compareDataToDbData() {
        ArrayList<SAXPlayerDbModel> mList = mDbHelper.getAllDurationFiles();
        ArrayList<String> mListDbPath = new ArrayList<>();
        ArrayList<String> mListAll = new ArrayList<>();
        for (SAXPlayerVideoViewInfo viewInfo : mAllVideosData) {
            mListAll.add(viewInfo.getFilePath());
        }
        for (SAXPlayerDbModel save : mList) {
            mListDbPath.add(save.getName());
        }
        SAXPlayerDbModel delete = new SAXPlayerDbModel();
        for (int i = 0; i < mListDbPath.size(); i++) {
            if (!mListAll.contains(mListDbPath.get(i))) {
                delete.setId(getId(mList, mListDbPath.get(i)));
                mDbHelper.deleteData(delete);
            }
        }
    }
    /**
     * Returns the id of the first row whose name equals the given name, or 0 when none does. Here
     * every name comes from the same list, so a match is always found.
     */
    public int getId(ArrayList<SAXPlayerDbModel> mList, String name) {
        for (SAXPlayerDbModel save : mList) {
            if (save.getName().equals(name)) {
                return save.getId();
            }
        }
        return 0;
    }
    /**
     * Nothing happens when no resume path is stored. Otherwise the loop hides the bar for each
     * non-matching video and stops at the first path that contains the stored name, which shows
     * the bar with the title, the thumbnail and "current/total". The bar therefore ends up visible
     * exactly when such a video exists. An empty video list leaves the bar as it was, except that
     * mResume_visible is set to true.
     */
    private void getSessionData() {
       if (!mSessionManager.getVideoNameForResume().equalsIgnoreCase("")){
            mResume_visible = true;
            String name = mSessionManager.getVideoNameForResume();
            for (SAXPlayerVideoViewInfo viewInfo : mAllVideosData) {
                if (viewInfo.getFilePath() != null && viewInfo.getFilePath().contains(name)) {
                    if (mRv_Search.getVisibility() == View.VISIBLE){
                    }
                    mRl_resumePlayer.setVisibility(View.VISIBLE);
                    File file = new File(mSessionManager.getVideoNameForResume());
                    mTv_videoTitle.setText(SAXPlayerFIleUtilHelper.stripExtension(file.getName()));
                    Glide.with(this).load(mSessionManager.getVideoNameForResume()).into(mImg_VideoThumb);
                    mTv_videoDuration.setText(String.format("%s/%s",mSessionManager.getVideoDurationCurrentForResume(), mSessionManager.getVideoDurationTotalForResume()));
                    break;
                } else {
                    mResume_visible = false;
                    mRl_resumePlayer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Scans running services for the floating player's class name; the resume-bar click uses it to
     * stop that service before it opens the full player.
     */
    public boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager
                .RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SAXPlayerFloatingService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Action mode needs at least one folder; otherwise a toast is shown and the toolbars stay as
     * they are.
     */
    private void showActionMode() {
        try {
            if (mFolderVideoCounts.isEmpty()){
                SAXPlayerUtilHelper.showToast(this,"No Folder Available");
                return;
            }
            isInActionMode = true;
            mRl_tbAction.setVisibility(View.VISIBLE);
            mRl_toolbar.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
            showErrorToast();
        }
    }

    private void toolbarClick() {
        mImg_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAXPlayerMainActivity.this.showPopMenu(v);
            }
        });
    }

    /**
     * One popup serves both toolbars: the main toolbar's icon gets the main menu, and any other
     * anchor (the action bar's more icon) gets the action menu. Clicks go to onMenuItemClick.
     */
    public void showPopMenu(View v) {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(SAXPlayerMainActivity.this, R.style.PopupMenu), v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        if (v.getId() == R.id.img_toolbar_main){
            inflater.inflate(R.menu.hdmxplayermenu_main, popup.getMenu());
        }
        else {
            inflater.inflate(R.menu.hdmxplayermenu_action, popup.getMenu());
        }
        popup.show();
    }

    private void initToolBar() {
        mToolbar = findViewById(R.id.tb_main);
        setSupportActionBar(mToolbar);
    }
    @Override
    public void onBackPressed() {
        try {
            if (mFragmentManager.popBackStackImmediate()) {
                return;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        startActivity(new Intent(this, MainScreen.class));
        finish();
    }

    /**
     * Asks for write and read together under STORAGE_PERMISSION_CODE, so in the result
     * grantResults[0] is write and grantResults[1] is read. Nothing is requested when write is
     * already granted.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(SAXPlayerMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

        } else
            ActivityCompat.requestPermissions(SAXPlayerMainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_CODE);
    }

    /**
     * Only read access decides whether onCreate sets up the screen.
     */
    private boolean isReadStorageAllowed() {
        return ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.rv_main);
        mRefreshLayout = findViewById(R.id.srl_main);
        mImg_toolbar = findViewById(R.id.img_toolbar_main);
        mRl_resumePlayer = findViewById(R.id.rl_player);
        mTv_videoTitle = findViewById(R.id.tv_videoTitle_main);
        mTv_videoDuration = findViewById(R.id.tv_duration_main);
        mImg_VideoThumb = findViewById(R.id.img_videoThumb_main);
        mTv_noVideo = findViewById(R.id.tv_main_noVideo);

        mRl_tbAction = findViewById(R.id.rl_tbMain_actionMode);
        mRl_toolbar = findViewById(R.id.rl_tbMain);
        mImg_tbActionMore = findViewById(R.id.img_tbMain_actionMore);
        mImg_tbActionClose = findViewById(R.id.img_tbMainAction_Close);
        mImg_tbActionDelete = findViewById(R.id.img_tbMain_actionDelete);
        mTv_tbActionSelected = findViewById(R.id.tv_tbMainSelected);

        mImg_opensSearch = findViewById(R.id.img_tbMain_OpenSearch);
        mImg_tbSeacrhBack = findViewById(R.id.img_tbMainSearch_back);
        mImg_tbSearchClose = findViewById(R.id.img_tbMainSearch_close);
        mRl_tbSearch = findViewById(R.id.rl_tbMainSearch);
        mEt_search = findViewById(R.id.et_tbMainSearch);
        mRv_Search = findViewById(R.id.rv_search_main);
        mImg_tbMainPrivateFolder = findViewById(R.id.img_tbMainPrivateFolder);
        mImgTbHideMultiple = findViewById(R.id.img_tbMain_hideMultiple);

    }

    /**
     * Wires the three search-bar buttons and the text watcher. Clearing the text leaves the search
     * open, while the back arrow restores the folder list.
     */
    public void searchOnRv() {
        try {
            mImg_opensSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearchLayout();
                }
            });

            mImg_tbSearchClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEt_search.setText("");
                }
            });

            mImg_tbSeacrhBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSearchLayout();
                }
            });

            searchWithEditText();

        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    private void searchWithEditText() {
        try {
            mEt_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only edits made while the field has focus trigger a search, so text set from
                    // code while focus is elsewhere does not re-run the filter.
                    if (getCurrentFocus() == mEt_search) {
                        SAXPlayerMainActivity.this.searchVideos(s.toString());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Case-insensitive substring match on titles; for example, "trip" matches "Summer TRIP.mp4". A
     * new adapter is built on every keystroke, and the search list replaces the folder list and
     * the resume bar. Search-row clicks read mFilterNames by position, so it must be the list that
     * adapter was built from.
     */
    public void searchVideos(String query) {
        mFilterNames = new ArrayList<SAXPlayerVideoViewInfo>();
        try {
            for (SAXPlayerVideoViewInfo s : mAllVideosData) {
                if (s.getTitle().toLowerCase().contains(query.toLowerCase())) {
                    mFilterNames.add(s);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
        mLayoutManager = new LinearLayoutManager(this);
        mSearchAdapter = new SAXPlayerSearchAdapter(mFilterNames, this);
        mRv_Search.setVisibility(View.VISIBLE);
        mRl_resumePlayer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mRv_Search.setAdapter(mSearchAdapter);
        mRv_Search.setLayoutManager(mLayoutManager);
        mSearchAdapter.setOnItemClickListener(this);
    }

    /**
     * Restores the folder view and re-enables pull to refresh. After the first resume it also
     * refreshes the resume bar from the session, since playback may have changed it while search
     * was open.
     */
    public void closeSearchLayout() {
        isSearchLayoutOpen = false;
        mRefreshLayout.setEnabled(true);
        mEt_search.setText("");
        mFilterNames.clear();
        mRecyclerView.setVisibility(View.VISIBLE);
        mRl_toolbar.setVisibility(View.VISIBLE);
        mRl_tbSearch.setVisibility(View.GONE);
        mRv_Search.setVisibility(View.GONE);
        SAXPlayerUtilHelper.hideKeyboard(this);
        if (mResume_visible){
            mRl_resumePlayer.setVisibility(View.VISIBLE);
        }
        if (hasResumedOnce) {
            getSessionData();
        }
    }

    /**
     * Pull to refresh is disabled while searching so a swipe cannot rebuild the folder list under
     * the search results.
     */
    public void openSearchLayout() {
        try {
            isSearchLayoutOpen = true;
            mRefreshLayout.setEnabled(false);
            mEt_search.requestFocus();
            mRl_toolbar.setVisibility(View.GONE);
            mRl_tbSearch.setVisibility(View.VISIBLE);
            mRl_resumePlayer.setVisibility(View.GONE);
            SAXPlayerUtilHelper.showKeyboard(this, mEt_search);
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * An empty or null folder list shows the "no video" text. Otherwise a new folder adapter is
     * built over the name and count lists, and the progress bar is hidden in both cases.
     */
    private void getTypeAndPopulateRv() {
        try {
            if (mVideoFolder == null || mVideoFolder.isEmpty()) {
                mProgressBar.setVisibility(View.GONE);
                mTv_noVideo.setVisibility(View.VISIBLE);
            } else {
                mTv_noVideo.setVisibility(View.GONE);
                mAdapter = new SAXPlayerVideoFolderAdapter(mVideoFolder,mFolderVideoCounts, SAXPlayerMainActivity.this);
                mLayoutManager = new LinearLayoutManager(SAXPlayerMainActivity.this);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(SAXPlayerMainActivity.this);
                mProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Ad callback: when the tag is "OpenList_of_video" it opens the folder at pos.
     * recyclerViewListClicked passes that same tag string, so the two must stay identical.
     */
    InterstitialAdView interstitialAdView = new InterstitialAdView() {
        @Override
        public void position(int pos, String tagName, String adType) {
            switch (tagName) {
                case "OpenList_of_video": {
                    opennextlist(pos);
                    break;
                }
                default:
            }
        }
    };
    Method oMethod;
    @Override
    public void recyclerViewListClicked(View v, int position) {
        try {
            if (v.getId() == R.id.img_row_more) {
                SAXPlayerBottomSheetDialogView bottomSheetDialog = new SAXPlayerBottomSheetDialogView();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                bundle.putString("name_file", mVideoFolder.get(position));
                bottomSheetDialog.setArguments(bundle);
                bottomSheetDialog.show(getSupportFragmentManager(), "exampleBottomSheet");
            } else if (v.getId() == R.id.cv_roe_main) {
                closeAction();
                oMethod.CallinterstitialadsShowing(position,"OpenList_of_video","0",true);
            } else if (v.getId() == R.id.cv_row_videoList) {
                Intent intent = new Intent(this, SAXPlayerPlayer.class);
                intent.putExtra("FROM", "main_search");
                intent.putExtra("video_url_search", mFilterNames.get(position).getFilePath());
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }
    /**
     * Opens the video list for the folder name at this index, tagged "main_page" so the list
     * screen knows its source.
     */
    public void opennextlist(int position){
        try {
            String name = mVideoFolder.get(position);
            Intent intent = new Intent(this, SAXPlayerVideoList.class);
            intent.putExtra("FROM", "main_page");
            intent.putExtra("mName", name);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void recyclerViewListLongClicked(View v, int position) {
        showActionMode();
    }

    /**
     * Rebuilds the three parallel lists from a fresh media query. Entries whose file is gone are
     * removed, and j is stepped back so the element shifted into the same slot is checked too.
     * Each bucket name not yet present (case-insensitive) is appended with the parent directory of
     * that first video. A null bucket name becomes the text "null" and is skipped, and counts are
     * appended afterwards in folder order.
     */
    public void populateFolder() {
        try {
            mAllVideosData.clear();
            mVideoFolder.clear();
            mVideoFolderPath.clear();
            mFolderVideoCounts.clear();
            mProgressBar.setVisibility(View.VISIBLE);
            SAXPlayerGetVideos getVideos=new SAXPlayerGetVideos();
            getVideos.getAllVideosData(this,mAllVideosData);

            for (int j = 0; j < mAllVideosData.size(); j++) {
                File file=new File(mAllVideosData.get(j).getFilePath());
                if (!file.exists()){
                    mAllVideosData.remove(j);
                    j--;
                }
            }
            int i = 0;
            while (i < mAllVideosData.size()) {
                int j = 0;
                while (true) {
                    if (j >= mVideoFolder.size()) {
                        break;
                    } else if (mVideoFolder.get(j).equalsIgnoreCase(mAllVideosData.get(i).getBucketName())) {
                        break;
                    } else {
                        j++;
                    }
                }
                if (j == mVideoFolder.size()) {
                    if (!String.valueOf(mAllVideosData.get(i).getBucketName()).equalsIgnoreCase("null")) {
                        mVideoFolder.add(String.valueOf(mAllVideosData.get(i).getBucketName()));
                        mVideoFolderPath.add(String.valueOf(new File(mAllVideosData.get(i).getFilePath()).getParentFile()));
                    }
                }
                i++;
            }

            for (String s : mVideoFolder) {
                getVideoCount(s);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }

    }

    /**
     * count starts at 1 and is recorded before it is incremented, so videoCount ends as the number
     * of matches; three matching videos give "3". A folder with no case-insensitive match gets "".
     * After an exception the method returns without appending.
     */
    private void getVideoCount(String name) {
        int count = 1;
        String videoCount = "";
        for (int j = 0; j < mAllVideosData.size(); j++) {
            try {
                if (name.equalsIgnoreCase(mAllVideosData.get(j).getBucketName())) {
                    videoCount = String.valueOf(count);
                    count++;
                }
            }catch (Exception e){
                e.printStackTrace();
                SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
                return;
            }
        }
        mFolderVideoCounts.add(videoCount);
    }

    @Override
    public void onClicked(String tag, int holderPos) {
        try {
            if (tag.equalsIgnoreCase("for_hide")) {
                openConfirmHideDialog(holderPos);
            } else if (tag.equalsIgnoreCase("properties_main")) {
                openPropertiesDialog(holderPos);
            } else if (tag.equalsIgnoreCase("rename_main")) {
                openRenameDialog(holderPos, getName(holderPos));
            } else if (tag.equalsIgnoreCase("delete_main")) {
                deleteFromFromBottomView(holderPos);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * The "Bottom" source makes deleteFolder delete the single folder at holderPos instead of the
     * ticked selection.
     */
    private void deleteFromFromBottomView(int holderPos) {
        showDeleteDialog("Bottom",holderPos);
    }

    private String getName(int holderPos) {
        return mVideoFolder.get(holderPos);
    }
    /**
     * The edit box is prefilled with the current folder name; "Rename" passes the edited text and
     * the folder index to renameFile.
     */
    private void openRenameDialog(int holderPos, String holderName) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SAXPlayerMainActivity.this);
            final EditText editText = new EditText(SAXPlayerMainActivity.this);
            editText.setText(holderName);
            builder.setView(editText);
            builder.setTitle("Rename to");
            builder.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SAXPlayerMainActivity.this.renameFile(editText.getText().toString(), holderPos);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(SAXPlayerMainActivity.this, "Cancel", Toast.LENGTH_SHORT).show();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Renames the folder at this index of mVideoFolderPath. A blank name, or one equal to the
     * current name ignoring case, returns at once; for example "movies" for ".../Movies" does
     * nothing.
     */
    public void renameFile(String newName, int position) {
        try {
            String path = mVideoFolderPath.get(position);
            File file = new File(mVideoFolderPath.get(position));
            String name = file.getName();
            if (newName.trim().length() == 0 || newName.equalsIgnoreCase(name)) {
                return;
            } else {
                checkForSdcardFile(path, newName);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Builds the dialog once, non-cancelable, with a transparent window background. "Allow" opens
     * the notification-listener settings, and both buttons dismiss it.
     */
    private void createNotificationAccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SAXPlayerMainActivity.this);
        View view = getLayoutInflater().inflate(R.layout.hdmxplayeralert_notification, null);
        builder.setView(view);
        builder.setCancelable(false);
        Button allow = view.findViewById(R.id.btn_notification_alert_allow);
        Button cancel = view.findViewById(R.id.btn_notification_alert_cancel);
        TextView mTv_notificationText = view.findViewById(R.id.tv_notification_alert_text);
        mTv_notificationText.setText(getString(R.string.app_name).concat(" "+getString(R.string.notification_dialog)));
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAXPlayerMainActivity.this.openNotificationPermissionSetting();
                mNotificationAccessDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationAccessDialog.dismiss();
            }
        });
        mNotificationAccessDialog = builder.create();
        mNotificationAccessDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Routes card paths to the SAF rename and all others to File.renameTo. If mSdCardName is unset
     * or the name lookup fails, the exception is caught and a toast is shown.
     */
    private void checkForSdcardFile(String path, String newName) {
        try {
            if (getStorageName(path).equalsIgnoreCase(mSdCardName)) {
                renameExternalFile(path, newName);
            } else {
                renameInternalFile(path, newName);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }

    }

    public void openNotificationPermissionSetting(){
        Intent intent=new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        startActivity(intent);
    }

    /**
     * The path and name are saved before the permission check so the picker flow can resume the
     * same rename. A matching persisted permission renames at once; otherwise the flag is set and
     * the hint dialog opens.
     */
    private void renameExternalFile(String path, String newName) {
        try {
            mPathOfRenameFileExternal = path;
            mNewNameOfExternalFile = newName;
            if (checkForPermission()) {
                renameExternalFileAfterPermission(Uri.parse(mSessionManager.getTreeUri()),
                        mPathOfRenameFileExternal, mNewNameOfExternalFile);
                return;
            }
            isForRenameFile=true;
            promoteForSAFDialog();
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Walks the tree from its root using path segments from index 3 on; for example
     * "/storage/card/Movies/Trip" splits into "", "storage", "card", "Movies", "Trip", so the walk
     * follows "Movies" then "Trip". This assumes the granted tree is the card root. A missing
     * segment makes findFile return null, and the rename is then skipped.
     */
    private void renameExternalFileAfterPermission(Uri mTreeUri,
                                                   String path, String newName) {
        try {
            DocumentFile documentFile=DocumentFile.fromTreeUri(this,mTreeUri);
            File file = new File(path);
            String targetPath = file.getPath();
            String[] splitStr = targetPath.split("\\/");
            for (int i = 3; i < splitStr.length; i++) {
                if (documentFile != null) {
                    documentFile = documentFile.findFile(splitStr[i]);
                }
            }
            if (documentFile != null) {
                renameDocumentFile(documentFile, path, newName);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }

    }

    /**
     * DocumentFile.renameTo takes only the new display name, taken from the sibling File built in
     * getValidNameDocumentFileForRename. The new full path, kept in mRenameTo, is then sent to the
     * media scanner.
     */
    private void renameDocumentFile(DocumentFile documentFile,
                                    String path, String newFileName) {
        try {
            if (documentFile.renameTo(getValidNameDocumentFileForRename(documentFile, path, newFileName).getName())) {
                mUtilHelper.scanFile(mRenameTo.getAbsolutePath(), this);
                mProgressBar.setVisibility(View.VISIBLE);
                updateUiWithHandler();
            } else {
                SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "some Error occurs");
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Waits one second after the scan request, then rebuilds the list, hides the spinner and
     * confirms the rename. The Handler uses the calling thread's looper, here the main thread.
     */
    public void updateUiWithHandler() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SAXPlayerMainActivity.this.refresh();
                    mProgressBar.setVisibility(View.GONE);
                    SAXPlayerUtilHelper.showSnackBar(SAXPlayerMainActivity.this, mRecyclerView, "Folder is Renamed");
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }

    }

    /**
     * Builds the File next to the original with the new name and stores it in mRenameTo for the
     * later scan; the DocumentFile argument is not read.
     */
    private File getValidNameDocumentFileForRename(DocumentFile documentFile,
                                                   String path, String newFileName) {
        File file = new File(path);
        mRenameTo = new File(file.getParent(), newFileName);
        return mRenameTo;
    }

    private void promoteForSAFDialog() {
        showSelectPathDialog();
    }

    /**
     * True only when at least one URI permission is persisted and the first one equals the tree
     * URI saved in the session.
     */
    private boolean checkForPermission() {
        int temp = 0;
        List<UriPermission> persistedUriPermissions = this.getContentResolver().getPersistedUriPermissions();
        if (persistedUriPermissions.size() > 0) {
            if (itHasHasProperStoreUri(persistedUriPermissions)) {
                temp = 1;
            }
        }
        if (temp == 1 ){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * After a successful rename the new path is scanned and the list reloads after a delay; on
     * failure only a snackbar is shown.
     */
    private void renameInternalFile(String fileFullPath, String newFileName) {
        if (renameVideoFile(fileFullPath, newFileName)) {
            mUtilHelper.scanFile(mRenameTo.getAbsolutePath(), this);
            mProgressBar.setVisibility(View.VISIBLE);
            updateUiWithHandler();
        } else {
            SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "Some error occurs");
        }
    }

    /**
     * mRenameTo is only reassigned when the source exists; otherwise the previous target is passed
     * to renameTo.
     */
    private boolean renameVideoFile(String mFileFullPath, String mNewFileName) {
        File file = new File(mFileFullPath);
        if (file.exists()) {
            mRenameTo = new File(file.getParent(), mNewFileName);
        }
        return file.renameTo(mRenameTo);
    }

    /**
     * Collects the folder's videos by case-insensitive bucket match and records the parent of the
     * last match as mPathOfHideFolder. It then drops any whose file is missing, again stepping the
     * index back after a removal, and hands the list on. mListForHide is cleared first because the
     * same list object is reused on every call.
     */
    public void hideFolderAllVideo(int pos) {
        try {
            mListForHide.clear();
            String folderName = mVideoFolder.get(pos);
            if (mAllVideosData != null && !mAllVideosData.isEmpty() && !folderName.isEmpty()) {
                for (int i = 0; i < mAllVideosData.size(); i++) {
                    if (folderName.equalsIgnoreCase(mAllVideosData.get(i).getBucketName())) {
                        mListForHide.add(mAllVideosData.get(i));
                        File file= new File(mAllVideosData.get(i).getFilePath());
                        mPathOfHideFolder = String.valueOf(file.getParentFile());
                    }
                }
                for (int i=0;i<mListForHide.size();i++){
                    File file=new File(mListForHide.get(i).getFilePath());
                    if (!file.exists()){
                        mListForHide.remove(i);
                        i--;
                    }
                }
            }
            hideListOfVideo(mListForHide);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * OK hides every video of the chosen folder; Cancel just dismisses.
     */
    private void openConfirmHideDialog(int itemPosition) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SAXPlayerMainActivity.this);
            builder.setTitle(R.string.lock_conform);
            builder.setMessage(R.string.lock_conform_desc);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SAXPlayerMainActivity.this.hideFolderAllVideo(itemPosition);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mConformHideDialog.dismiss();
                }
            });
            mConformHideDialog = builder.create();
            mConformHideDialog.show();
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * The storage name of the folder decides the route. For the card, the list is copied into
     * mListForHideExter so it is still there if the picker has to run before the hide can finish.
     */
    private void hideListOfVideo(ArrayList<SAXPlayerVideoViewInfo> listForHide) {
        try {
            getStorageName(mPathOfHideFolder);
            if (getStorageName(mPathOfHideFolder).equalsIgnoreCase(mSdCardName)) {
                if (listForHide != null && mListForHideExter != null) {
                    mListForHideExter.clear();
                    mListForHideExter.addAll(listForHide);
                }
                hideFOlderExternal(listForHide);
            } else {
                hideFOlderInternal(listForHide);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Each video is renamed to a dot-prefixed name in the same folder. Its old path is rescanned,
     * and a record with duration, hidden path and hidden name is appended to the session's private
     * list. A duration that Long.valueOf cannot parse stops the loop, and files already processed
     * stay hidden. The list is reloaded after each file.
     */
    private void hideFOlderInternal(ArrayList<SAXPlayerVideoViewInfo> listForHide) {
        for (int i = 0; i < listForHide.size(); i++) {
            try {
                File file = new File(listForHide.get(i).getFilePath());
                if (hideFile(file)) {
                    mUtilHelper.scanFile(listForHide.get(i).getFilePath(), this);
                    SAXPlayerDbModel save = new SAXPlayerDbModel();
                    save.setDuration(Long.valueOf(listForHide.get(i).getDuration()));
                    save.setVideo_path(mHideFilePath);
                    save.setName(new File(mHideFilePath).getName());
                    mList_private.clear();
                    mList_private = mSessionManager.getPrivateDataList();
                    mList_private.add(save);
                    mSessionManager.setPrivateDataList(mList_private);
                    SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "Folder is locked");
                    refresh();
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
                SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
                break;
            }
        }
    }

    /**
     * With no persisted URI permission, the flag is set and the hint dialog starts the picker
     * flow. With one that does not match the saved tree URI, nothing happens.
     */
    private void hideFOlderExternal(ArrayList<SAXPlayerVideoViewInfo> listForHide) {
        try {
            List<UriPermission> persistedUriPermissions = this.getContentResolver().getPersistedUriPermissions();
            if (persistedUriPermissions.size() <= 0) {
                mIsForHideFolder=true;
                showSelectPathDialog();
            } else {
                if (itHasHasProperStoreUri(persistedUriPermissions)) {
                    hideFOlderDataExternal(listForHide, persistedUriPermissions.get(0).getUri());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }
    /**
     * The tree walk starts again from the root for every file, following path segments from index
     * 3 on as in renameExternalFileAfterPermission. A duration Integer.parseInt cannot read stops
     * the loop.
     */
    private void hideFOlderDataExternal(ArrayList<SAXPlayerVideoViewInfo> listForHide, Uri mTreeUri) {
        for (int i = 0; i < listForHide.size(); i++) {
            try {
                DocumentFile documentFile =DocumentFile.fromTreeUri(this,mTreeUri);
                File file = new File(listForHide.get(i).getFilePath());
                int duration=Integer.parseInt(listForHide.get(i).getDuration());
                String targetPath = file.getPath();
                String[] splitStr = targetPath.split("\\/");
                for (int j = 3; j < splitStr.length; j++) {
                    if (documentFile != null) {
                        documentFile = documentFile.findFile(splitStr[j]);
                    }
                }
                if (documentFile != null) {
                    hideFileSdCardFinal(new File(listForHide.get(i).getFilePath()), documentFile,listForHide.get(i).getFilePath(), duration);

                }
            }catch (NumberFormatException e){
                e.printStackTrace();
                SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
                break;
            }
        }
    }
    /**
     * Only the last segment of the dot-prefixed path is given to DocumentFile.renameTo; for
     * example "/storage/card/Movies/a.mp4" becomes ".a.mp4" in the same folder. On success the old
     * path is rescanned and the private-list record is saved as in hideFOlderInternal.
     */
    private void hideFileSdCardFinal(File videoFile, DocumentFile documentFile, String path, int duration) {
        try {
            String originalName = videoFile.getName();
            String lastPath = videoFile.getParent();
            videoFile = new File(lastPath, "." + originalName);
            mHideFilePath = videoFile.getPath();
            if (documentFile.renameTo(mHideFilePath.substring(mHideFilePath.lastIndexOf("/") + 1))) {
                mUtilHelper.scanFile(path, this);
                SAXPlayerDbModel save = new SAXPlayerDbModel();
                save.setDuration(duration);
                save.setVideo_path(mHideFilePath);
                save.setName(new File(mHideFilePath).getName());
                mList_private.clear();
                mList_private = mSessionManager.getPrivateDataList();
                mList_private.add(save);
                mSessionManager.setPrivateDataList(mList_private);
                SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "Folder is locked");
                refresh();
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }

    }

    /**
     * Builds the dot-prefixed sibling, for example "a.mp4" to ".a.mp4", and stores its path in
     * mHideFilePath before renaming. The caller reads mHideFilePath only after this returns true.
     */
    public boolean hideFile(File videoFile) {
        File hiddenFile = null;
        try {
            if (videoFile.exists()){
                String originalName = videoFile.getName();
                String lastPath = videoFile.getParent();
                hiddenFile = new File(lastPath, "." + originalName);
                mHideFilePath = hiddenFile.getPath();
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
        try {
            return videoFile.renameTo(hiddenFile);
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
            return videoFile.renameTo(hiddenFile);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_main_: {
                SAXPlayerMainActivity.this.showActionMode();
                return true;
            }

            case R.id.action_main_settings: {
                try {
                    openSettingFragment();
                }catch (Exception e){
                    e.printStackTrace();
                    SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
                }
                return true;
            }
            case R.id.action_list_action_properties:
            case R.id.action_list_action_share:
                return true;
            default:
                return false;
        }
    }

    /**
     * The settings fragment is added over the main container with a back-stack entry, which is
     * what lets onBackPressed pop it.
     */
    private void openSettingFragment() {
        try {
            SAXPlayerSettings settings = new SAXPlayerSettings();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.add(R.id.rl_container_main, settings);
            transaction.addToBackStack("");
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
            showErrorToast();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_STORAGE_ACCESS && intent != null) {
            Uri mTreeUri = intent.getData();
            if (mTreeUri != null) {
                if (mFIleUtilHelper.isProperSdFolder(mTreeUri)) {
                    saveTreeUri(intent);
                    fileOperationAfterPermission(mTreeUri);
                } else {
                    SAXPlayerUtilHelper.showSnackBar(this, mRecyclerView, "Please select SDCARD");
                    selectSrRootFirstTime();
                }
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 100){
                Settings.System.canWrite(this);
            }
        }
    }

    /**
     * Looks up the DATA column of the first row for the given content URI; it returns null when
     * the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.MediaColumns.DATA };
        getContentResolver();
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        return s;
    }

    /**
     * Runs the single pending card operation in fixed priority (hide, then delete, then rename)
     * and clears its flag so it runs only once per grant.
     */
    private void fileOperationAfterPermission(Uri mTreeUri) {
        if (mIsForHideFolder) {
            mIsForHideFolder = false;
            hideFOlderDataExternal(mListForHideExter, mTreeUri);
        } else if (mIsForDeleteFile) {
            mIsForDeleteFile = false;
            deleteFileFromSd(this, mTreeUri, mPathOfDeletingFile);
        }
        else if (isForRenameFile){
            isForRenameFile=false;
            renameExternalFileAfterPermission(Uri.parse(mSessionManager.getTreeUri()),
                    mPathOfRenameFileExternal, mNewNameOfExternalFile);
        }
    }
    /**
     * v must be the row's CheckBox. Ticking adds the folder path, and unticking removes its first
     * occurrence; the counter moves by one either way and the action-bar label is updated.
     */
    public void prepareSelection(View v, final int position) {
        try {
            if (((CheckBox) v).isChecked()) {
                mList_selected.add(mVideoFolderPath.get(position));
                counter = counter + 1;
                updateCounter(counter);
            } else {
                mList_selected.remove(mVideoFolderPath.get(position));
                counter = counter - 1;
                updateCounter(counter);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }
    /**
     * Zero shows the string resource for no items; any other count is formatted by MessageFormat,
     * so 3 gives "3  items selected" and 1234 uses locale grouping, as in "1,234  items selected".
     */
    public void updateCounter(int counter) {
        if (counter == 0) {
            try {
                mTv_tbActionSelected.setText(R.string.zero_item);

            }catch (Exception e){
                e.printStackTrace();
                SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
            }
        } else {
            mTv_tbActionSelected.setText(MessageFormat.format("{0}  items selected", counter));
        }
    }

    /**
     * Leaves multi-select mode: clears the counter and the selection, swaps the toolbars back and
     * rebinds the rows. It needs mAdapter to exist.
     */
    public void closeAction() {
        counter = 0;
        isInActionMode = false;
        mTv_tbActionSelected.setText(R.string.zero_item);
        mRl_toolbar.setVisibility(View.VISIBLE);
        mRl_tbAction.setVisibility(View.GONE);
        mList_selected.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * source must be "action" (ticked folders; position ignored) or "Bottom" (the single folder at
     * position). Cancel also leaves action mode.
     */
    public void showDeleteDialog (final String source, final int position){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SAXPlayerMainActivity.this);
            builder.setTitle(R.string.delete_dialog);
            builder.setMessage(R.string.delete_message);
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SAXPlayerMainActivity.this.deleteFolder(source, position);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SAXPlayerMainActivity.this.closeAction();
                }
            });
            builder.create().show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * "action" deletes each ticked path and shows a toast when none is ticked; "Bottom" deletes
     * the folder path at pos. Action mode is closed afterwards in both cases.
     */
    public void deleteFolder (String source, int pos){
        try {
            if (source.equalsIgnoreCase("action")) {
                if (mList_selected.isEmpty()) {
                    Toast.makeText(this, "No video selected, no video delete", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < mList_selected.size(); i++) {
                        deleteFromDirectory(mList_selected.get(i));
                    }
                }
            } else if (source.equalsIgnoreCase("Bottom")) {
                deleteFromDirectory(mVideoFolderPath.get(pos));
            }
            closeAction();
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * The storage name picks SAF deletion for the card and recursive File deletion for internal
     * paths; the internal branch reloads the list afterwards.
     */
    private void deleteFromDirectory (String pathName){
        try {
            getStorageName(pathName);
            if (getStorageName(pathName).equalsIgnoreCase(mSdCardName)) {
                fromSdCard(pathName);
            } else {
                try {
                    delete(new File(pathName));
                    refresh();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Mirrors hideFOlderExternal: with no persisted permission the path is kept and the flag set
     * before the picker hint opens. A non-matching permission does nothing.
     */
    private void fromSdCard(String selected) {
        try {
            mPathOfDeletingFile = selected;
            List<UriPermission> persistedUriPermissions = this.getContentResolver().getPersistedUriPermissions();
            if (persistedUriPermissions.size() <= 0) {
                mIsForDeleteFile = true;
                showSelectPathDialog();
            } else if (itHasHasProperStoreUri(persistedUriPermissions)) {
                deleteFileFromSd(this, persistedUriPermissions.get(0).getUri(), mPathOfDeletingFile);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }

    }

    /**
     * Opens the system folder picker; the result comes back in onActivityResult under
     * REQUEST_CODE_STORAGE_ACCESS.
     */
    public void selectSrRootFirstTime() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, REQUEST_CODE_STORAGE_ACCESS);
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * "Yes" launches the picker. "Cancel" abandons the pending operation by dismissing, leaving
     * action mode and showing "Failed", but the pending flags are left as they were.
     */
    private void showSelectPathDialog() {
        View view = getLayoutInflater().inflate(R.layout.hdmxplayerhint_sdcard_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView Tv_yes = view.findViewById(R.id.tv_sdcard_hint_yes);
        TextView Tv_cancel = view.findViewById(R.id.tv_sdcard_hint_cancel);
        builder.setView(view);
        Tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAXPlayerMainActivity.this.selectSrRootFirstTime();
                mHintDialog.dismiss();
            }
        });
        Tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintDialog.dismiss();
                closeAction();
                Toast.makeText(SAXPlayerMainActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
        mHintDialog = builder.create();
        mHintDialog.show();
        mHintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Finds the target with the same segment walk from index 3 used for renames and hides, then
     * deletes it. The toast shows the size of mList_selected, and the adapter is updated with that
     * list whether or not the delete succeeded.
     */
    public void deleteFileFromSd(Context context, Uri mTreeUri, String filePath) {
        try {
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, mTreeUri);
            File file = new File(filePath);
            String targetPath = file.getPath();
            String[] splitStr = targetPath.split("\\/");
            for (int i = 3; i < splitStr.length; i++) {
                if (documentFile != null) {
                    documentFile = documentFile.findFile(splitStr[i]);
                }
            }
            if (documentFile != null) {
                if (documentFile.delete()) {
                    Toast.makeText(this, mList_selected.size() + " Video Is Deleted", Toast.LENGTH_SHORT).show();
                }
                mAdapter.updateAdapter(mList_selected);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first: the children of a directory go before the directory itself. Each
     * successful file delete is rescanned and the adapter updated; a directory's own delete result
     * is not checked.
     */
    private void delete(File f) throws IOException {
        try {
            if (f.isDirectory()) {
                for (File c : f.listFiles()) delete(c);
                f.delete();
            } else if (f.delete()) {
                mUtilHelper.scanFile(f.getAbsolutePath(), this);
                mAdapter.updateAdapter(mList_selected);
                mAdapter.notifyDataSetChanged();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    /**
     * Creates the lists, helpers, session and fragment manager that the rest of the setup in
     * onCreate relies on; it must run before populateFolder.
     */
    private void initObject() {
        mUtilHelper=new SAXPlayerUtilHelper();
        mAllVideosData = new ArrayList<>();
        mVideoFolder = new ArrayList<>();
        mVideoFolderPath = new ArrayList<>();
        mSessionManager=new SAXPlayerSessionManager(this);
        mList_selected=new ArrayList<>();
        mListForHide=new ArrayList<>();
        mListForHideFI=new ArrayList<>();
        mList_private=new ArrayList<>();
        mListForHideInter=new ArrayList<>();
        mListForHideExter=new ArrayList<>();
        mDividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mFIleUtilHelper=new SAXPlayerFIleUtilHelper();
        mFolderVideoCounts=new ArrayList<>();
        mFragmentManager=getSupportFragmentManager();
    }

    /**
     * Creates the hidden ".MyVideoPlayer" directory at the external storage root when it does not
     * exist yet.
     */
    private void createFolderToStoreAge() {
        String path = String.valueOf(Environment.getExternalStorageDirectory());
        File file = new File(path + "/.MyVideoPlayer");
        if (!file.exists()) {
            file.mkdir();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == STORAGE_PERMISSION_CODE) {
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        SAXPlayerMainActivity.this.showRequiredPerMissionSnack();
                    }
                }
                if (requestCode == STORAGE_PERMISSION_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createFolderToStoreAge();
                }
                if (requestCode == STORAGE_PERMISSION_CODE && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    recreate(); // onCreate now finds the permission and sets up the dialog, the views and the folder list
                }
            }else {
                mPermissionCount++;
                if (mPermissionCount==1){
                    showRequiredPerMissionSnack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,getString(R.string.some_error));
        }
    }

    /**
     * The indefinite snackbar stays until the user taps OK, which requests the permissions again.
     */
    private void showRequiredPerMissionSnack() {
        try {
            Snackbar snackbar = Snackbar.make(mRl_mainLayout, R.string.req_perm, Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SAXPlayerMainActivity.this.requestStoragePermission();
                        }
                    });
            snackbar.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wires the resume bar, the action-bar buttons, the private-folder shortcut and multi-hide.
     * The resume bar stops the floating service if it is running before it starts the full player.
     */
    private void getViewClick() {
        try {

            mRl_resumePlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SAXPlayerMainActivity.this.isMyServiceRunning(SAXPlayerMainActivity.this)) {
                        stopService(new Intent(SAXPlayerMainActivity.this, SAXPlayerFloatingService.class));
                    }
                    startActivity(new Intent(SAXPlayerMainActivity.this, SAXPlayerPlayer.class));
                }
            });

            mImg_tbActionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SAXPlayerMainActivity.this.showDeleteDialog("action",0);
                }
            });

            mImg_tbActionClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SAXPlayerMainActivity.this.closeAction();
                }
            });

            mImg_tbActionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SAXPlayerMainActivity.this.showPopMenu(v);
                }
            });

            mImg_tbMainPrivateFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SAXPlayerMainActivity.this, SAXPlayerPrivateFolder.class));
                }
            });

            mImgTbHideMultiple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SAXPlayerMainActivity.this.openConfirmHideDialogMultiple();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * OK hides the ticked folders and then leaves action mode; closeAction must come after hiding
     * because it clears mList_selected, which the hide reads.
     */
    public void openConfirmHideDialogMultiple() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SAXPlayerMainActivity.this);
        builder.setTitle(R.string.lock_conform);
        builder.setMessage(R.string.lock_conform_desc);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SAXPlayerMainActivity.this.hideMultipleFolderVideos();
                SAXPlayerMainActivity.this.closeAction();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConformHideDialog.dismiss();
                SAXPlayerMainActivity.this.closeAction();
            }
        });
        mConformHideDialog = builder.create();
        mConformHideDialog.show();
    }

    /**
     * Rewrites mList_selected in place from full paths to last segments. For example "/s/Movies",
     * "/s/Clips" becomes "Movies", "Clips": each pass appends the name and removes the head, and
     * the index stays at 0 while count is below the size. Videos whose bucket name is in that list
     * (case-sensitive) are then split by storage name into card and internal lists, and each
     * non-empty list goes through its own hide path.
     */
    public void hideMultipleFolderVideos() {
        try {
            mListForHideFI.clear();
            int count=0;
            for (int i=0;i<mList_selected.size();i++){
                count++;
                mList_selected.add(mList_selected.get(i).substring(mList_selected.get(i).lastIndexOf("/") + 1));
                mList_selected.remove(i);
                if (count<mList_selected.size()){
                    i--;
                }
            }
            for (int i = 0; i < mAllVideosData.size(); i++) {
                if (mList_selected.contains(mAllVideosData.get(i).getBucketName())) {
                    mListForHideFI.add(mAllVideosData.get(i));
                }
            }
            if (mListForHideInter != null && mListForHideExter != null) {
                mListForHideExter.clear();
                mListForHideInter.clear();
            }
            for (int i = 0; i < mListForHideFI.size(); i++) {
                String pathForCountFile = mListForHideFI.get(i).getFilePath();
                if (getStorageName(pathForCountFile).equalsIgnoreCase(mSdCardName)) {
                    mListForHideExter.add(mListForHideFI.get(i));
                } else {
                    mListForHideInter.add(mListForHideFI.get(i));
                }
            }
            if (mListForHideExter != null && !mListForHideExter.isEmpty()) {
                hideFOlderExternal(mListForHideExter);
            }
            if (mListForHideInter != null && !mListForHideInter.isEmpty()) {
                hideFOlderInternal(mListForHideInter);
            }
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }
    private void openPropertiesDialog(int holderPos) {

    }

    /**
     * Posts the reload to the refresh layout's queue so it runs on the UI thread after pending
     * layout work. The spinner is switched on and off around a synchronous reload inside the same
     * Runnable.
     */
    public void refresh() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refreshThRvData();
                mRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Pull to refresh stops the spinner at once and then rebuilds the folder list synchronously.
     */
    private void refreshRv() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(false);
                refreshThRvData();
            }
        });
    }

    /**
     * Rebuilds everything in order: folder lists, then a new adapter, then the resume bar, which
     * needs the new video list. An empty folder list skips the adapter notify.
     */
    public void refreshThRvData() {
        mRecyclerView.removeItemDecoration(mDividerItemDecoration);
        populateFolder();
        getTypeAndPopulateRv();
        getSessionData();
        try {
            if (mVideoFolder == null || mVideoFolder.isEmpty()) {
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds and shows the progress bar; it must run before populateFolder, which sets its
     * visibility.
     */
    private void showProgressBar() {
        mProgressBar= findViewById(R.id.pb_main);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the tree URI string for itHasHasProperStoreUri and takes a persistable read-write
     * grant, so later sessions can reach the card without the picker.
     */
    private void saveTreeUri(Intent data) {
        try {
            Uri mTreeUri = data.getData();
            mSessionManager.setTreeUri(mTreeUri.toString());
            this.getContentResolver().takePersistableUriPermission(mTreeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }catch (Exception e){
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Compares only the first persisted permission with the saved tree URI. The list must not be
     * empty, and every caller checks its size first.
     */
    public boolean itHasHasProperStoreUri(List<UriPermission> persistedUriPermissions) {
        if (persistedUriPermissions.get(0).getUri().toString().equals(mSessionManager.getTreeUri())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!hasResumedOnce){
                hasResumedOnce=true;
            }else {
                if (!isSearchLayoutOpen && isPerMissionGranted) {
                    getSessionData();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
