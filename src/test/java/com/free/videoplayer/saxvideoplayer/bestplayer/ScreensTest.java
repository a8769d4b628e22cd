/*
 * Exercises the app's non-player screens under Robolectric against a local HTTP API. SplashScreen
 * fetches settings into the static fields of Method and then opens StartScreen. The later screens
 * read those fields to list sponsor apps, open the privacy page or decide on ads. Because the
 * fields are static and shared across tests, setUp points api_url at the local server and clears
 * the rest. tearDown stops the server, clears the fields again and restores the saved URL. Tests
 * set the fields directly, tap buttons or grid items, and check the next started intent, a
 * snackbar's text or the WebView's loaded URL.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.AppList;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.PrefManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.ExitScreen;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.MainScreen;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.MoreAppScreen;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.PrivacyScreen;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.SplashScreen;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.StartScreen;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerMainActivity;

import apistandin.ApiStandIn;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

/** The ad-supported screens: splash fallbacks, start, menu, exit, more apps and privacy. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The app's package name, which the store link and the share text are expected to contain.
     */
    private static final String PKG = "com.free.videoplayer.saxvideoplayer.bestplayer";
    private ApiStandIn api;
    /**
     * The value api_url had before the test, restored in tearDown so later tests see it unchanged.
     */
    private String apiUrl;

    @Before
    public void setUp() throws Exception {
        apiUrl = Method.api_url;
        api = ApiStandIn.start(0);
        Method.api_url = api.baseUrl();
        resetMethod();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.installMediaStore();
    }

    @After
    public void tearDown() {
        api.stop();
        resetMethod();
        Method.api_url = apiUrl;
    }

    /**
     * Clears the settings that the splash fetch fills in, so each test starts with no sponsors, no
     * privacy URL and no ad type.
     */
    private static void resetMethod() {
        Method.appListArrayList = null;
        Method.privacy_url = null;
        Method.ads_display = null;
    }

    /**
     * Fills the sponsor list with one entry per package, using the package as the name as well and
     * an empty logo.
     */
    private static void sponsors(String... packages) {
        Method.appListArrayList = new ArrayList<>();
        for (String p : packages) {
            AppList app = new AppList();
            app.setPackagename(p);
            app.setName(p);
            app.setLogo("");
            Method.appListArrayList.add(app);
        }
    }

    /** Lays the grid out so its items exist, then taps item {@code i}. */
    private static void tap(RecyclerView rv, int i) {
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without this pass. The index is a child index, which matches the
        // adapter position here because nothing has scrolled.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(i).performClick();
    }

    private static TextView snackbar(Activity activity) {
        // Idles the main looper so that a posted snackbar is attached before the lookup; returns
        // null when none is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    private static void assertStore(Intent intent, String pkg) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A store intent is ACTION_VIEW on a market details URI that names the package.
        assertEquals("market://details?id=" + pkg, intent.getDataString());
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void splashWithServerDownUsesSavedSettingsAndOpensStartScreen() throws Exception {
        // With the server stopped the fetch fails. The splash then falls back to the privacy URL
        // and ad type saved in PrefManager under PRIVACY_URL and AD_DISPLAY_TYPE, and still moves
        // on.
        api.stop();
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        pref.setStringprefrence("PRIVACY_URL", "http://saved.example/privacy.html");
        pref.setStringprefrence("AD_DISPLAY_TYPE", "facebook");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertOpens(StartScreen.class, TestSupport.nextStarted(splash));
        assertEquals("http://saved.example/privacy.html", Method.privacy_url);
        assertEquals("facebook", Method.ads_display);
    }

    @Test
    public void splashKeepsTheLastSettingsForAMalformedAnswer() throws Exception {
        // A first splash against the local API receives good settings. resetMethod then clears the
        // static copies, so any values present after the second splash were restored from what the
        // first one saved.
        SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestSupport.nextStarted(first);
        resetMethod();
        // Port 0 binds a free loopback port, and every path gets HTTP 200 with an HTML body that
        // cannot be read as settings.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            byte[] page = "<html>Service Unavailable</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        busy.start();
        try {
            Method.api_url = "http://127.0.0.1:" + busy.getAddress().getPort() + "/";
            SplashScreen second = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertOpens(StartScreen.class, TestSupport.nextStarted(second));
        } finally {
            // stop(0) closes the server without waiting, and the finally block runs even if the
            // assertion above fails.
            busy.stop(0);
        }
        // The malformed answer leaves the settings from the first run in place: the local API's
        // privacy page and the admob ad type.
        assertEquals(api.baseUrl() + "privacy.html", Method.privacy_url);
        assertEquals("admob", Method.ads_display);
    }

    @Test
    public void splashWithoutNetworkOffersTryAgain() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes the splash show a snackbar instead of starting
        // anything. The saved NetworkInfo is put back before Try Again is tapped, so the retry
        // finds a connection and opens StartScreen.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("No Internet Connection!", snackbar(splash).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        TextView action = splash.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Try Again", action.getText().toString());
        action.performClick();
        assertOpens(StartScreen.class, TestSupport.nextStarted(splash));
    }

    @Test
    public void startScreenSponsorTapOpensStoreAndStartOpensMainScreen() throws Exception {
        Method.ads_display = "admob"; // as the stand-in's settings leave it: interstitials get no fill
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        RecyclerView grid = start.findViewById(R.id.recyel_view);
        // The grid's adapter arrives later, so the test waits for it before tapping child 1, the
        // second sponsor.
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        tap(grid, 1);
        assertStore(shadowOf(start).getNextStartedActivity(), "com.example.sponsor.two");

        start.findViewById(R.id.start).performClick();
        assertOpens(MainScreen.class, TestSupport.nextStarted(start));
    }

    @Test
    public void mainScreenButtonsOpenTheirScreens() throws Exception {
        // One sponsor and a privacy URL are set so that the more-apps and privacy buttons open
        // their screens instead of a no-data message.
        sponsors("com.example.sponsor.one");
        Method.privacy_url = api.baseUrl() + "privacy.html";
        Method.ads_display = "facebook"; // no fill either: the buttons go straight on
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();

        main.findViewById(R.id.start_imgview).performClick();
        assertOpens(SAXPlayerMainActivity.class, TestSupport.nextStarted(main));
        main.findViewById(R.id.rate_imgview).performClick();
        assertStore(TestSupport.nextStarted(main), PKG);
        main.findViewById(R.id.share_imgview).performClick();
        Intent chooser = TestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser wrapping an ACTION_SEND intent whose text contains the Play
        // Store details link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=" + PKG));
        main.findViewById(R.id.more_imgview).performClick();
        assertOpens(MoreAppScreen.class, TestSupport.nextStarted(main));
        main.findViewById(R.id.privacy_imageview).performClick();
        assertOpens(PrivacyScreen.class, TestSupport.nextStarted(main));
        // Back on the main screen opens the exit screen instead of finishing.
        main.onBackPressed();
        assertOpens(ExitScreen.class, TestSupport.nextStarted(main));
    }

    @Test
    public void mainScreenWithoutSponsorsOrPrivacyUrlSaysNoData() throws Exception {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        main.findViewById(R.id.more_imgview).performClick();
        assertEquals("No data Found! Please Try Again", snackbar(main).getText().toString());
        // Five seconds of clock time let the first snackbar time out, so the lookup returns null
        // and the next snackbar found is a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(snackbar(main));
        main.findViewById(R.id.privacy_imageview).performClick();
        assertEquals("No data Found! Please Try Again", snackbar(main).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void exitScreenListsSponsorsAndNoReturnsToMainScreen() throws Exception {
        sponsors("com.example.sponsor.one", "com.example.sponsor.two");
        ExitScreen exit = Robolectric.buildActivity(ExitScreen.class).setup().get();
        RecyclerView grid = exit.findViewById(R.id.recyel_view);
        // The exit grid holds one item per sponsor, here two.
        assertEquals(2, grid.getAdapter().getItemCount());
        exit.findViewById(R.id.no).performClick();
        assertOpens(MainScreen.class, TestSupport.nextStarted(exit));
    }

    @Test
    public void moreAppScreenTapOpensStore() throws Exception {
        sponsors("com.example.sponsor.one", "com.example.sponsor.two");
        MoreAppScreen more = Robolectric.buildActivity(MoreAppScreen.class).setup().get();
        RecyclerView grid = more.findViewById(R.id.recyel_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(grid, 1);
        assertStore(TestSupport.nextStarted(more), "com.example.sponsor.two");
    }

    @Test
    public void privacyScreenLoadsPrivacyUrl() {
        Method.privacy_url = api.baseUrl() + "privacy.html";
        PrivacyScreen privacy = Robolectric.buildActivity(PrivacyScreen.class).setup().get();
        WebView web = privacy.findViewById(R.id.wvPrivacyPolicy);
        // The WebView loads exactly the Method.privacy_url that was set before the screen was
        // built.
        assertEquals(Method.privacy_url, shadowOf(web).getLastLoadedUrl());
        // With activity checking on, starting an intent that no activity resolves raises an error
        // instead of being recorded. The mailto link is then expected to be claimed by the client,
        // which returns true.
        shadowOf(privacy.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:privacy@example.com"));
    }
}
