/*
 * An ImageView that shows its picture clipped to a circle. The circle sits in the middle of the
 * view with a radius of half its shorter side. What ImageView draws in onDraw, the picture in its
 * scale type, is cut to it; a background is drawn before onDraw and stays square. Loaders such as
 * Glide treat it as a plain ImageView.
 */
package com.jalvotec.aifaceanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VILIKE_CircularImageView extends ImageView {

    private final Path clipPath = new Path();

    public VILIKE_CircularImageView(Context context) {
        super(context);
    }

    public VILIKE_CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VILIKE_CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
