/*
 * Drives the private-folder PIN screen under Robolectric. Each test builds SAXPlayerPrivateFolder
 * activities, types digits into the PIN field, then checks which activity the screen started next
 * and what PIN the session holds. On a first visit the screen asks for a PIN and relaunches itself
 * to confirm it. A matching confirmation stores the PIN and opens SAXPlayerPrivateList, while a
 * mismatch or a wrong PIN shows an error text and starts nothing. Until a confirmation matches,
 * the session reports the string "null" as the PIN.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerPrivateFolder;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerPrivateList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The private folder's PIN: set and confirm it, then open the private list with it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateFolderPinTest {
    /**
     * Built on the test application in setUp and used only to read the PIN that the screens have
     * stored.
     */
    private SAXPlayerSessionManager session;

    @Before
    public void setUp() {
        session = new SAXPlayerSessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() takes the activity through create, start and resume with the given intent, so its
     * views and listeners exist before any digit is typed.
     */
    private static SAXPlayerPrivateFolder open(Intent intent) {
        return Robolectric.buildActivity(SAXPlayerPrivateFolder.class, intent).setup().get();
    }

    private static SAXPlayerPrivateFolder open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), SAXPlayerPrivateFolder.class));
    }

    /**
     * Appends one digit at a time, so a text-change listener on the field sees each length in
     * turn, as it would during typing. Idling the main looper afterwards runs any work the screen
     * posted before the caller checks the result.
     */
    private static void type(SAXPlayerPrivateFolder screen, String pin) {
        TextView field = screen.findViewById(R.id.et_private_pin);
        for (char digit : pin.toCharArray()) {
            field.append(String.valueOf(digit));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String prompt(SAXPlayerPrivateFolder screen) {
        return ((TextView) screen.findViewById(R.id.tv_private)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; starting from
     * the decor view finds it anywhere in the activity's window.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean wrongPinShown(SAXPlayerPrivateFolder screen) {
        return shows(screen.getWindow().getDecorView(), "WRONG PIN TRY AGAIN");
    }

    @Test
    public void setsPinWithConfirmationThenOpensListWithIt() throws Exception {
        SAXPlayerPrivateFolder first = open();
        // With no PIN stored, a fresh screen prompts the user to set one.
        assertEquals(first.getString(R.string.set_your_pin), prompt(first));
        type(first, "2580");
        // Four digits on the set screen relaunch the same activity for confirmation, and nothing
        // is stored yet.
        Intent again = shadowOf(first).getNextStartedActivity();
        assertEquals(SAXPlayerPrivateFolder.class.getName(), again.getComponent().getClassName());
        assertEquals("null", session.getPinForPrivate());

        SAXPlayerPrivateFolder confirm = open(again);
        assertEquals(confirm.getString(R.string.conform_pin), prompt(confirm));
        type(confirm, "2580");
        assertEquals("2580", session.getPinForPrivate());
        assertEquals(SAXPlayerPrivateList.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        ((TextView) first.findViewById(R.id.et_private_pin)).setText(null);
        type(first, "2580");
        assertEquals(SAXPlayerPrivateList.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // A screen opened after the PIN is stored asks the user to enter it instead of setting it.
        SAXPlayerPrivateFolder later = open();
        assertEquals(later.getString(R.string.please_enter_pin), prompt(later));
        type(later, "2580");
        assertEquals(SAXPlayerPrivateList.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinAndMismatchedConfirmationAreRefused() {
        SAXPlayerPrivateFolder first = open();
        type(first, "1111");
        SAXPlayerPrivateFolder confirm = open(shadowOf(first).getNextStartedActivity());
        type(confirm, "2222");
        // Confirming 2222 against 1111 shows the error text, starts nothing and leaves the stored
        // PIN at "null".
        assertTrue(wrongPinShown(confirm));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("null", session.getPinForPrivate());

        // One second of clock time lets any delayed work posted after the error run before the
        // second attempt on the same confirmation screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(confirm, "1111");
        assertEquals("1111", session.getPinForPrivate());
        assertNotNull(shadowOf(confirm).getNextStartedActivity());

        SAXPlayerPrivateFolder later = open();
        // 1112 differs from the stored 1111 only in its last digit, and it is still refused.
        type(later, "1112");
        assertTrue(wrongPinShown(later));
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
