/*
 * Tests SAXPlayerPrivateList with a list filled the way the app fills it. setUp creates the videos
 * through VideoListTest, ticks the first three rows of the video list and hides them, so each file
 * gets a dot-prefixed name and its path is recorded in the session's private list. Each test acts
 * through the row sheet, the toolbar for ticked rows or the selection menu. It then checks three
 * views of the same data together: the files on disk, the rows the RecyclerView shows and the
 * paths the session manager keeps. The SD-card tests replace the stored list with their own files
 * and answer the folder picker with a card tree Uri.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer;

import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.cancel;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.dialog;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.idle;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.movie;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.name;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.names;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.ok;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.row;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.select;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.sheet;
import static com.free.videoplayer.saxvideoplayer.bestplayer.VideoListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerPlayer;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerPrivateList;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerVideoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The private list, filled by hiding the folder's videos: play, unlock, delete, properties. */
@RunWith(RobolectricTestRunner.class)
public class PrivateListTest {
    /**
     * The activity built in setUp; the SD-card tests replace it with one rebuilt after they change
     * the stored list.
     */
    private SAXPlayerPrivateList list;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        // Creates the videos and hides rows 0 to 2 of the ordinary list, so the private list
        // starts with exactly those three files.
        VideoListTest.videos();
        SAXPlayerVideoList videos = VideoListTest.openList();
        select(videos.mRecyclerView, 0, 1, 2);
        videos.findViewById(R.id.img_tbVideoList_hideMultiple).performClick();
        ok();
        // The SD-card tests rebuild the screen with this same intent, including its FROM extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SAXPlayerPrivateList.class).putExtra("FROM", "private");
        list = Robolectric.buildActivity(SAXPlayerPrivateList.class, intent).setup().get();
        rv = list.mRecyclerView;
        VideoListTest.roomForEveryRow(rv);
    }

    /**
     * Maps a shown name to the file that hiding leaves in the movie folder; for example, alpha
     * maps to .alpha.mp4.
     */
    private static File hidden(String name) {
        return movie("." + name + ".mp4");
    }

    /** The paths in the session's private list. */
    private List<String> privatePaths() {
        List<String> paths = new ArrayList<>();
        for (SAXPlayerDbModel model : new SAXPlayerSessionManager(list).getPrivateDataList()) {
            paths.add(model.getVideo_path());
        }
        return paths;
    }

    @Test
    public void toggleSwitchesBetweenListAndGrid() {
        // Each click on the toolbar image swaps the layout manager, and the saved choice follows
        // it: 1 for grid, 0 for list.
        list.mImg_toolbar.performClick();
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, new SAXPlayerSessionManager(list).getIsGridView());
        list.mImg_toolbar.performClick();
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(0, new SAXPlayerSessionManager(list).getIsGridView());

        // With an empty stored list, a freshly built screen has no adapter, and the toggle still
        // leaves it without one.
        new SAXPlayerSessionManager(list).setPrivateDataList(new ArrayList<>());
        SAXPlayerPrivateList empty = Robolectric.buildActivity(SAXPlayerPrivateList.class).setup().get();
        empty.mImg_toolbar.performClick();
        assertNull(empty.mRecyclerView.getAdapter());
    }

    @Test
    public void tapPlaysTheTappedVideo() throws Exception {
        assertEquals(3, names(rv).size());
        String tapped = name(rv, 1);
        // The play intent carries the whole private list plus a position. The check indexes that
        // list with the sent position, so it passes only if that entry is the tapped file.
        row(rv, 1, R.id.cv_row_videoList).performClick();
        Intent play = TestSupport.nextStarted(list);
        assertEquals(SAXPlayerPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("private_list", play.getStringExtra("FROM"));
        List<SAXPlayerDbModel> videos = (List<SAXPlayerDbModel>) play.getSerializableExtra("video_list_private");
        assertEquals(hidden(tapped).getPath(), videos.get(play.getIntExtra("video_position_private", -1)).getVideo_path());
    }

    /** The video is gone from the list and the session's list, and a tap still plays the tapped video. */
    private void assertLeftTheList(String name) throws Exception {
        assertEquals(2, names(rv).size());
        assertFalse(names(rv).contains(name));
        assertEquals(2, privatePaths().size());
        assertFalse(privatePaths().contains(hidden(name).getPath()));
        // Playing row 1 after the removal checks that the adapter and the intent's list shrank
        // together; a stale position would resolve to a different path.
        assertEquals(hidden(name(rv, 1)).getPath(), VideoListTest.played(list, rv, 1, "video_list_private", "video_position_private"));
    }

    @Test
    public void unlockOneFromSheetAndSeveralSelected() throws Exception {
        String first = name(rv, 1);
        sheet(list, rv, 1, R.id.lv_unLockPrivate);
        ok();
        // Unlocking renames the file back to its plain name, and the dot-prefixed file no longer
        // exists.
        assertTrue(movie(first + ".mp4").exists());
        assertFalse(hidden(first).exists());
        assertLeftTheList(first);

        // With two rows left, ticking both shows the toolbar's hide button, which on this screen
        // unlocks the ticked rows.
        select(rv, 0, 1);
        View unlock = list.findViewById(R.id.img_tbVideoList_hideMultiple);
        assertTrue(unlock.isShown());
        unlock.performClick();
        ok();
        for (String name : new String[]{"alpha", "Trip 2019.05", "gamma"}) {
            assertTrue(movie(name + ".mp4").exists());
        }
        // The folder holds exactly three entries, the plain files, so no hidden file was left
        // behind.
        assertEquals(3, movie("").list().length);
        assertTrue(names(rv).isEmpty());
        assertTrue(privatePaths().isEmpty());
    }

    @Test
    public void unlocksAndDeletesTakeOnlyTheTickedOrSheetRowAndTheStoredListKeepsTheRest() throws Exception {
        String sheetRow = name(rv, 0), ticked = name(rv, 1);
        // The sheet on row 0 is opened and cancelled first, to show that it leaves nothing pending
        // for the toolbar unlock that follows.
        sheet(list, rv, 0, R.id.lv_unLockPrivate);
        cancel();
        select(rv, 1);
        list.findViewById(R.id.img_tbVideoList_hideMultiple).performClick();
        ok();
        // Only the ticked row 1 was unlocked; the cancelled sheet row is still hidden.
        assertTrue(movie(ticked + ".mp4").exists());
        assertTrue(hidden(sheetRow).exists());

        // Row 0 is ticked and the selection is then closed. This clears the tick, so the sheet
        // unlock that follows acts on row 1 alone.
        select(rv, 0);
        list.findViewById(R.id.img_toolBarVideoList_actionClose).performClick();
        idle();
        // Names are read again because the earlier unlock removed a row and shifted the rest up.
        String untick = name(rv, 0), unlocked = name(rv, 1);
        sheet(list, rv, 1, R.id.lv_unLockPrivate);
        ok();
        assertTrue(movie(unlocked + ".mp4").exists());
        assertTrue(hidden(untick).exists());

        select(rv, 0);
        list.findViewById(R.id.img_tbVideoList_actionDelete).performClick();
        ok();
        // The remaining file lies in the movie folder, not on a card, so the dialog shown has no
        // SD-card confirm button.
        assertNull(dialog().findViewById(R.id.tv_sdcard_hint_yes));
        assertFalse(hidden(untick).exists());
        // Two entries remain, the two unlocked plain files, and the stored list is now empty.
        assertEquals(2, movie("").list().length);
        assertTrue(privatePaths().isEmpty());
    }

    /** Clicks an entry of the selection menu. */
    private void menu(int entry) {
        list.findViewById(R.id.img_tbVideoList_actionMore).performClick();
        // ShadowPopupMenu returns the last PopupMenu shown, so an entry can be invoked by its id
        // without drawing the menu.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(entry, 0);
        idle();
    }

    @Test
    public void selectionMenuSharesAndDescribesTheTicked() throws Exception {
        select(rv, 0, 2);
        menu(R.id.action_list_action_share);
        // Sharing sends one content Uri per ticked row, under the app's provider authority and in
        // row order.
        List<Uri> uris = TestSupport.nextStarted(list).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("com.free.videoplayer.saxvideoplayer.bestplayer.provider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith(hidden(name(rv, 0)).getName()));
        assertTrue(uris.get(1).getPath().endsWith(hidden(name(rv, 2)).getName()));
        menu(R.id.action_list_action_properties);
        // For several rows, the properties dialog shows the count and the summed length of their
        // files, formatted by VideoListTest.size.
        assertEquals("2", text(dialog(), R.id.tv_propDialMultiValueContain));
        assertEquals(VideoListTest.size(hidden(name(rv, 0)).length() + hidden(name(rv, 2)).length()),
                text(dialog(), R.id.tv_propDialMultiValueSize));

        list.findViewById(R.id.img_toolBarVideoList_actionClose).performClick();
        idle();
        // After the close, select with no positions leaves nothing ticked, and properties then
        // puts the No Video Selected text in the activity window.
        select(rv);
        menu(R.id.action_list_action_properties);
        assertNotNull(VideoListTest.find(list.getWindow().getDecorView(), TextView.class, "No Video Selected"));
        // With one row ticked, the single-file dialog shows that file's absolute path and its
        // size.
        select(rv, 1);
        menu(R.id.action_list_action_properties);
        File file = hidden(name(rv, 1));
        assertEquals(file.getAbsolutePath(), text(dialog(), R.id.tv_propDialog_valueLocation));
        assertEquals(VideoListTest.size(file.length()), text(dialog(), R.id.tv_propDialog_valueSize));
    }

    @Test
    public void deleteOneFromSheetAndSeveralSelected() throws Exception {
        String first = name(rv, 1);
        sheet(list, rv, 1, R.id.lv_deletePrivate);
        ok();
        // A sheet delete removes the hidden file outright, so only two files are left in the
        // folder.
        assertFalse(hidden(first).exists());
        assertEquals(2, movie("").list().length);
        assertLeftTheList(first);

        select(rv, 0, 1);
        assertTrue(list.findViewById(R.id.img_tbVideoList_actionDelete).isShown());
        list.findViewById(R.id.img_tbVideoList_actionDelete).performClick();
        ok();
        // Deleting both remaining rows leaves the movie folder empty.
        assertEquals(0, movie("").list().length);
        assertTrue(names(rv).isEmpty());
        assertTrue(privatePaths().isEmpty());
    }

    /** The folder picker's answer: the SD card's tree. */
    static void pickCard(AppCompatActivity activity, Uri card) {
        // Takes the pending startActivityForResult call, which must be an open-document-tree
        // request, and answers it with RESULT_OK and the card's tree Uri. Idling then runs the
        // screen's result handling.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(card));
        idle();
    }

    @Test
    @Config(shadows = TestSupport.ContextWithSdCard.class)
    public void sdCardUnlockWaitsForTheCardThenUnlocksAndTheRestStillPlays() throws Exception {
        // with a card, the setup's lock waits for the picker: these videos are hidden as it would hide them
        File top = new File(TestSupport.cardRoot(), "top.mp4");
        top.createNewFile();
        ArrayList<SAXPlayerDbModel> stored = new ArrayList<>();
        // The three movie files and a fourth one at the card root are hidden the same way: each is
        // renamed with a leading dot and its hidden path and name are stored.
        for (File file : new File[]{movie("alpha.mp4"), movie("Trip 2019.05.mp4"), movie("gamma.mp4"), top}) {
            File hidden = new File(file.getParent(), "." + file.getName());
            file.renameTo(hidden);
            SAXPlayerDbModel model = new SAXPlayerDbModel();
            model.setVideo_path(hidden.getPath());
            model.setName(hidden.getName());
            stored.add(model);
        }
        new SAXPlayerSessionManager(list).setPrivateDataList(stored);
        Uri card = TestSupport.sdCard(TestSupport.cardRoot());
        // Rebuilding the activity with the same intent makes it load the replaced stored list, in
        // which the card file is row 3.
        list = Robolectric.buildActivity(SAXPlayerPrivateList.class, list.getIntent()).setup().get();
        rv = list.mRecyclerView;
        VideoListTest.roomForEveryRow(rv);

        sheet(list, rv, 3, R.id.lv_unLockPrivate);
        ok();
        // Unlocking the card file first shows the SD-card hint. Confirming the hint launches the
        // folder picker, and top.mp4 reappears only after the card's tree is granted.
        list.mHintDialog.findViewById(R.id.tv_sdcard_hint_yes).performClick();
        pickCard(list, card);
        assertTrue(top.exists());
        // The granted tree is kept as a persisted Uri permission with read access.
        assertTrue(list.getContentResolver().getPersistedUriPermissions().get(0).isReadPermission());

        // Rows 0 and 2 are unlocked together. This leaves the middle row as the only stored path
        // and as the video played at position 0.
        String kept = name(rv, 1);
        select(rv, 0, 2);
        list.findViewById(R.id.img_tbVideoList_hideMultiple).performClick();
        ok();
        assertEquals(Collections.singletonList(hidden(kept).getPath()), privatePaths());
        assertEquals(hidden(kept).getPath(), VideoListTest.played(list, rv, 0, "video_list_private", "video_position_private"));
    }

    @Test
    @Config(shadows = TestSupport.ContextWithSdCard.class)
    public void sdCardDeleteAsksForTheCardOnceThenDeletesTheTickedAndTheirRows() throws Exception {
        // The files are created under cardRoot/card, the directory handed out as the tree Uri,
        // while the stored paths name cardRoot/Movies. The files that disappear are therefore the
        // ones reached through the tree by their relative Movies path.
        File documents = new File(TestSupport.cardRoot(), "card");
        new File(documents, "Movies").mkdirs();
        ArrayList<SAXPlayerDbModel> stored = new ArrayList<>();
        for (String name : new String[]{".one.mp4", ".two.mp4", ".three.mp4"}) {
            new File(documents, "Movies/" + name).createNewFile();
            SAXPlayerDbModel model = new SAXPlayerDbModel();
            model.setVideo_path(new File(TestSupport.cardRoot(), "Movies/" + name).getPath());
            model.setName(name);
            stored.add(model);
        }
        new SAXPlayerSessionManager(list).setPrivateDataList(stored);
        Uri card = TestSupport.sdCard(documents);
        list = Robolectric.buildActivity(SAXPlayerPrivateList.class, list.getIntent()).setup().get();
        rv = list.mRecyclerView;
        VideoListTest.roomForEveryRow(rv);

        // The dialog count is taken before the delete, so the check below sees exactly two new
        // dialogs: the confirmation and a single SD-card hint for both ticked rows.
        int dialogs = ShadowDialog.getShownDialogs().size();
        select(rv, 0, 2);
        list.findViewById(R.id.img_tbVideoList_actionDelete).performClick();
        ok();
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        list.mHintDialog.findViewById(R.id.tv_sdcard_hint_yes).performClick();
        pickCard(list, card);
        // .one.mp4 and .three.mp4 are gone and .two.mp4 stays; the shown name drops the leading
        // dot and the extension.
        assertEquals(Collections.singletonList(".two.mp4"), Arrays.asList(new File(documents, "Movies").list()));
        assertEquals(Collections.singletonList("two"), names(rv));
        assertEquals(Collections.singletonList(stored.get(1).getVideo_path()), privatePaths());
    }

    @Test
    public void propertiesFromSheetShowNameLocationAndSize() {
        // The sheet's properties dialog is a message dialog whose text contains the hidden file's
        // name, its absolute path and its formatted size.
        File file = hidden(name(rv, 1));
        sheet(list, rv, 1, R.id.lv_propertiesPrivate);
        String shown = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown, shown.contains(file.getName()));
        assertTrue(shown, shown.contains(file.getAbsolutePath()));
        assertTrue(shown, shown.contains(VideoListTest.size(file.length())));
    }
}
