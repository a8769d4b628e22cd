/*
 * Static helpers for toasts, snackbars and showing or hiding the soft keyboard, plus an instance
 * method that asks the media scanner to index a path. externalMemoryAvailable only hands its call
 * on to SAXPlayerMainActivity.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.free.videoplayer.saxvideoplayer.bestplayer.playerfile.SAXPlayerMainActivity;
import com.google.android.material.snackbar.Snackbar;

public class SAXPlayerUtilHelper {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The context argument is not used, because Snackbar finds its parent by walking up from view.
     */
    public static void showSnackBar(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static boolean externalMemoryAvailable(Activity activity) {
        return SAXPlayerMainActivity.externalMemoryAvailable(activity);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When no view has focus, the decor view's window token still lets the keyboard be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus is requested first so the show request targets this field; with SHOW_IMPLICIT, the
        // system may decline to show the keyboard.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void scanFile(String path, Context context) {
        // Scans one path with a null MIME type, so the type is inferred from the file, and with no
        // completion callback.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
