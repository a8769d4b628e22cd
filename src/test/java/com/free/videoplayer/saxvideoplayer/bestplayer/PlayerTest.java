/*
 * Robolectric tests of the player activity SAXPlayerPlayer, the folder screen's resume card and
 * the floating pop-up service. setUp grants storage permissions and installs a media store. It
 * writes three video files and wraps each in a SAXPlayerDbModel, and the list is passed as an
 * intent extra. The tests then check four things: which file ExoPlayer plays, its position, what
 * SAXPlayerDbHelper and SAXPlayerSessionManager hold afterwards, and whether the resume dialog
 * appears. Players built through build and services started through popUp or
 * anotherVideoSentToThePopUpReleasesThePlayerOfTheFirst are recorded so releasePlayers can free
 * them after each test.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerFloatingService;
import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbHelper;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.free.videoplayer.saxvideoplayer.bestplayer.fragment.SAXPlayerResumeDialog;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerMainActivity;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The player screen: what it asks of ExoPlayer, and what it keeps for resuming; the pop-up player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * One model per file in index order, so list.get(i) and paths[i] describe the same video; it
     * is sent as the "video_list" extra.
     */
    private final ArrayList<SAXPlayerDbModel> list = new ArrayList<>();
    /**
     * paths[i] is the file v{i}.mp4; tests compare it with the path of the URI that the player is
     * playing.
     */
    private final String[] paths = new String[3];
    /**
     * Every player activity built in a test, kept for releasePlayers.
     */
    private final List<SAXPlayerPlayer> players = new ArrayList<>();
    private final List<SAXPlayerFloatingService> services = new ArrayList<>();
    private Application app;
    /**
     * Reads and writes the same preferences as the activity, so a test can change a setting before
     * opening a player and read the saved state afterwards.
     */
    private SAXPlayerSessionManager session;
    /**
     * Holds the saved playback positions that saved() looks up.
     */
    private SAXPlayerDbHelper db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.installMediaStore();
        for (int i = 0; i < 3; i++) {
            File file = TestSupport.video("Movies", "v" + i + ".mp4", 60 + i);
            paths[i] = file.getPath();
            SAXPlayerDbModel model = new SAXPlayerDbModel();
            model.setName(paths[i]);
            model.setVideo_path(paths[i]);
            // The stored duration string is the file's length in bytes times 1000, so it depends
            // only on what TestSupport.video wrote.
            model.setVideo_duration(String.valueOf(file.length() * 1000));
            model.setType(1);
            list.add(model);
        }
        session = new SAXPlayerSessionManager(app);
        db = new SAXPlayerDbHelper(app);
    }

    /** A player left open would post to the next test's main looper: release every player that is still open. */
    @After
    public void releasePlayers() {
        for (SAXPlayerPlayer player : players) {
            // Destroyed activities are skipped, so only players still open are released here.
            if (!player.isDestroyed()) {
                player.mPlayer.release();
            }
        }
        for (SAXPlayerFloatingService service : services) {
            // Services that never created a player are skipped.
            if (service.mSimpleExoPlayer != null) {
                service.mSimpleExoPlayer.release();
            }
        }
    }

    private ActivityController<SAXPlayerPlayer> build(Intent intent) {
        // setup() runs the activity through create, start and resume, so the player has already
        // been prepared when the controller returns.
        ActivityController<SAXPlayerPlayer> controller = Robolectric.buildActivity(SAXPlayerPlayer.class, intent).setup();
        players.add(controller.get());
        return controller;
    }

    private ActivityController<SAXPlayerPlayer> open(int position) {
        // The "videoList" path: the activity gets the whole list and plays the entry at position.
        return build(new Intent(app, SAXPlayerPlayer.class).putExtra("FROM", "videoList")
                .putExtra("video_list", list).putExtra("video_position", position));
    }

    private static String playing(SAXPlayerPlayer player) {
        // Path of the current media item's URI; this equals paths[i] for the file being played.
        return player.mPlayer.getCurrentMediaItem().localConfiguration.uri.getPath();
    }

    /**
     * Scans every saved row and matches on the name; returns -1 when no row exists, so a saved
     * position of 0 stays distinguishable.
     */
    private long saved(String path) {
        for (SAXPlayerDbModel row : db.getAllDurationFiles()) {
            if (path.equals(row.getName())) {
                return row.getDuration();
            }
        }
        return -1;
    }

    private static void click(SAXPlayerResumeDialog dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    private SAXPlayerResumeDialog askDialog(SAXPlayerPlayer player) {
        // The dialog is added by a fragment transaction that is still pending, so the main looper
        // is idled first; null means no dialog was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (SAXPlayerResumeDialog) player.getSupportFragmentManager().findFragmentByTag("resume_dialog");
    }

    @Test
    public void playsChosenFileAndMovesWithNextAndPrevious() {
        SAXPlayerPlayer player = open(1).get();
        // open(1) starts directly on the second file, not on the first file of the list.
        assertEquals(paths[1], playing(player));
        assertEquals(1, player.mPosition);

        // Next and previous move mPosition by one and switch the media item to match.
        player.findViewById(R.id.img_player_next).performClick();
        assertEquals(paths[2], playing(player));
        assertEquals(2, player.mPosition);

        player.findViewById(R.id.img_player_previous).performClick();
        assertEquals(paths[1], playing(player));
        assertEquals(1, player.mPosition);
    }

    @Test
    public void resumeSettingStartsAtSavedPositionOrAtStart() {
        // The first file has a saved position of 5000 ms. "resume" seeks to it and "start" ignores
        // it.
        db.saveDuration(paths[0], 5000, 10);
        session.setDeftault("resume");
        assertEquals(5000, open(0).get().mPlayer.getCurrentPosition());

        session.setDeftault("start");
        assertEquals(0, open(0).get().mPlayer.getCurrentPosition());
        // An id with no row gives null and not an empty model.
        assertNull(db.getSingleFileFromDb(99));
    }

    @Test
    public void askDialogResumesOrStartsOverAndKeepsTheChoice() {
        db.saveDuration(paths[0], 5000, 10);
        // With no setting chosen, the default is "Ask", so the saved 5000 ms raises the dialog.
        SAXPlayerPlayer player = open(0).get();
        click(askDialog(player), R.id.tv_res_resume_dialog);
        assertEquals(paths[0], playing(player));
        assertEquals(5000, player.mPlayer.getCurrentPosition());
        // Resuming without ticking the checkbox leaves the setting at "Ask".
        assertEquals("Ask", session.getDefault());

        player = open(0).get();
        SAXPlayerResumeDialog dialog = askDialog(player);
        // Ticking the checkbox before choosing start stores "start", so the third open shows no
        // dialog and plays from 0.
        click(dialog, R.id.cb_resume_dialog);
        click(dialog, R.id.tv_start_resume_dialog);
        assertEquals(0, player.mPlayer.getCurrentPosition());
        assertEquals("start", session.getDefault());

        player = open(0).get();
        assertNull(askDialog(player));
        assertEquals(0, player.mPlayer.getCurrentPosition());
    }

    @Test
    public void nothingPlaysOrMovesOnWhileTheResumeQuestionIsOpen() {
        db.saveDuration(paths[1], 5000, 10);
        SAXPlayerPlayer player = open(0).get();
        // The first file has nothing saved, so it plays at once; next moves to position 1, whose
        // saved 5000 ms raises the dialog.
        player.findViewById(R.id.img_player_next).performClick();
        SAXPlayerResumeDialog dialog = askDialog(player);
        assertFalse(player.mPlayer.getPlayWhenReady());
        // While the dialog is open, playback is held and an end-of-video event does not advance
        // the list: mPosition stays 1.
        player.onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(1, player.mPosition);
        click(dialog, R.id.tv_res_resume_dialog);
        assertEquals(paths[1], playing(player));
        assertEquals(5000, player.mPlayer.getCurrentPosition());
        // Answering resume both seeks to 5000 and starts playback.
        assertTrue(player.mPlayer.getPlayWhenReady());
    }

    @Test
    public void leavingSavesProgressAndResumeCardReopensIt() throws Exception {
        ActivityController<SAXPlayerMainActivity> folders = Robolectric.buildActivity(SAXPlayerMainActivity.class).setup();
        SAXPlayerMainActivity main = folders.get();
        View card = main.findViewById(R.id.rl_player);
        // With nothing saved, the folder screen hides its resume card.
        assertEquals(View.GONE, card.getVisibility());
        // Stopped so that restart().resume() later runs the screen's resume code again and
        // refreshes the card.
        folders.pause().stop();
        ActivityController<SAXPlayerPlayer> controller = open(1);
        controller.get().mPlayer.seekTo(65000);
        // Leaving the player stops playback and saves 65000 ms in the db and the session. The
        // session also keeps the time formatted as minutes and seconds: 65000 ms = 65 s = "01:05".
        controller.pause().stop();
        assertFalse(controller.get().mPlayer.getPlayWhenReady());
        assertEquals(65000, saved(paths[1]));
        assertEquals(paths[1], session.getVideoNameForResume());
        assertEquals("01:05", session.getVideoDurationCurrentForResume());
        assertEquals(65000, session.getVideoCurrentDuraton());

        folders.restart().resume();
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card title is the file name without its extension, so v1.mp4 shows as "v1"; the
        // duration text starts with the current time.
        assertEquals("v1", ((TextView) main.findViewById(R.id.tv_videoTitle_main)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_duration_main)).getText().toString().startsWith("01:05/"));

        card.performClick();
        Intent intent = TestSupport.nextStarted(main);
        assertEquals(SAXPlayerPlayer.class.getName(), intent.getComponent().getClassName());
        // The card's intent reopens the same list position at the saved 65000 ms.
        SAXPlayerPlayer player = build(intent).get();
        assertEquals(paths[1], playing(player));
        assertEquals(1, player.mPosition);
        assertEquals(65000, player.mPlayer.getCurrentPosition());
    }

    @Test
    public void videoPlayedToItsEndStartsOverWithoutTheResumeQuestion() throws Exception {
        // half a second of silence: a file that the player here can play to its end
        File tone = new File(paths[0].replace("v0.mp4", "tone.wav"));
        // 44 header bytes plus 8000 data bytes make 8044; the RIFF size is 8044 - 8 = 8036. The
        // format is PCM, mono, 8000 Hz and 16 bits, so the byte rate is 8000 × 2 = 16000, and 8000
        // data bytes make 4000 samples = 0.5 s.
        ByteBuffer wav = ByteBuffer.allocate(8044).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(8036).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(8000);
        Files.write(tone.toPath(), wav.array());
        // Only entry 2's path changes, so open(2) plays the tone while the other entries keep
        // their videos.
        list.get(2).setVideo_path(tone.getPath());
        ActivityController<SAXPlayerPlayer> controller = open(2);
        // waitFor's result is asserted, so a player that never reaches the end fails the test
        // instead of passing silently.
        assertTrue(TestSupport.waitFor(() -> controller.get().mPlayer.getPlaybackState() == Player.STATE_ENDED));
        controller.pause().stop();
        // A video played to its end is saved with position 0, so reopening it asks nothing.
        assertEquals(0, saved(tone.getPath()));
        assertNull(askDialog(open(2).get()));
    }

    @Test
    public void endOfVideoPlaysNextOnlyWhenAutoPlayIsOn() {
        SAXPlayerPlayer player = open(0).get();
        // Auto-play is on by default, so the end of the video moves to the next entry.
        player.onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(paths[1], playing(player));
        assertEquals(1, player.mPosition);

        // With auto-play off, a second end event leaves both the file and mPosition unchanged.
        session.setIsPlayNext(false);
        player.onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(paths[1], playing(player));
        assertEquals(1, player.mPosition);
    }

    @Test
    public void popUpPlaysOnAndItsBackButtonReopensThePlayerAtItsPosition() {
        ActivityController<SAXPlayerPlayer> controller = open(1);
        // Without overlay permission, the pop-up button opens the overlay settings page for this
        // package. No service starts, and the player stays open and playing.
        controller.get().findViewById(R.id.img_player_popUp).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(controller.get().isFinishing());
        assertTrue(controller.get().mPlayer.getPlayWhenReady());

        // With permission granted, the button hands the path, the current position (4000 ms) and
        // the list position to the service, then finishes the activity.
        ShadowSettings.setCanDrawOverlays(true);
        controller.get().mPlayer.seekTo(4000);
        controller.get().findViewById(R.id.img_player_popUp).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedService();
        assertEquals(SAXPlayerFloatingService.class.getName(), intent.getComponent().getClassName());
        assertEquals(paths[1], intent.getStringExtra("video_url"));
        assertEquals(4000, intent.getLongExtra("video_duration", 0));
        assertEquals(1, intent.getIntExtra("v_position", -1));
        assertTrue(controller.get().isFinishing());
        // The finished activity is driven to destroy, as the system would do, before the service
        // is built.
        controller.pause().stop().destroy();

        SAXPlayerFloatingService service = popUp(intent);
        // The pop-up starts at the position it was handed.
        assertEquals(4000, service.mSimpleExoPlayer.getCurrentPosition());
        service.mSimpleExoPlayer.seekTo(9000);
        // Closing the pop-up saves its own position, 9000 ms, under the video's path.
        service.mFloatingView.findViewById(R.id.img_close_popUp).performClick();
        assertEquals(9000, saved(paths[1]));

        service = popUp(intent);
        service.mSimpleExoPlayer.seekTo(12000);
        // The back button starts the player activity again, with the pop-up's position of 12000 ms
        // and list position 1.
        service.mFloatingView.findViewById(R.id.img_backToActivity_popUp).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(SAXPlayerPlayer.class.getName(), back.getComponent().getClassName());
        SAXPlayerPlayer player = build(back).get();
        assertEquals(paths[1], playing(player));
        assertEquals(1, player.mPosition);
        assertEquals(12000, player.mPlayer.getCurrentPosition());
    }

    @Test
    public void anotherVideoSentToThePopUpReleasesThePlayerOfTheFirst() {
        ServiceController<SAXPlayerFloatingService> controller = Robolectric.buildService(SAXPlayerFloatingService.class,
                new Intent(app, SAXPlayerFloatingService.class).putExtra("video_url", paths[0])).create().startCommand(0, 1);
        services.add(controller.get());
        boolean[] released = {false};
        // Records whether the first video's player gets released.
        controller.get().mSimpleExoPlayer.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerReleased(EventTime eventTime) {
                released[0] = true;
            }
        });
        controller.withIntent(new Intent(app, SAXPlayerFloatingService.class).putExtra("video_url", paths[2])).startCommand(0, 2);
        // The release is reported through the main looper, so it is idled before checking the
        // flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(released[0]);
        // After the second command, mSimpleExoPlayer refers to a new player that is playing the
        // second path.
        assertEquals(paths[2], controller.get().mSimpleExoPlayer.getCurrentMediaItem().localConfiguration.uri.getPath());
    }

    @Test
    public void popUpWindowTakesTouchesAndItsVolumeBarHasTheStreamRange() {
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // The volume is set before the service starts, so the seek bar reads 5 as its initial
        // progress.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        SAXPlayerFloatingService service = popUp(new Intent(app, SAXPlayerFloatingService.class)
                .putExtra("video_url", paths[0]));
        View window = service.mFloatingView;
        // Measured and laid out at 400×300 so that the touch coordinates below fall inside the
        // window.
        window.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 400, 300);
        View controls = window.findViewById(R.id.rl_control_popUp);
        assertEquals(View.GONE, controls.getVisibility());
        // A tap (down then up at the same point) shows the hidden controls.
        touch(window, MotionEvent.ACTION_DOWN, 200, 250);
        touch(window, MotionEvent.ACTION_UP, 200, 250);
        assertEquals(View.VISIBLE, controls.getVisibility());
        touch(window, MotionEvent.ACTION_DOWN, 200, 250);
        // A drag from (200,250) to (230,270) moves the window; x changes by 230 - 200 = 30.
        touch(window, MotionEvent.ACTION_MOVE, 230, 270);
        assertEquals(30, service.params.x);
        assertEquals(120, service.params.y);

        SeekBar volume = window.findViewById(R.id.seek_volume_popUp);
        // The bar's range is the music stream's range and its start value is the stream volume.
        // Moving the bar to the maximum writes that value back to the stream.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        assertEquals(5, volume.getProgress());
        volume.setProgress(volume.getMax());
        assertEquals(volume.getMax(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both set to now, with no modifier keys (meta state 0).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private SAXPlayerFloatingService popUp(Intent intent) {
        // Creates the service, then delivers one start command (flags 0, start id 1) with the
        // given intent.
        SAXPlayerFloatingService service = Robolectric.buildService(SAXPlayerFloatingService.class, intent).create().startCommand(0, 1).get();
        services.add(service);
        return service;
    }

    @Test
    public void firstAndLastVideosStayPut() {
        SAXPlayerPlayer player = open(0).get();
        // Previous on the first entry keeps it at position 0.
        player.findViewById(R.id.img_player_previous).performClick();
        assertEquals(paths[0], playing(player));
        assertEquals(0, player.mPosition);

        player = open(2).get();
        player.findViewById(R.id.img_player_next).performClick();
        // On the last entry, neither next nor an end event moves past position 2.
        player.onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(paths[2], playing(player));
        assertEquals(2, player.mPosition);
    }

    @Test
    public void noListToResumeEndsTheScreenAndSearchPlaysItsFile() {
        assertTrue(session.getVideoDataList().isEmpty());
        // With no intent and an empty session list there is nothing to play, so the screen
        // finishes and shows the some_error toast.
        SAXPlayerPlayer player = build(null).get();
        assertTrue(player.isFinishing());
        assertEquals(app.getString(R.string.some_error), ShadowToast.getTextOfLatestToast());

        // The "main_search" path plays the single file passed in "video_url_search".
        Intent search = new Intent(app, SAXPlayerPlayer.class).putExtra("FROM", "main_search")
                .putExtra("video_url_search", paths[2]);
        assertEquals(paths[2], playing(build(search).get()));
    }

    @Test
    public void rememberBrightnessKeepsAndAppliesTheValueOnlyWhenOn() {
        session.setIsRememberBrightness(true);
        ((SeekBar) open(0).get().findViewById(R.id.seek_player_brightness)).setProgress(40);
        assertEquals("40", session.getBrightnessValue());
        SAXPlayerPlayer player = open(1).get();
        // The next player applies the stored value as 40 / 100 = 0.4 brightness and sets the bar
        // to 40.
        assertEquals(0.4f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(40, ((SeekBar) player.findViewById(R.id.seek_player_brightness)).getProgress());

        session.setIsRememberBrightness(false);
        player = open(1).get();
        // With the setting off, the window brightness stays negative (no override) and moving the
        // bar to 70 leaves the stored "40" unchanged.
        assertTrue(player.getWindow().getAttributes().screenBrightness < 0);
        ((SeekBar) player.findViewById(R.id.seek_player_brightness)).setProgress(70);
        assertEquals("40", session.getBrightnessValue());
    }

    @Test
    public void orientationSettingSetsRequestedOrientation() {
        // The default is sensor landscape; "automatic" switches to full sensor rotation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, open(0).get().getRequestedOrientation());
        session.setOrientation("automatic");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, open(0).get().getRequestedOrientation());
    }
}
