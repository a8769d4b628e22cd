/*
 * Plays one entry of a video list with an ExoPlayer, taking the list and start index from the
 * launching Intent's FROM extra or from the saved session. Videos are started through openVideo,
 * which combines the position saved in the database with the Resume Video setting. It may pause on
 * a resume dialog, and the dialog's listener callbacks then call playVideo. playVideo records the
 * list and index in the session. Changing video, stopping the activity and auto-advancing at the
 * end all store the current position first through savePosition. While isAsking is set, saving and
 * auto-advance are blocked.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.playerfile;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerFloatingService;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbHelper;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.free.videoplayer.saxvideoplayer.bestplayer.fragment.SAXPlayerResumeDialog;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerUtilHelper;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SAXPlayerPlayer extends AppCompatActivity implements Player.Listener,
        SAXPlayerResumeDialog.ResumeDialogListener, SAXPlayerResumeDialog.ResumeDialogListenerDismiss {

    public SimpleExoPlayer mPlayer;
    public ArrayList<SAXPlayerDbModel> mList;
    public int mPosition;
    /**
     * The saved position offered by the resume dialog. It is used only if the user chooses to
     * resume.
     */
    private long mResumePosition;
    /**
     * True from the moment the resume dialog opens until one of its callbacks starts playback.
     */
    private boolean isAsking;
    /**
     * Mirrors the dialog's checkbox. When set, the chosen answer becomes the new Resume Video
     * setting.
     */
    private boolean isRememberChoice;
    private TextView mTvTitle;
    private SeekBar mSeekBrightness;
    private SAXPlayerSessionManager mSessionManager;
    private SAXPlayerDbHelper mDbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdmxplayeractivity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSessionManager = new SAXPlayerSessionManager(this);
        mDbHelper = new SAXPlayerDbHelper(this);
        // Any orientation value other than "landscape" lets the sensor choose freely.
        setRequestedOrientation(mSessionManager.getOrientation().equals("landscape")
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        initViews();
        // The player must exist before getData, because every branch there except the error exit
        // starts playback.
        mPlayer = new SimpleExoPlayer.Builder(this).build();
        mPlayer.addListener(this);
        ((PlayerView) findViewById(R.id.exo_player_main)).setPlayer(mPlayer);
        getData();
    }

    private void initViews() {
        mTvTitle = findViewById(R.id.tv_player_title);
        mSeekBrightness = findViewById(R.id.seek_player_brightness);
        // The saved brightness is kept as a string, and an empty one means nothing was stored yet.
        if (mSessionManager.getIsRememberBrightness() && !mSessionManager.getBrightnessValue().isEmpty()) {
            int brightness = Integer.parseInt(mSessionManager.getBrightnessValue());
            mSeekBrightness.setProgress(brightness);
            setBrightness(brightness);
        }
        // The listener is attached after the restoring setProgress call, so restoring a value does
        // not write it back.
        mSeekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBrightness(progress);
                if (mSessionManager.getIsRememberBrightness()) {
                    mSessionManager.setBrightnessValue(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.img_player_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.img_player_next).setOnClickListener(v -> moveInList(1));
        findViewById(R.id.img_player_previous).setOnClickListener(v -> moveInList(-1));
        findViewById(R.id.img_player_popUp).setOnClickListener(v -> openPopUp());
    }

    private void setBrightness(int progress) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Progress 50 gives 0.5. A progress of 0 is raised to 1 and gives 0.01 instead of 0.
        params.screenBrightness = Math.max(progress, 1) / 100f;
        getWindow().setAttributes(params);
    }

    private void getData() {
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into "null", which reaches the default branch
        // instead of failing in the switch.
        String from = String.valueOf(intent.getStringExtra("FROM"));
        switch (from) {
            case "videoList":
                mList = (ArrayList<SAXPlayerDbModel>) intent.getSerializableExtra("video_list");
                openVideo(intent.getIntExtra("video_position", 0));
                break;
            case "private_list":
                mList = (ArrayList<SAXPlayerDbModel>) intent.getSerializableExtra("video_list_private");
                openVideo(intent.getIntExtra("video_position_private", 0));
                break;
            case "main_search":
                // A search result becomes a one-item list whose name and path are both the passed
                // path.
                SAXPlayerDbModel model = new SAXPlayerDbModel();
                model.setName(intent.getStringExtra("video_url_search"));
                model.setVideo_path(model.getName());
                mList = new ArrayList<>();
                mList.add(model);
                openVideo(0);
                break;
            case "popUp":
                mList = mSessionManager.getVideoDataList();
                int position = intent.getIntExtra("video_position_service", 0);
                // The pop-up return skips the resume rule and always starts at the database
                // position.
                playVideo(position, getSavedPosition(mList.get(position).getVideo_path()));
                break;
            default:
                mList = mSessionManager.getVideoDataList();
                if (mList == null || mList.isEmpty()) {
                    SAXPlayerUtilHelper.showToast(this, getString(R.string.some_error));
                    finish();
                    return;
                }
                // Continues the session's last list at its stored index and position. An empty or
                // missing list ends the screen with a toast.
                playVideo(mSessionManager.getVideoPosition(), mSessionManager.getVideoCurrentDuraton());
        }
    }

    // the Resume Video setting decides where a video with a saved position starts
    public void openVideo(int position) {
        // Example: with 90000 ms saved, "Ask" opens the dialog, "resume" starts at 90000, and any
        // other setting starts at 0. The setting is matched without regard to case. With nothing
        // saved, the video always starts at 0.
        long saved = getSavedPosition(mList.get(position).getVideo_path());
        String resume = mSessionManager.getDefault();
        if (saved > 0 && resume.equalsIgnoreCase("Ask")) {
            mPosition = position;
            mResumePosition = saved;
            isAsking = true;
            // The current video is paused while the dialog waits for an answer.
            mPlayer.setPlayWhenReady(false);
            SAXPlayerResumeDialog dialog = new SAXPlayerResumeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("video_title", new File(mList.get(position).getVideo_path()).getName());
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "resume_dialog");
        } else {
            playVideo(position, resume.equalsIgnoreCase("resume") ? saved : 0);
        }
    }

    public void playVideo(int position, long startPosition) {
        mPosition = position;
        String path = mList.get(position).getVideo_path();
        mTvTitle.setText(new File(path).getName());
        mPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))), startPosition);
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(true);
        // The list and index are stored so that the default branch of getData can reopen this
        // video later.
        mSessionManager.setVideoDataList(mList);
        mSessionManager.setVideoPostion(position);
    }

    private long getSavedPosition(String path) {
        // Scans every saved row, matching the row's name to the path. It returns 0 when nothing
        // matches, which openVideo treats as nothing saved.
        for (SAXPlayerDbModel model : mDbHelper.getAllDurationFiles()) {
            if (path.equals(model.getName())) {
                return model.getDuration();
            }
        }
        return 0;
    }

    private void moveInList(int step) {
        // Targets outside the list are ignored: on the last video, next does nothing and saves
        // nothing.
        int position = mPosition + step;
        if (position >= 0 && position < mList.size()) {
            savePosition();
            openVideo(position);
        }
    }

    // leaving a video keeps its position for the resume rule and the resume card of the folder screen
    public void savePosition() {
        // Nothing is saved while the dialog is open, because the player then still holds the
        // previous video or nothing at all.
        if (mPlayer == null || mList == null || isAsking) {
            return;
        }
        String path = mList.get(mPosition).getVideo_path();
        // A finished video is stored at 0, so it starts over next time. ExoPlayer reports an
        // unknown duration as a negative value, which is clamped to 0 and yields 0 percent.
        long current = mPlayer.getPlaybackState() == Player.STATE_ENDED ? 0 : mPlayer.getCurrentPosition();
        long total = Math.max(mPlayer.getDuration(), 0);
        // Example: 30000 ms played of 120000 ms stores 25.
        mDbHelper.saveDuration(path, current, total > 0 ? (int) (current * 100 / total) : 0);
        mSessionManager.setVideoNameForResume(path);
        mSessionManager.setVideoDurationCurrentForResume(formatTime(current));
        mSessionManager.setVideoDurationTotalForResume(formatTime(total));
        mSessionManager.setVideoCurrentDuration(current);
    }

    /**
     * Minutes are not wrapped into hours: 3725000 ms gives "62:05".
     */
    private String formatTime(long millis) {
        return String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }

    private void openPopUp() {
        // the pop-up window needs the overlay permission, which is granted in the system's settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            // Returns after opening the settings screen, so the user has to tap the pop-up button
            // again once permission is granted.
            return;
        }
        Intent intent = new Intent(this, SAXPlayerFloatingService.class);
        // The service receives the path, the current position and the index. This activity then
        // finishes.
        intent.putExtra("video_url", mList.get(mPosition).getVideo_path());
        intent.putExtra("video_duration", mPlayer.getCurrentPosition());
        intent.putExtra("v_position", mPosition);
        startService(intent);
        finish();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Advances only when play-next is on, no dialog is open and the video is not the last one.
        if (playbackState == Player.STATE_ENDED && !isAsking && mSessionManager.getIsPlayNext() && mPosition < mList.size() - 1) {
            moveInList(1);
        }
    }

    @Override
    public void onClicked(View view) {
        if (view.getId() == R.id.cb_resume_dialog) {
            // Ticking the checkbox only records the choice and does not close the dialog.
            isRememberChoice = ((CheckBox) view).isChecked();
            return;
        }
        // Any view other than the resume button counts as "start from the beginning".
        boolean resume = view.getId() == R.id.tv_res_resume_dialog;
        if (isRememberChoice) {
            mSessionManager.setDeftault(resume ? "resume" : "start");
        }
        isAsking = false;
        playVideo(mPosition, resume ? mResumePosition : 0);
    }

    @Override
    public void onClicked(String tag) {
        // Closing the dialog without an answer starts the video from 0, but only if it is still
        // waiting.
        if (isAsking) {
            isAsking = false;
            playVideo(mPosition, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The position is saved before the player pauses, while it is still current.
        savePosition();
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlayer.release();
    }
}
