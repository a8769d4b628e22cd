/*
 * Drives the app's start under Robolectric. A local API server is started once for the class, and
 * its base URL is written into the static Method.api_url before any activity is built, so the
 * splash screen's settings request reaches it. The test builds SplashScreen and takes the intent
 * it starts next. It checks that this intent opens StartScreen and that the privacy URL was set
 * relative to the server. It then builds StartScreen from that intent and checks its storage
 * permission request and its sponsor list.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.SplashScreen;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.StartScreen;

import apistandin.ApiStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher activity against the API stand-in; the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Shared by every test in the class; started in startApi and stopped in stopApi.
     */
    private static ApiStandIn api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiStandIn.start(0);
        // Method.api_url is static, so it must be set here, before the first activity reads it.
        Method.api_url = api.baseUrl();
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @Test
    public void splashFetchesSettingsAndOpensStartScreen() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        System.out.println("started " + splash.getLocalClassName() + ", API at " + Method.api_url);
        Intent next = TestSupport.nextStarted(splash);
        assertEquals(StartScreen.class.getName(), next.getComponent().getClassName());
        // The privacy URL ends up as the server's base URL plus "privacy.html", which shows that
        // the splash screen read the settings reply.
        assertEquals(api.baseUrl() + "privacy.html", Method.privacy_url);
        System.out.println("reached " + next.getComponent().getShortClassName() + ", ads: " + Method.ads_display);

        // Built from the splash screen's own intent, so StartScreen gets whatever extras the
        // splash put in it.
        StartScreen start = Robolectric.buildActivity(StartScreen.class, next).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
        RecyclerView sponsors = start.findViewById(R.id.recyel_view);
        // The adapter is set only once the sponsor list has loaded, so the item count is checked
        // only after waiting for it.
        TestSupport.waitFor(() -> sponsors.getAdapter() != null);
        assertEquals(2, sponsors.getAdapter().getItemCount());
        System.out.println("StartScreen lists " + Method.appListArrayList.size() + " sponsor apps");
    }
}
