/*
 * Shows a draggable, always-on-top mini video player window and saves its playback progress in a
 * local database. onCreate adds an overlay view to the WindowManager, with a touch listener that
 * either drags the window or toggles its controls. onStartCommand reads the video URL, start
 * position and list index from the intent, binds the views, wires the volume bar, builds an
 * ExoPlayer and attaches the click handlers. The WindowManager params, the player and the seek bar
 * are shared by the touch listener, the per-second ticker and the button handlers. Close and back
 * both save the position with dbOperation before stopSelf, and onDestroy then removes the window
 * and releases the player.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.classes;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbHelper;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerPlayer;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.Calendar;

public class SAXPlayerFloatingService extends Service {
    
    
    
    /**
     * Static flag set to true when the user returns from this window to the full player, so other
     * classes can read it without a reference to the service.
     */
    static public boolean popdown = false;
    /**
     * Longest gap in milliseconds between finger down and finger up that still counts as a tap; a
     * longer press is treated as the end of a drag.
     */
    private static final int MAX_CLICK_DURATION = 150;
    
    
    public LinearLayout mLl_volume;
    /**
     * True while the window is expanded to full width; it also decides whether taps show or hide
     * the volume row along with the controls.
     */
    public boolean mIsFirstClicked;
    /**
     * Width in pixels the window returns to when leaving full width; it is filled from the
     * measured width of the floating view.
     */
    public int defaultPlayerWidth;
    public WindowManager mWindowManager;
    /**
     * Layout of the overlay window: the drag handler changes x and y, and the resize handler
     * changes width, each followed by updateViewLayout.
     */
    public WindowManager.LayoutParams params;
    public View mFloatingView;
    public int mCurrentPlayIndex;
    public ImageView mImg_play,mImg_pause;
    public SeekBar mSeekBar;
    public long startClickTime;
    public FrameLayout mFrameLayout;
    public SimpleExoPlayer mSimpleExoPlayer;
    
    public RelativeLayout mRl_controller,mRl_Container;
    
    private String mCurrentUrl;
    /**
     * Start position in milliseconds from the caller, applied with seekTo after the player is
     * prepared.
     */
    private long mCurrentPlayPosition;
    private SAXPlayerDbHelper mDbHelper;
    private TextView mTvTitle;
    private int mCurrentPercentage;
    
    private DataSource.Factory mDataFactory;
    private TrackSelector mTrackSelector;
    private SeekBar mSeekBarVOlume;
    public AudioManager am;
    private int volume_level;
    private int mDeviceWidth,mDeviceHeight;
    private boolean isFullWidth;
    private SAXPlayerSessionManager mSessionManager;
    private ImageView mImg_back;
    private ImageView mImg_screenSize,mImg_close;
    private PlayerView mPlayerView;
    
    /**
     * Moves the seek bar to the current position and reposts itself one second later for as long
     * as playWhenReady is true, so pausing ends the loop and the next STATE_READY starts it again.
     * Progress is in milliseconds, matching the max set from getDuration.
     */
    public Runnable onEverySecond=new Runnable() {
        @Override
        public void run() {
            try {
                if (mSimpleExoPlayer!= null) {
                    if (mSeekBar!= null && mSimpleExoPlayer.getPlayWhenReady()) {
                        
                        mSeekBar.setProgress((int) mSimpleExoPlayer.getCurrentPosition());
                    }
                    if (mSimpleExoPlayer.getPlayWhenReady() == true) {
                        mSeekBar.postDelayed(onEverySecond, 1000);
                    }
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
                SAXPlayerUtilHelper.showToast(getApplicationContext(),"Some Error Occurs");
            }
        }
    };
    
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            initObject();
            getDeviceScreenSize();
            mSessionManager.setIsServiceRunning(true);
            
            mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_service_layout, null);
            
            
            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O onward, while older
            // releases use TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps key input going to whatever window
            // is behind the player.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            }
            
            // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner of the
            // screen, so the window starts at the left edge 100 pixels down and drag deltas can be
            // added to them directly.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 100;
    
    
            mWindowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
            if (mWindowManager != null) {
                mWindowManager.addView(mFloatingView, params);
            }
            
            mFloatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
                private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;
    
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    
                    switch (event.getAction()) {
                        
                        // Records the press time, the window position and the raw touch point.
                        // Returning true is needed so that the MOVE and UP events of this gesture
                        // are delivered here.
                        case MotionEvent.ACTION_DOWN:
    
                            startClickTime = Calendar.getInstance().getTimeInMillis();
    
                            initialX = params.x;
                            initialY = params.y;
    
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
    
                            return true;
                        
                        // A release within MAX_CLICK_DURATION counts as a tap and toggles the
                        // controller, plus the volume row when expanded. For example, down at 1000
                        // ms and up at 1120 ms gives 120 and toggles, while up at 1200 ms gives
                        // 200 and leaves the controls unchanged after a drag.
                        case MotionEvent.ACTION_UP:
    
                            long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                            if (clickDuration < MAX_CLICK_DURATION) {
                                if (checkVisibilityOfUi()) {
                                    mRl_controller.setVisibility(View.GONE);
    
                                    if (mIsFirstClicked) {
                                        mLl_volume.setVisibility(View.GONE);
                                    }
    
                                } else {
                                    mRl_controller.setVisibility(View.VISIBLE);
                                    if (mIsFirstClicked) {
                                        mLl_volume.setVisibility(View.VISIBLE);
                                    }
    
                                }
    
                            }
                            return true;
                        
                        // The window follows the finger by the raw-coordinate delta since
                        // ACTION_DOWN. For example, a window starting at x 0 with the touch moving
                        // from rawX 300 to 350 ends at x 50. Raw screen coordinates are used
                        // because the view itself moves under the finger.
                        case MotionEvent.ACTION_MOVE:
                            //Calculate the X and Y coordinates of the view.
                            params.x = initialX + (int) (event.getRawX() - initialTouchX);
                            params.y = initialY + (int) (event.getRawY() - initialTouchY);
    
                            //Update the layout with new X & Y coordinate
                            mWindowManager.updateViewLayout(mFloatingView, params);
                            return true;
                    }
                    return false;
                }
            });
            
            
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getApplicationContext(),"Some error occurs");
        }
    }
    
    /**
     * Reads the default display's size in pixels into mDeviceWidth and mDeviceHeight; if no
     * WindowManager is returned, both stay 0 from the empty DisplayMetrics.
     */
    private void getDeviceScreenSize() {
        try {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(displayMetrics);
            }
            mDeviceWidth = displayMetrics.widthPixels;
            mDeviceHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getApplicationContext(),"Some Error Occurs");
        }
    }
    
    /**
     * Creates the database helper and session manager and gets the AudioManager. It runs first in
     * onCreate because the session manager is used right after it.
     */
    private void initObject() {
        mDbHelper = new SAXPlayerDbHelper(getApplicationContext());
        mSessionManager = new SAXPlayerSessionManager(getApplicationContext());
        
        am = ((AudioManager) getSystemService(AUDIO_SERVICE));
    }
    
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // getVto registers a one-shot layout listener. The read just after it takes whatever width
        // is measured now, which can be 0 before the first layout pass, and the listener
        // overwrites it with the real width once the view is laid out.
        getVto();
        defaultPlayerWidth = mFloatingView.getMeasuredWidth();
        mSessionManager.setIsServiceRunning(true);
        // Without extras, the URL, position and index keep the values from an earlier start
        // command.
        if (intent != null && intent.getExtras() != null) {
    
            mCurrentUrl = intent.getStringExtra("video_url");
            // The "video_duration" extra is used as the resume position in milliseconds.
            // "v_position" is the item index that the back button sends to the player activity.
            mCurrentPlayPosition = intent.getLongExtra("video_duration", 0);
            mCurrentPlayIndex = intent.getIntExtra("v_position",0);
           
        }
        
        
        // The views must be looked up before the calls below, which use the seek bars, title,
        // player view and buttons; each start command looks them up again in the same inflated
        // window.
        mFrameLayout = mFloatingView.findViewById(R.id.fl_floating);
        mPlayerView = mFloatingView.findViewById(R.id.exo_popUp_playerView);
        mRl_controller = mFloatingView.findViewById(R.id.rl_control_popUp);
        mRl_Container = mFloatingView.findViewById(R.id.root_container);
        mImg_back = mFloatingView.findViewById(R.id.img_backToActivity_popUp);
        mImg_screenSize=mFloatingView.findViewById(R.id.img_screenSize_popUp);
        mImg_play=mFloatingView.findViewById(R.id.img_play_popUp);
        mImg_pause=mFloatingView.findViewById(R.id.img_pause_popUp);
        mImg_close=mFloatingView.findViewById(R.id.img_close_popUp);
        mTvTitle = mFloatingView.findViewById(R.id.tv_floating_name);
        mSeekBar =mFloatingView.findViewById(R.id.seek_popUp);
        mSeekBarVOlume =mFloatingView.findViewById(R.id.seek_volume_popUp);
        mLl_volume =mFloatingView.findViewById(R.id.ll_volume_seek);
        
        getCurrentVolumeSet();
        
        
        initPlayerInService();
        
        initClick();
        
       hideController();
        
       
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }
    
    /**
     * Wires the volume seek bar to the music stream and sets it from the current stream volume and
     * maximum. The listener is attached before setProgress, so the first setProgress also calls
     * setStreamVolume with the level just read. A level of 0 leaves the bar's progress untouched.
     */
    private void getCurrentVolumeSet() {
        try {
            mSeekBarVOlume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
          }
    
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
            
                }
    
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
            
                }
            });
    
            if (am != null) {
                volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                mSeekBarVOlume.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            }
    
    
            if (volume_level > 0) {
                mSeekBarVOlume.setProgress(volume_level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * True only when the controller is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean checkVisibilityOfUi() {
        return mRl_controller.getVisibility() != View.GONE && mRl_controller.getVisibility() == View.VISIBLE;
    }
    
    /**
     * The listener removes itself on the first global layout, so defaultPlayerWidth is taken once
     * from the first measured width and is not overwritten by the full-width size after later
     * resizes.
     */
    private void getVto() {
        
        
        mFloatingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFloatingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                defaultPlayerWidth = mFloatingView.getMeasuredWidth();
            }
        });
        
    }
    
    /**
     * The controls start hidden; a tap on the window shows them.
     */
    private void hideController() {
        mRl_controller.setVisibility(View.GONE);
    }
    
    
    /**
     * Play and pause each act only when playWhenReady is in the opposite state, and each swaps
     * which of the two icons is shown.
     */
    private void initClick() {
        mImg_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSimpleExoPlayer!= null && !mSimpleExoPlayer.getPlayWhenReady())
                {
                    mSimpleExoPlayer.setPlayWhenReady(true);
                    mImg_play.setVisibility(View.GONE);
                    mImg_pause.setVisibility(View.VISIBLE);
                }
            }
        });
        
        // Toggles between the default width and the full screen width. The window params, the
        // FrameLayout and the root container all get the same width, so the inner views do not
        // keep the old size inside a resized window. The volume row is shown only in the expanded
        // state.
        mImg_screenSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mIsFirstClicked){
                   
                   mLl_volume.setVisibility(View.GONE);
                   
                   
                   params.width = defaultPlayerWidth;
                   mWindowManager.updateViewLayout(mFloatingView, params);
    
                   ViewGroup.LayoutParams mRootParam = mFrameLayout.getLayoutParams();
                   mRootParam.width = defaultPlayerWidth;
                   mFrameLayout.setLayoutParams(mRootParam);
    
                   ViewGroup.LayoutParams mContainerParams = mRl_Container.getLayoutParams();
                   mContainerParams.width = defaultPlayerWidth;
                   mRl_Container.setLayoutParams(mContainerParams);
                   
                   
                   
                   mIsFirstClicked = false;
                   
               }else {
                   
                   mLl_volume.setVisibility(View.VISIBLE);
                   
                   
                   params.width = WindowManager.LayoutParams.MATCH_PARENT;
                   mWindowManager.updateViewLayout(mFloatingView, params);
    
                   ViewGroup.LayoutParams mRootParam = mFrameLayout.getLayoutParams();
                   mRootParam.width = WindowManager.LayoutParams.MATCH_PARENT;
                   mFrameLayout.setLayoutParams(mRootParam);
    
                   ViewGroup.LayoutParams mContainerParams = mRl_Container.getLayoutParams();
                   mContainerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                   mRl_Container.setLayoutParams(mContainerParams);
                   mIsFirstClicked = true;
               }
               
            }
        });
       
        // Saves progress, sets the static popdown flag and opens the player activity with the
        // current index. FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
        // service context. dbOperation must run before stopSelf because onDestroy releases the
        // player and nulls the reference.
        mImg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popdown = true;
                dbOperation();
                Intent intent = new Intent(getApplicationContext(), SAXPlayerPlayer.class);
                intent.putExtra("FROM", "popUp");
                intent.putExtra("video_position_service", mCurrentPlayIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            }
        });
        
        mImg_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSimpleExoPlayer!= null && mSimpleExoPlayer.getPlayWhenReady())
                {
                    mSimpleExoPlayer.setPlayWhenReady(false);
                    mImg_play.setVisibility(View.VISIBLE);
                    mImg_pause.setVisibility(View.GONE);
                }
                
            }
        });
        
        // Saves the position before stopping the service, because onDestroy releases the player.
        mImg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbOperation();
                stopSelf();

            }
        });
    }
    
    /**
     * Converts both times to whole seconds before dividing, so fractions of a second are dropped;
     * for example, 90500 ms of 300000 ms gives 90 / 300 * 100 = 30. A total under one second makes
     * totalSeconds 0, and the double division then gives NaN or Infinity, which intValue turns
     * into 0 or Integer.MAX_VALUE.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }
    
    /**
     * Upserts the current URL's position and percentage. It scans every stored record for one
     * whose name equals the URL, updates that row by id if one is found, and otherwise inserts a
     * new row. Any exception, including one from a null player, is caught and shown as a toast.
     */
    public void dbOperation() {
        try {
            mCurrentPercentage = getProgressPercentage(mSimpleExoPlayer.getCurrentPosition(), mSimpleExoPlayer.getDuration());
    
            SAXPlayerDbModel model = new SAXPlayerDbModel();
            boolean isDataAvailable = false;
            for (SAXPlayerDbModel m : mDbHelper.getAllDurationFiles()) {
                // The first matching record wins and the loop breaks, so later records with the
                // same name are left as they are.
                if (m.getName()!= null && m.getName().equals(mCurrentUrl)) {
                    model.setName(mCurrentUrl);
                    model.setDuration(mSimpleExoPlayer.getCurrentPosition());
                    model.setId(m.getId());
                    model.setPercentage(mCurrentPercentage);
                    isDataAvailable = true;
                    break;
                }
        
            }
    
            if (isDataAvailable) {
                mDbHelper.updateData(model);
            } else {
                mDbHelper.insertData(mCurrentUrl, mSimpleExoPlayer.getCurrentPosition(), mCurrentPercentage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getApplicationContext(),"Some error Occurs");
        }
    }
    
    /**
     * Builds a new player for mCurrentUrl, replacing any earlier one, and starts playback from
     * mCurrentPlayPosition. The title shows the last path segment of the URL, taken through
     * File.getName.
     */
    private void initPlayerInService() {
        try {
            releasePlayer();
            mTvTitle.setText(new File(mCurrentUrl).getName());
            mTrackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());
            mDataFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(),"SongShakes"), DefaultBandwidthMeter.getSingletonInstance(this));
            DefaultLoadControl defaultLoadControl = new DefaultLoadControl();
            Uri uriParse = Uri.parse(mCurrentUrl);
            mSimpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(mTrackSelector).build();
            
            mPlayerView.setPlayer(mSimpleExoPlayer);
    
            // prepare resets the position, and the seekTo after it moves playback to the saved
            // position instead of 0. playWhenReady starts playback as soon as the player is ready.
            mSimpleExoPlayer.prepare(buildMediaSource(uriParse),true,false);
            mSimpleExoPlayer.seekTo(mCurrentPlayPosition);
            mSimpleExoPlayer.setPlayWhenReady(true);
    
            
           initProgress();
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getApplicationContext(),"some error Occurs");
        }
    }
    
    
    /**
     * Uses a progressive source with the default extractors, which reads a single media file
     * directly rather than a segmented stream.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(mDataFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
    }
    
    /**
     * Links the player's state changes to the seek bar, and the seek bar to seeking.
     */
    private void initProgress() {
        try {
            if (mSimpleExoPlayer!= null) {
                mSimpleExoPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, int reason) {
    
                    }
    
                    @Override
                    public void onTracksChanged(Tracks tracks) {
                        // Hides the play icon once tracks are known, because playback starts
                        // automatically.
                        mImg_play.setVisibility(View.GONE);
                    }
    
                    @Override
                    public void onLoadingChanged(boolean isLoading) {
    
                    }
    
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        switch (playbackState) {
                            // On READY, the seek bar range becomes the duration in milliseconds
                            // and the per-second ticker is scheduled.
                            case Player.STATE_READY:
                                mSeekBar.setMax((int) mSimpleExoPlayer.getDuration());
                                mSeekBar.postDelayed(onEverySecond, 1000);
                                break;
                            // On ENDED, the player is sent back to the default position of the
                            // first window, because C.TIME_UNSET asks for that window's default
                            // position.
                            case Player.STATE_ENDED:
                                if (mSimpleExoPlayer!= null) {
                                    mSimpleExoPlayer.seekTo(0, C.TIME_UNSET);
                                }
                                break;
                            default:
                                break;
                        }
                    }
    
                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                    }
    
                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    }
    
                    @Override
                    public void onPlayerError(PlaybackException error) {
    
                    }
    
                    @Override
                    public void onPositionDiscontinuity(int reason) {
                    }
    
                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    }
    
                    public void onSeekProcessed() {
                    }
                });
            }
    
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                
                
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek the player. Progress set by the ticker arrives with
                    // fromUser false, which stops the two from feeding back into each other.
                    if (fromUser && mSimpleExoPlayer!= null) {
                        mSimpleExoPlayer.seekTo(progress);
            
                    }
                }
    
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
        
                }
    
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
        
                }
    
            });
        } catch (Exception e) {
            e.printStackTrace();
           SAXPlayerUtilHelper.showToast(getApplicationContext(),"some error Occurs");
        }
    }
    /**
     * Nulls the player after release so that the null checks in the ticker, the buttons and
     * initProgress skip it.
     */
    private void releasePlayer() {
        if (mSimpleExoPlayer!= null) {
            mSimpleExoPlayer.release();
            mSimpleExoPlayer = null;
            mTrackSelector = null;
        }
    }
    
    
    /**
     * Marks the service as stopped in the session manager, removes the overlay window and releases
     * the player. The window has to be removed here because a view added through WindowManager
     * stays on screen until it is explicitly removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mSessionManager.setIsServiceRunning(false);
            if (mFloatingView != null) {
                mWindowManager.removeView(mFloatingView);
            }
    
            releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
            SAXPlayerUtilHelper.showToast(getApplicationContext(),"Some error Occurs");
        }
    }
}
