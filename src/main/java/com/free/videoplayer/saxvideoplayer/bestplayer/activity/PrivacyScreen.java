/*
 * Displays the privacy policy page at Method.privacy_url in a JavaScript-enabled WebView, under a
 * titled header with a back arrow. A progress dialog is built before loading and cleared by the
 * WebViewClient when the page finishes or fails, and a failure is also shown as a toast. Web links
 * stay inside the WebView, while other URL schemes are handed to whatever app can open them. Back,
 * from the arrow or the system, simply finishes the activity.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.ProgressBarGIFDialog;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;

public class PrivacyScreen extends AppCompatActivity {
    private WebView webPrivacyPolicy;
    ProgressBarGIFDialog.Builder progressDialog;
    TextView web_text;
    ImageView back_arrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        progressDialog = new ProgressBarGIFDialog.Builder(this);
        progressDialog.setLoadingGif(0);
        progressDialog.setLoadingTitle("");
        // Cancelable, so the user can dismiss the loading dialog before the page finishes.
        progressDialog.setCancelable(true);
        progressDialog.build();

        Log.e("getprivacyurl", "   :::      " + Method.privacy_url);

        web_text = findViewById(R.id.web_text);
        web_text.setText("Privacy Policy");
        back_arrow = findViewById(R.id.back_arrow);
        webPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webPrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webPrivacyPolicy.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                try {
                    // Other schemes such as mailto: or tel: go to an external app. If no app can
                    // take them, the error is only logged and true is still returned, so the
                    // WebView does not try to load the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView w, String url) {
                // Clears the loading dialog once the page is done; onReceivedError does the same,
                // so a failed load doesn't leave the dialog up.
                if (progressDialog != null) {
                    progressDialog.clear();
                }
                super.onPageFinished(w, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (progressDialog != null) {
                    progressDialog.clear();
                }
                // Shows the WebView's error description to the user.
                Toast.makeText(PrivacyScreen.this, description, Toast.LENGTH_SHORT).show();
            }
        });

        // Loading starts only after the client is attached, so the first page's callbacks reach
        // the handlers above.
        webPrivacyPolicy.loadUrl(Method.privacy_url);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity; pages visited inside the WebView are not stepped back
        // through.
        finish();
    }
}
