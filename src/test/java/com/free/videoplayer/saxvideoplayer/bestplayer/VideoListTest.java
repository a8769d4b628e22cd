/*
 * Drives the video list screen for the Movies folder under Robolectric and checks each action
 * twice: on the rows the list shows and on the files on disk. The list reads those files through
 * TestSupport's media store provider. setUp writes the videos and opens the list. The static
 * helpers find rows, open a row's bottom sheet, enter selection mode and answer the latest dialog.
 * Each helper that clicks idles the main looper afterwards, because dialogs, fragments and list
 * updates appear only once posted work runs; where work may take longer, a test polls with
 * TestSupport.waitFor instead.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerPlayer;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerVideoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The folder's video list: layout toggle, rename, share, properties, hide and delete. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * The screen opened in setUp; the SD card test replaces it with one opened after its shadow is
     * in place.
     */
    private SAXPlayerVideoList list;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        videos();
        list = openList();
        rv = list.mRecyclerView;
    }

    /** Three videos in the folder Movies, one in another folder. */
    static void videos() throws Exception {
        // Both storage permissions are granted before any screen opens, so the list's permission
        // checks pass and it queries the media store right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under the media store's own authority "media", so the app's queries reach the
        // provider that lists real files under videoRoot().
        TestSupport.installMediaStore();
        // The byte count becomes the duration the provider reports: 3 bytes give "3000" ms, 5 give
        // "5000" and so on.
        TestSupport.video("Movies", "alpha.mp4", 3);
        TestSupport.video("Movies", "Trip 2019.05.mp4", 5);
        TestSupport.video("Movies", "gamma.mp4", 7);
        // The video in Other should not appear: the toggle test expects exactly 3 rows, which
        // shows the list keeps only the bucket named by mName.
        TestSupport.video("Other", "delta.mp4", 9);
    }

    static SAXPlayerVideoList openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SAXPlayerVideoList.class)
                .putExtra("FROM", "main_page").putExtra("mName", "Movies");
        // setup() takes the activity through create, start, resume and visible, so its
        // RecyclerView exists and is bound before the height change below.
        SAXPlayerVideoList activity = Robolectric.buildActivity(SAXPlayerVideoList.class, intent).setup().get();
        roomForEveryRow(activity.mRecyclerView);
        return activity;
    }

    /** Thumbnails can make a row as tall as the screen: let the list show every row at once. */
    static void roomForEveryRow(RecyclerView rv) {
        // At 5000 px every row gets a bound view holder, so row() finds any position instead of
        // getting null from findViewHolderForAdapterPosition, and names() sees every row as a
        // child.
        rv.getLayoutParams().height = 5000;
        rv.requestLayout();
        idle();
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due by then, such as
        // fragment transactions, dialog shows and adapter updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View row(RecyclerView rv, int position, int id) {
        // Throws NullPointerException for a position with no bound view holder; roomForEveryRow
        // makes that happen only for positions past the end.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String name(RecyclerView rv, int position) {
        return ((TextView) row(rv, position, R.id.tv_row_videoList_name)).getText().toString();
    }

    /** The names the list shows. */
    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Reads the children in layout order, which lists only rows currently laid out, not
            // the adapter's data.
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_row_videoList_name)).getText().toString());
        }
        return names;
    }

    /** Opens the row's sheet and clicks one of its entries. */
    static void sheet(AppCompatActivity activity, RecyclerView rv, int position, int entry) {
        row(rv, position, R.id.img_row_more_videoList).performClick();
        // The sheet is added as a fragment, which commits asynchronously, so it is found by its
        // tag only after the looper runs.
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottom_view_video_list");
        sheet.getDialog().findViewById(entry).performClick();
        idle();
    }

    /** Long-clicks a row and ticks the given rows. */
    static void select(RecyclerView rv, int... positions) {
        // The long-click only enters selection mode: the rebinding test expects just the positions
        // passed here to be ticked. With no positions, the screen is left in selection mode with
        // nothing ticked.
        row(rv, 0, R.id.cv_row_videoList).performLongClick();
        idle();
        for (int position : positions) {
            // The checkbox clicks act at once, so there is no idle between or after them.
            row(rv, position, R.id.ckb_row_videoList).performClick();
        }
    }

    static AlertDialog dialog() {
        // The most recently shown dialog, cast to the AppCompat AlertDialog so its buttons can be
        // fetched by constant.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void cancel() {
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static File movie(String name) {
        // movie("") gives the Movies folder itself; the tests list its entries to count the files
        // left in it.
        return new File(TestSupport.videoRoot(), "Movies/" + name);
    }

    static String size(long bytes) {
        return Formatter.formatFileSize(RuntimeEnvironment.getApplication(), bytes);
    }

    /** A view of the given class under root that shows the given text. */
    static <T extends TextView> T find(View root, Class<T> type, String text) {
        // A depth-first search in pre-order: it returns the first match and null if none. The
        // rename tests use it to find the edit field prefilled with the row's name.
        if (type.isInstance(root) && text.equals(((TextView) root).getText().toString())) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void reboundRowsKeepTheirTicksAndANameWithoutDotShowsWhole() throws Exception {
        // A fourth video with no extension; the list is reopened because setUp's list was built
        // before this file existed.
        TestSupport.video("Movies", "clip", 4);
        RecyclerView rows = openList().mRecyclerView;
        assertTrue(names(rows).contains("clip"));
        select(rows, 1, 2);
        // Rebinds every row; the ticks must survive, which shows that the adapter keeps the
        // selection and not only the checkbox views.
        rows.getAdapter().notifyDataSetChanged();
        idle();
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1 || i == 2, ((CheckBox) row(rows, i, R.id.ckb_row_videoList)).isChecked());
        }
    }

    @Test
    public void toggleSwitchesToGridAndReopenedListKeepsIt() {
        assertEquals(3, rv.getAdapter().getItemCount());
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        list.mImg_toolbar.performClick();
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        // Reading through a new session manager shows the toggle persisted its choice, which is
        // why the reopened list starts as a grid.
        assertEquals(1, new SAXPlayerSessionManager(list).getIsGridView());

        SAXPlayerVideoList reopened = openList();
        assertTrue(reopened.mRecyclerView.getLayoutManager() instanceof GridLayoutManager);
        reopened.mImg_toolbar.performClick();
        assertFalse(reopened.mRecyclerView.getLayoutManager() instanceof GridLayoutManager);
        // Read through the first activity, yet it reflects the reopened screen's write, so the
        // setting is not per screen.
        assertEquals(0, new SAXPlayerSessionManager(list).getIsGridView());
    }

    @Test
    public void renameFromSheetKeepsExtensionAndTheRenamedVideoPlays() throws Exception {
        String old = name(rv, 1);
        sheet(list, rv, 1, R.id.lv_bottomSheet_rename);
        // The dialog prefills the field with the name the row shows, without extension; it is
        // located by that text.
        EditText edit = find(dialog().getWindow().getDecorView(), EditText.class, old);
        edit.setText("renamed");
        ok();
        // The rename and the row update are polled for rather than idled, as they may take more
        // than one looper pass.
        TestSupport.waitFor(() -> names(rv).contains("renamed"));
        assertTrue(movie("renamed.mp4").exists());
        assertFalse(movie(old + ".mp4").exists());
        assertFalse(names(rv).contains(old));

        // Playing the renamed row must pass the new path, so the model behind the row changed
        // along with its text.
        assertEquals(movie("renamed.mp4").getPath(), played(list, rv, names(rv).indexOf("renamed"), "video_list", "video_position"));
    }

    /** Taps a row and returns the path of the video that the started player is asked to play. */
    static String played(AppCompatActivity activity, RecyclerView rv, int position, String list, String index) throws Exception {
        row(rv, position, R.id.cv_row_videoList).performClick();
        Intent play = TestSupport.nextStarted(activity);
        assertEquals(SAXPlayerPlayer.class.getName(), play.getComponent().getClassName());
        // The player receives the whole list plus an index. A missing index gives -1, and get then
        // throws instead of returning a wrong path.
        List<SAXPlayerDbModel> videos = (List<SAXPlayerDbModel>) play.getSerializableExtra(list);
        return videos.get(play.getIntExtra(index, -1)).getVideo_path();
    }

    @Test
    public void shareSeveralSelectedSendsOnlyTheTicked() throws Exception {
        select(rv, 0);
        list.onMenuItemClick(new RoboMenuItem(R.id.action_list_action_share));
        // Consumes the first share intent, so the next nextStarted call returns the second share
        // and not this one.
        TestSupport.nextStarted(list);
        // Closing selection mode between the two shares; the second share must carry only the two
        // rows ticked after it.
        list.findViewById(R.id.img_toolBarVideoList_actionClose).performClick();
        idle();
        select(rv, 1, 2);
        list.onMenuItemClick(new RoboMenuItem(R.id.action_list_action_share));
        List<Uri> uris = TestSupport.nextStarted(list).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith("/Movies/" + name(rv, 1) + ".mp4"));
        assertTrue(uris.get(1).getPath().endsWith("/Movies/" + name(rv, 2) + ".mp4"));
    }

    @Test
    public void shareFromSheetSendsTheRowAsContentUri() throws Exception {
        String shared = name(rv, 1);
        sheet(list, rv, 1, R.id.lv_share_vList);
        Intent send = TestSupport.nextStarted(list);
        // A single row is still sent as ACTION_SEND_MULTIPLE, with a content URI under the app's
        // own provider authority instead of a file path.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertEquals("com.free.videoplayer.saxvideoplayer.bestplayer.provider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("/Movies/" + shared + ".mp4"));
    }

    @Test
    public void propertiesOfOneFromSheetAndOfSeveralSelectedTakeSizesOver2GB() throws Exception {
        String shown = name(rv, 1);
        File file = movie(shown + ".mp4");
        try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
            // 3L << 30 is 3,221,225,472 bytes, above Integer.MAX_VALUE (2,147,483,647), so a size
            // kept in an int would overflow.
            big.setLength(3L << 30);
        }
        sheet(list, rv, 1, R.id.lv_properties_main);
        assertEquals(file.getName(), text(list.mPropertiesDial, R.id.tv_propDialog_valueName));
        assertEquals(file.getAbsolutePath(), text(list.mPropertiesDial, R.id.tv_propDialog_valueLocation));
        assertEquals(size(file.length()), text(list.mPropertiesDial, R.id.tv_propDialog_valueSize));
        list.mPropertiesDial.dismiss();

        select(rv, 1, 2);
        list.onMenuItemClick(new RoboMenuItem(R.id.action_list_action_properties));
        // About 3 GiB plus the few bytes of the second ticked video; the dialog must show this sum
        // formatted.
        long total = file.length() + movie(name(rv, 2) + ".mp4").length();
        assertEquals("2", text(list.mPropertiesDialogMulti, R.id.tv_propDialMultiValueContain));
        assertEquals(size(total), text(list.mPropertiesDialogMulti, R.id.tv_propDialMultiValueSize));
    }

    @Test
    public void hideOneFromSheetAndSeveralSelectedMovesThemToPrivate() throws Exception {
        String first = name(rv, 1);
        sheet(list, rv, 1, R.id.lv_hide_bottom_main);
        ok();
        // Hiding renames the file with a leading dot, so the media store provider no longer lists
        // it.
        assertTrue(movie("." + first + ".mp4").exists());
        assertFalse(movie(first + ".mp4").exists());
        TestSupport.waitFor(() -> !names(rv).contains(first));
        assertEquals(2, names(rv).size());
        assertFalse(names(rv).contains(first));
        // Playing a row after the removal must still give that row's path, so the positions and
        // the passed list stay aligned.
        assertEquals(movie(name(rv, 1) + ".mp4").getPath(), played(list, rv, 1, "video_list", "video_position"));

        select(rv, 0, 1);
        list.findViewById(R.id.img_tbVideoList_hideMultiple).performClick();
        ok();
        TestSupport.waitFor(() -> names(rv).isEmpty());
        List<String> hidden = new ArrayList<>();
        for (SAXPlayerDbModel model : new SAXPlayerSessionManager(list).getPrivateDataList()) {
            hidden.add(model.getVideo_path());
        }
        for (String name : new String[]{"alpha", "Trip 2019.05", "gamma"}) {
            assertTrue(movie("." + name + ".mp4").exists());
            // The private list must hold the video hidden from the sheet as well as the two hidden
            // together; the count of 3 below rules out duplicates.
            assertTrue(hidden.contains(movie("." + name + ".mp4").getPath()));
        }
        assertEquals(3, hidden.size());
    }

    @Test
    @Config(shadows = TestSupport.ContextWithSdCard.class)
    public void sdCardLockWaitsForTheCardThenHidesTheTicked() throws Exception {
        // The card's documents provider covers the card root, and the videos lie under that root,
        // so they count as files on the removable storage.
        Uri card = TestSupport.sdCard(TestSupport.cardRoot());
        list = openList();
        rv = list.mRecyclerView;
        String kept = name(rv, 1);
        select(rv, 0, 2);
        list.findViewById(R.id.img_tbVideoList_hideMultiple).performClick();
        ok();
        // Hiding files on the card first asks for access: this answers the hint dialog, then hands
        // the tree from sdCard to the app through PrivateListTest.pickCard.
        list.mHintDialog.findViewById(R.id.tv_sdcard_hint_yes).performClick();
        PrivateListTest.pickCard(list, card);
        assertTrue(list.getContentResolver().getPersistedUriPermissions().get(0).isReadPermission());
        // Only the unticked video keeps a visible name; the count of 3 below shows the two ticked
        // ones were renamed, not deleted.
        assertEquals(Collections.singletonList(kept + ".mp4"), Arrays.asList(movie("").list((dir, name) -> !name.startsWith("."))));
        assertEquals(3, movie("").list().length);
    }

    @Test
    public void cancelledLockFromSheetLeavesTheNextLockToTheTicked() throws Exception {
        String sheetRow = name(rv, 0);
        sheet(list, rv, 0, R.id.lv_hide_bottom_main);
        // Cancelling must drop the sheet's row, so the later hide affects only the two ticked rows
        // and row 0 stays unhidden.
        cancel();
        select(rv, 1, 2);
        list.findViewById(R.id.img_tbVideoList_hideMultiple).performClick();
        ok();
        TestSupport.waitFor(() -> names(rv).size() == 1);
        assertEquals(Collections.singletonList(sheetRow), names(rv));
        assertTrue(movie(sheetRow + ".mp4").exists());
    }

    @Test
    public void deleteSeveralSelected() throws Exception {
        String kept = name(rv, 1);
        select(rv, 0, 2);
        list.findViewById(R.id.img_tbVideoList_actionDelete).performClick();
        ok();
        // The folder keeps only the unticked file: the two ticked videos are deleted from disk,
        // not only removed from the list.
        assertEquals(1, movie("").list().length);
        assertTrue(movie(kept + ".mp4").exists());
        idle();
        assertEquals(Collections.singletonList(kept), names(rv));
        assertEquals(movie(kept + ".mp4").getPath(), played(list, rv, 0, "video_list", "video_position"));
    }

    @Test
    public void renameToBlankOrToTheSameNameIsIgnored() throws Exception {
        String old = name(rv, 1);
        sheet(list, rv, 1, R.id.lv_bottomSheet_rename);
        // The field is found by the old name the dialog prefills; blank input must be rejected.
        // The second rename below submits the prefilled name unchanged.
        find(dialog().getWindow().getDecorView(), EditText.class, old).setText("  ");
        ok();
        sheet(list, rv, 1, R.id.lv_bottomSheet_rename);
        ok();
        // Two seconds of looper time lets any delayed rename or message run before checking
        // nothing changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(movie(old + ".mp4").exists());
        assertEquals(3, movie("").list().length);
        assertNull(find(list.getWindow().getDecorView(), TextView.class, "Video is Renamed"));
    }

    @Test
    public void propertiesAndDeleteWithNothingTickedChangeNothing() {
        select(rv);
        list.onMenuItemClick(new RoboMenuItem(R.id.action_list_action_properties));
        idle();
        assertNotNull(find(list.getWindow().getDecorView(), TextView.class, "No Video Selected"));
        list.findViewById(R.id.img_tbVideoList_actionDelete).performClick();
        ok();
        // With nothing ticked, confirming delete only shows this toast; the assertions below check
        // that files and rows are untouched.
        assertEquals("No video selected, no video delete", ShadowToast.getTextOfLatestToast());
        assertEquals(3, movie("").list().length);
        assertEquals(3, names(rv).size());
    }
}
