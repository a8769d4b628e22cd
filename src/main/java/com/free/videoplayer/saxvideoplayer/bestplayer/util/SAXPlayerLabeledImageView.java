/*
 * Draws its content description as a centred line of text under the image. Its padding is enlarged
 * so the text fits inside the view.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/** An image button that shows its content description as a word under its image. */
public class SAXPlayerLabeledImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SAXPlayerLabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        // The text uses the textColor attribute, or dark gray when none is set.
        mPaint.setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Example: text 60 px wide over a 48 px drawable adds 6 px on each side plus half the text
        // size. The drawable must already be set by the layout.
        int side = Math.max(0, (int) Math.ceil(mPaint.measureText(word())) - getDrawable().getIntrinsicWidth()) / 2
                + (int) (mPaint.getTextSize() / 2);
        setPadding(getPaddingLeft() + side, getPaddingTop(), getPaddingRight() + side,
                getPaddingBottom() + (int) Math.ceil(mPaint.getFontSpacing()));
    }

    private String word() {
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits one descent above the bottom edge, so descenders stay inside the view.
        canvas.drawText(word(), getWidth() / 2f, getHeight() - mPaint.descent(), mPaint);
    }
}
