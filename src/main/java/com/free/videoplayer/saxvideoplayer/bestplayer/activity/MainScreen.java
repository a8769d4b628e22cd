/*
 * Runs the home menu of start, rate, share, more apps and privacy buttons, with a bottom banner
 * requested from Method in onCreate. The start and more-apps clicks call
 * Method.CallinterstitialadsShowing with a tag string, and the interstitialAdView callback given
 * to Method's constructor switches on that same tag to open SAXPlayerMainActivity or
 * MoreAppScreen. Rate and share go straight to the Play Store or the system share sheet. Privacy
 * opens only when Method.privacy_url is set, and back is handed to Method's exit dialog.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.InterstitialAdView;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerMainActivity;

public class MainScreen extends Activity implements View.OnClickListener {
    Method oMethod;
    ImageView start_imgview, rate_imgview, share_imgview, more_imgview, privacy_imageview;
    public LinearLayout bannerbottom_ll;
    RelativeLayout main_rl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Field initializers run during construction, so interstitialAdView is already non-null
        // when it is handed to Method here.
        oMethod = new Method(this, interstitialAdView);
        main_rl = findViewById(R.id.main_rl);

        bannerbottom_ll = findViewById(R.id.bannerbottom_ll);

        start_imgview = findViewById(R.id.start_imgview);
        rate_imgview = findViewById(R.id.rate_imgview);
        share_imgview = findViewById(R.id.share_imgview);
        more_imgview = findViewById(R.id.more_imgview);
        privacy_imageview = findViewById(R.id.privacy_imageview);

        start_imgview.setOnClickListener(this);
        rate_imgview.setOnClickListener(this);
        share_imgview.setOnClickListener(this);
        more_imgview.setOnClickListener(this);
        privacy_imageview.setOnClickListener(this);

        oMethod.CallbanneradsShowing(bannerbottom_ll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_imgview:
                // The tag must match a case in interstitialAdView.position, because the activity
                // to open is chosen there, not here.
                oMethod.CallinterstitialadsShowing(0, "start_main_videolist", "0", true);
                break;
            case R.id.rate_imgview:
                try {
                    String appPackageName = getPackageName();
                    // Opens this app's store page through the market: scheme and falls back to the
                    // web page when no store app handles it.
                    MainScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    String appPackageName = getPackageName();
                    MainScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.share_imgview:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Builds the share text as the app-name line, a blank line, then the store URL
                // ending in the package name; for example, a package com.example.app ends the text
                // with details?id=com.example.app.
                String shareText = "Wow, " + getResources().getString(R.string.app_name) + " is Amazing app\n\n";
                shareText = shareText + "http://play.google.com/store/apps/details?id=";
                intent.putExtra(Intent.EXTRA_TEXT, shareText + getPackageName());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "share"));
                break;
            case R.id.more_imgview:
                // Asks for the ad and the more-apps screen only when the static app list has
                // entries; otherwise it shows a snackbar.
                if (Method.appListArrayList != null && Method.appListArrayList.size() > 0) {
                    oMethod.CallinterstitialadsShowing(0, "main_openmoreapp", "0", true);
                } else {
                    oMethod.snackbar_CommonView(this, main_rl, "No data Found! Please Try Again");
                }
                break;
            case R.id.privacy_imageview:
                privacy_policy();
                break;
        }
    }

    /**
     * Receives the tag passed to CallinterstitialadsShowing. A tag without a case falls through
     * and opens nothing, and the position and adtype arguments are not used.
     */
    InterstitialAdView interstitialAdView = new InterstitialAdView() {
        @Override
        public void position(int position, String tagName, String adtype) {
            switch (tagName) {
                case "start_main_videolist":
                    startActivity(new Intent(MainScreen.this, SAXPlayerMainActivity.class));
                    break;
                case "main_openmoreapp":
                    startActivity(new Intent(MainScreen.this, MoreAppScreen.class));
                    break;
            }
        }
    };

    public void privacy_policy() {
        // A null or empty privacy URL shows a snackbar instead, so PrivacyScreen is never opened
        // from here without a URL to load.
        if (Method.privacy_url != null && !Method.privacy_url.equals("")) {
            startActivity(new Intent(getApplicationContext(), PrivacyScreen.class));
        } else {
            oMethod.snackbar_CommonView(this, main_rl, "No data Found! Please Try Again");
        }
    }

    @Override
    public void onBackPressed() {
        // The fallback, used when no Method exists, opens ExitScreen in a cleared task so it
        // becomes the only activity, then closes this one.
        if (oMethod != null) {
            oMethod.Commonexitdialog(MainScreen.this, true);
        } else {
            Intent intent = new Intent(MainScreen.this, ExitScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
