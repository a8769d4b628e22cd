/*
 * A PIN field that reports its text to a listener every time the length equals android:maxLength,
 * or 4 when that attribute is absent. It can turn its text red to flag an error, and the next edit
 * restores the colours.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SAXPlayerLockEditText extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int mMaxLength = 4;
    private ColorStateList mOriginalColors;
    private boolean mError;
    private OnPinEnteredListener mListener;

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence pin);
    }

    public SAXPlayerLockEditText(Context context) {
        super(context);
        init(null);
    }

    public SAXPlayerLockEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SAXPlayerLockEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Reads the raw android:maxLength attribute so the completion check matches the
            // layout.
            mMaxLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 4);
        }
        // The colours are captured before any error, so setError(false) restores them exactly.
        mOriginalColors = getTextColors();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the text clears the error colour.
                if (mError) {
                    setError(false);
                }
                // Fires on each edit that makes the length exactly the maximum. Example: deleting
                // the fourth digit and typing it again fires a second time.
                if (s.length() == mMaxLength && mListener != null) {
                    mListener.onPinEntered(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        mListener = listener;
    }

    public void setError(boolean error) {
        mError = error;
        if (error) {
            setTextColor(Color.RED);
        } else {
            setTextColor(mOriginalColors);
        }
    }
}
