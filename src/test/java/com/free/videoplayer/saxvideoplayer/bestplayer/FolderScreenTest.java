/*
 * Robolectric tests that drive the folder screen, SAXPlayerMainActivity, over video files created
 * through TestSupport. Storage permissions are granted in setUp. Helpers find folder rows by their
 * visible name, open a folder's bottom sheet and tap an entry, and press buttons on the latest
 * AlertDialog, idling the main looper after clicks so that posted work runs. The screen refreshes
 * its list after a delay, so list checks wait through TestSupport.waitFor instead of reading once.
 * Each test checks the visible rows and also the files on disk, the stored session values or the
 * intents started.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.DocumentsContract;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.MainScreen;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerMainActivity;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerNotificationService;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerPlayer;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerVideoList;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The folder screen: listing, opening, searching, renaming, deleting, hiding folders, and the settings. */
@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    /**
     * Reads the same stored preferences the app writes, so tests can check the settings and lists
     * it keeps.
     */
    private SAXPlayerSessionManager session;

    @Before
    public void setUp() {
        // Granted before any launch, so the screen lists folders without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets up the media store through TestSupport before the screen queries it for videos.
        TestSupport.installMediaStore();
        session = new SAXPlayerSessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for the first rows, so every test starts with a populated list.
     */
    private static SAXPlayerMainActivity launch() throws Exception {
        SAXPlayerMainActivity main = Robolectric.buildActivity(SAXPlayerMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_main);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        return main;
    }

    /** The row of the folder list (or of the search list) whose name text is {@code name}, or null. */
    private static View row(RecyclerView list, int nameId, String name) {
        // Only rows currently attached to the list are searched, and null comes back when no row
        // shows that name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(nameId);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View folder(SAXPlayerMainActivity main, String name) {
        return row(main.findViewById(R.id.rv_main), R.id.tv_row_main, name);
    }

    /**
     * The names are sorted so the comparison does not depend on the adapter's order.
     */
    private static List<String> folders(SAXPlayerMainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_row_main)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /** Waits for the list to show just these folders (sorted), after the screen's delayed refresh. */
    private static void assertFolders(SAXPlayerMainActivity main, String... names) throws Exception {
        // After the wait, the same comparison is asserted directly.
        TestSupport.waitFor(() -> folders(main).equals(Arrays.asList(names)));
        assertEquals(Arrays.asList(names), folders(main));
    }

    /** Opens the folder's sheet and taps one of its entries; returns the sheet's dialog. */
    private static Dialog sheet(SAXPlayerMainActivity main, String name, int entryId) {
        // Each row's overflow icon opens its bottom sheet, which is then looked up by its fragment
        // tag.
        folder(main, name).findViewById(R.id.img_row_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet");
        Dialog dialog = sheet.getDialog();
        dialog.findViewById(entryId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static AlertDialog dialog() {
        // The most recently shown dialog, which must be an AlertDialog here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File file(String folder, String name) {
        return new File(new File(TestSupport.videoRoot(), folder), name);
    }

    @Test
    public void listsFoldersWithCountsAndOpensOne() throws Exception {
        // Two videos in Movies and one in Clips give two folders with different counts.
        TestSupport.video("Movies", "a.mp4", 3);
        TestSupport.video("Movies", "b.mp4", 4);
        TestSupport.video("Clips", "c.mp4", 5);
        SAXPlayerMainActivity main = launch();

        assertFolders(main, "Clips", "Movies");
        assertEquals("2 videos", ((TextView) folder(main, "Movies").findViewById(R.id.tv_row_main_videoCount)).getText().toString());
        // A single video is shown as "1 videos", with no singular form.
        assertEquals("1 videos", ((TextView) folder(main, "Clips").findViewById(R.id.tv_row_main_videoCount)).getText().toString());

        folder(main, "Movies").findViewById(R.id.cv_roe_main).performClick();
        Intent open = TestSupport.nextStarted(main);
        assertEquals(SAXPlayerVideoList.class.getName(), open.getComponent().getClassName());
        assertEquals("main_page", open.getStringExtra("FROM"));
        assertEquals("Movies", open.getStringExtra("mName"));

        // The video list is built from the exact intent the row started, to check that it finds
        // the folder's two videos.
        SAXPlayerVideoList videos = Robolectric.buildActivity(SAXPlayerVideoList.class, open).setup().get();
        assertEquals(2, ((RecyclerView) videos.findViewById(R.id.rv_videoList)).getAdapter().getItemCount());
    }

    @Test
    public void searchListsMatchingTitlesAndPlaysOne() throws Exception {
        File holiday = TestSupport.video("Movies", "Holiday.mp4", 3);
        TestSupport.video("Movies", "work.mp4", 3);
        // Both titles containing "holi", in either case, should match, while "work" should not,
        // giving two results.
        TestSupport.video("Clips", "old holidays.mp4", 3);
        SAXPlayerMainActivity main = launch();

        main.findViewById(R.id.img_tbMain_OpenSearch).performClick();
        EditText query = main.findViewById(R.id.et_tbMainSearch);
        // Robolectric's activity reports only the focus set on its shadow: hand it the window's real focus
        shadowOf(main).setCurrentFocus(main.getWindow().getCurrentFocus());
        query.setText("holi");
        RecyclerView results = main.findViewById(R.id.rv_search_main);
        TestSupport.waitFor(() -> results.getChildCount() == 2);
        assertEquals(2, results.getAdapter().getItemCount());

        // Search rows show the title without its extension.
        row(results, R.id.tv_row_videoList_name, "Holiday").findViewById(R.id.cv_row_videoList).performClick();
        Intent play = TestSupport.nextStarted(main);
        assertEquals(SAXPlayerPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("main_search", play.getStringExtra("FROM"));
        // The path travels in the URL extra, which SAXPlayerPlayer's main_search branch uses as
        // both name and path.
        assertEquals(holiday.getPath(), play.getStringExtra("video_url_search"));
    }

    @Test
    public void renamesFolderFromItsSheet() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        SAXPlayerMainActivity main = launch();

        sheet(main, "Movies", R.id.lv_bottomSheet_rename);
        EditText name = findEditText(dialog().getWindow().getDecorView());
        // The rename dialog opens prefilled with the current folder name.
        assertEquals("Movies", name.getText().toString());
        name.setText("Films");
        press(DialogInterface.BUTTON_POSITIVE);

        assertFolders(main, "Films");
        // Renaming moves the files on disk into the new folder as well.
        assertTrue(file("Films", "a.mp4").exists());
        assertFalse(file("Movies", "a.mp4").exists());
    }

    @Test
    public void deletesFolderVideosFromItsSheet() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        TestSupport.video("Movies", "b.mp4", 3);
        TestSupport.video("Clips", "c.mp4", 3);
        SAXPlayerMainActivity main = launch();

        Dialog sheet = sheet(main, "Movies", R.id.lv_share_vList);
        // The entry id reads like sharing, so its label is checked to be Delete before confirming.
        assertEquals("Delete", ((TextView) sheet.findViewById(R.id.tv_delete_main_bottomView)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        assertFolders(main, "Clips");
        assertFalse(file("Movies", "a.mp4").exists());
        assertFalse(file("Movies", "b.mp4").exists());
        assertTrue(file("Clips", "c.mp4").exists());
    }

    @Test
    public void hidesFolderFromItsSheet() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        TestSupport.video("Movies", "b.mp4", 3);
        TestSupport.video("Clips", "c.mp4", 3);
        SAXPlayerMainActivity main = launch();

        sheet(main, "Movies", R.id.lv_hide_bottom_main);
        press(DialogInterface.BUTTON_POSITIVE);

        assertFolders(main, "Clips");
        // Hiding renames each file with a leading dot and records the new path in the session's
        // private list.
        assertFalse(file("Movies", "a.mp4").exists());
        assertFalse(file("Movies", "b.mp4").exists());
        assertEquals(Arrays.asList(file("Movies", ".a.mp4").getPath(), file("Movies", ".b.mp4").getPath()), hidden());
        assertTrue(file("Movies", ".a.mp4").exists() && file("Movies", ".b.mp4").exists());
    }

    @Test
    public void hidesSeveralFoldersInSelectionMode() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        TestSupport.video("Clips", "c.mp4", 3);
        TestSupport.video("Music", "m.mp4", 3);
        SAXPlayerMainActivity main = launch();

        select(main, "Movies", "Clips");
        main.findViewById(R.id.img_tbMain_hideMultiple).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        assertFolders(main, "Music");
        assertTrue(file("Movies", ".a.mp4").exists() && file("Clips", ".c.mp4").exists());
        // hidden() returns the paths sorted, so Clips comes before Movies here.
        assertEquals(Arrays.asList(file("Clips", ".c.mp4").getPath(), file("Movies", ".a.mp4").getPath()), hidden());
    }

    /** Long-clicks a row for selection mode and ticks the given folders. */
    private static void select(SAXPlayerMainActivity main, String... names) throws Exception {
        // A long click enters selection mode. The checkboxes appear only after that, and every
        // name, including the first, is then ticked.
        folder(main, names[0]).findViewById(R.id.cv_roe_main).performLongClick();
        TestSupport.waitFor(() -> folder(main, names[0]).findViewById(R.id.ckb_row_main).getVisibility() == View.VISIBLE);
        for (String name : names) {
            folder(main, name).findViewById(R.id.ckb_row_main).performClick();
        }
    }

    @Test
    public void deletesSeveralFoldersInSelectionMode() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        TestSupport.video("Clips", "c.mp4", 3);
        TestSupport.video("Music", "m.mp4", 3);
        SAXPlayerMainActivity main = launch();

        select(main, "Movies", "Clips");
        main.findViewById(R.id.img_tbMain_actionDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        assertFolders(main, "Music");
        assertFalse(file("Movies", "a.mp4").exists() || file("Clips", "c.mp4").exists());
        assertTrue(file("Music", "m.mp4").exists());
    }

    @Test
    public void asksForNotificationAccessAndAllowOpensItsSettings() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        SAXPlayerMainActivity main = launch();

        // The notification access dialog shows at launch. Allow opens the listener settings and
        // closes the dialog.
        assertTrue(main.mNotificationAccessDialog.isShowing());
        main.mNotificationAccessDialog.findViewById(R.id.btn_notification_alert_allow).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", TestSupport.nextStarted(main).getAction());
        assertFalse(main.mNotificationAccessDialog.isShowing());
    }

    @Test
    public void settingsFromTheMenuStoreEachSetting() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        SAXPlayerMainActivity main = launch();

        assertTrue(main.onMenuItemClick(new RoboMenuItem(R.id.action_main_settings)));
        // Waits until the settings list has its four rows before clicking them by index.
        ListView settings = TestSupport.waitFor(() -> {
            ListView list = main.findViewById(R.id.lv_setting);
            return list != null && list.getChildCount() == 4 ? list : null;
        });

        settings.performItemClick(settings.getChildAt(0), 0, 0);
        // The first setting opens a choice list, and item 1 stores "start" as the resume default.
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals("start", session.getDefault());

        settings.performItemClick(settings.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_orDialog_automatic).performClick();
        assertEquals("automatic", session.getOrientation());

        settings.performItemClick(settings.getChildAt(2), 2, 2);
        // The third setting's positive button turns on remembering brightness. The fourth
        // setting's negative button turns off play-next.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(session.getIsRememberBrightness());

        settings.performItemClick(settings.getChildAt(3), 3, 3);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(session.getIsPlayNext());

        // The first back press starts nothing and keeps the screen open. The second one opens
        // MainScreen and finishes.
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals(MainScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedAgainFromTheSnackbarAndTheGrantListsTheFolders() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Denied before the build, so the screen asks for both permissions while it is created.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        ActivityController<SAXPlayerMainActivity> controller = Robolectric.buildActivity(SAXPlayerMainActivity.class).setup();
        SAXPlayerMainActivity main = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(storage, asked.requestedPermissions);

        // With the rationale flag set, a denial shows a snackbar. Its action issues a new
        // permission request, which is a new request object.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        main.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // After granting the permissions and delivering the result, the folders are listed without
        // relaunching the screen.
        main.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(TestSupport.waitFor(() -> folder(controller.get(), "Movies")));
    }

    @Test
    public void notificationListenerTakesADownloadWithNoDataToSend() {
        // The flag starts set, and a posted download notification that carries no data must clear
        // it.
        SAXPlayerConstant.isForSendDataService = true;
        SAXPlayerNotificationService listener = Robolectric.buildService(SAXPlayerNotificationService.class).create().get();
        Notification notification = new Notification.Builder(listener, "downloads").setContentTitle("a.mp4").build();
        listener.onNotificationPosted(new StatusBarNotification("com.android.providers.downloads", null, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0));
        assertFalse(SAXPlayerConstant.isForSendDataService);
    }

    @Test
    public void renameToSameOrBlankNameIsIgnored() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        SAXPlayerMainActivity main = launch();

        // Renaming to the same name or to blanks must change nothing. Idling two seconds lets any
        // delayed refresh finish before the check.
        for (String name : new String[]{"Movies", "  "}) {
            sheet(main, "Movies", R.id.lv_bottomSheet_rename);
            findEditText(dialog().getWindow().getDecorView()).setText(name);
            press(DialogInterface.BUTTON_POSITIVE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(file("Movies", "a.mp4").exists());
            assertFolders(main, "Movies");
        }
    }

    @Test
    public void resumeCardShowsOnlyForAListedVideo() throws Exception {
        // A name containing an extra dot keeps everything before the last dot as the title on the
        // resume card.
        File a = TestSupport.video("Movies", "Trip 2019.05.mp4", 3);
        session.setVideoNameForResume(a.getPath());
        SAXPlayerMainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_player).getVisibility());
        assertEquals("Trip 2019.05", ((TextView) main.findViewById(R.id.tv_videoTitle_main)).getText().toString());

        // A remembered path that is not among the listed videos hides the card.
        session.setVideoNameForResume(file("Movies", "gone.mp4").getPath());
        SAXPlayerMainActivity other = launch();
        assertEquals(View.GONE, other.findViewById(R.id.rl_player).getVisibility());
    }

    @Test
    public void sdCardPickerKeepsOnlyTheRootOfAnSdCard() throws Exception {
        TestSupport.video("Movies", "a.mp4", 3);
        SAXPlayerMainActivity main = launch();
        String documents = "com.android.externalstorage.documents";

        // The root of the primary volume and a folder inside another volume are both refused. The
        // picker is started again and no tree is stored.
        for (String refused : new String[]{"primary:", "1F07-1C1D:DCIM"}) {
            Uri tree = DocumentsContract.buildTreeDocumentUri(documents, refused);
            main.onActivityResult(99, Activity.RESULT_OK, new Intent().setData(tree));
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, TestSupport.nextStarted(main).getAction());
            assertEquals("", session.getTreeUri());
        }
        // Only the root of a non-primary volume is accepted and stored as the tree URI.
        Uri sdCard = DocumentsContract.buildTreeDocumentUri(documents, "1F07-1C1D:");
        main.onActivityResult(99, Activity.RESULT_OK, new Intent().setData(sdCard));
        assertEquals(sdCard.toString(), session.getTreeUri());
    }

    /** The session's private list: the hidden files' paths, sorted. */
    private List<String> hidden() {
        List<String> hidden = new ArrayList<>();
        for (SAXPlayerDbModel model : session.getPrivateDataList()) {
            hidden.add(model.getVideo_path());
        }
        Collections.sort(hidden);
        return hidden;
    }

    /**
     * Searches depth first and returns the first EditText found, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
