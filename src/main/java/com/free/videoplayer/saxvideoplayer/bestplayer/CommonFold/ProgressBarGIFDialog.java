/*
 * Shows a modal loading dialog built entirely in code. The Builder collects an optional drawable
 * resource id, a title and a cancelable flag. build() puts a spinner and the title into a centred
 * vertical layout and shows the dialog at once. clear() later dismisses the dialog that the most
 * recent build() created.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ProgressBarGIFDialog {

    public static class Builder {

        private final Activity mActivity;
        private int mGif;
        private String mTitle;
        private boolean mCancelable;
        private Dialog mDialog;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setLoadingGif(int gif) {
            mGif = gif;
            return this;
        }

        public Builder setLoadingTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public void build() {
            // Converts 24 dp of padding to pixels; at a density of 2.0 this gives 48 px.
            int padding = (int) (24 * mActivity.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(mActivity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);

            ProgressBar progressBar = new ProgressBar(mActivity);
            // A resource id of 0, the default when setLoadingGif is never called, keeps the
            // platform's standard spinner drawable.
            if (mGif != 0) {
                progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(mActivity, mGif));
            }
            layout.addView(progressBar);

            // A null or empty title adds no text view, which leaves only the spinner.
            if (mTitle != null && mTitle.length() > 0) {
                TextView title = new TextView(mActivity);
                title.setText(mTitle);
                title.setGravity(Gravity.CENTER);
                layout.addView(title);
            }

            mDialog = new Dialog(mActivity);
            // Android requires requestWindowFeature to run before setContentView, which is why the
            // title bar is removed first.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(layout);
            mDialog.setCancelable(mCancelable);
            mDialog.show();
        }

        /**
         * Does nothing before build() or when the dialog is already hidden. If build() ran twice,
         * only the latest dialog is held here.
         */
        public void clear() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
