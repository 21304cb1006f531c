/*
 * The crop view of the crop screen. It shows one picture under a crop frame: the frame is the
 * largest rectangle of the set aspect ratio that fits the view with a small margin, centered, drawn
 * as a white outline over a dimmed outside. One finger drags the picture and a pinch zooms it; the
 * picture always covers the frame, so scale and position are clamped after every move. The
 * picture's place is a scale and a translation (the image matrix), reset to cover the frame,
 * centered, whenever the view's size, the picture or the ratio changes. getCroppedImage cuts the
 * part under the frame out of the picture at its own resolution and turns it by the view's own
 * rotation, which the crop screen's rotate button changes, so the result matches what is seen.
 */
package com.jalvotec.aifaceanimation.croper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

public class VILIKEPictureCropView extends View {

    /**
     * Longest side, in pixels, a loaded picture keeps; larger files are decoded with a power-of-two
     * inSampleSize until they fit.
     */
    private static final int MAX_SIDE = 2048;
    /**
     * How far the user may zoom in, as a multiple of the smallest scale that covers the frame.
     */
    private static final float MAX_ZOOM = 8f;
    private static final float FRAME_MARGIN_DP = 16f;

    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    private float scale = 1f;
    private float translateX = 0f;
    private float translateY = 0f;

    private int ratioX = 1;
    private int ratioY = 1;
    private final RectF frameRect = new RectF();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ScaleGestureDetector scaleDetector;
    private boolean changingScale = false;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastX;
    private float lastY;

    public VILIKEPictureCropView(Context context) {
        super(context);
        init(context);
    }

    public VILIKEPictureCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VILIKEPictureCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        dimPaint.setColor(Color.argb(150, 0, 0, 0));
        dimPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (bitmap == null) {
                    return false;
                }
                changingScale = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                changingScale = false;
            }
        });
    }

    /**
     * Decodes the file, at most MAX_SIDE pixels on its long side, and shows it covering the frame.
     * A null path throws NullPointerException; a file that does not decode leaves the view empty.
     */
    public void setImageFilePath(Activity activity, String path) {
        if (path == null) {
            throw new NullPointerException("No picture path");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);

        int sample = 1;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        while (longSide / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        layoutFrame();
    }

    /**
     * Sets the frame to x:y; values below 1 are ignored.
     */
    public void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            return;
        }
        ratioX = x;
        ratioY = y;
        layoutFrame();
    }

    public boolean isChangingScale() {
        return changingScale;
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    /**
     * Puts back a position saved as {scale, translateX, translateY} of the image matrix; it is
     * still clamped so the picture covers the frame.
     */
    public void applyPositionInfo(float[] positionInfo) {
        if (positionInfo == null || positionInfo.length < 3 || bitmap == null) {
            return;
        }
        scale = positionInfo[0];
        translateX = positionInfo[1];
        translateY = positionInfo[2];
        clampPosition();
        invalidate();
    }

    /**
     * The part of the picture under the frame, as a new Bitmap at the picture's resolution, turned
     * by the view's rotation; null when no picture is loaded.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        RectF src = new RectF();
        if (frameRect.isEmpty()) {
            // Not laid out yet: the centered part of the frame's ratio.
            float w = Math.min(bw, bh * (float) ratioX / ratioY);
            float h = w * ratioY / ratioX;
            src.set((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
        } else {
            Matrix inverse = new Matrix();
            updateMatrix();
            if (!imageMatrix.invert(inverse)) {
                return null;
            }
            inverse.mapRect(src, frameRect);
        }
        int left = clamp(Math.round(src.left), 0, bw);
        int top = clamp(Math.round(src.top), 0, bh);
        int right = clamp(Math.round(src.right), 0, bw);
        int bottom = clamp(Math.round(src.bottom), 0, bh);
        if (right - left <= 0 || bottom - top <= 0) {
            return null;
        }
        Matrix rotation = new Matrix();
        float degrees = getRotation() % 360f;
        if (degrees != 0f) {
            rotation.postRotate(degrees);
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top, rotation, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            updateMatrix();
            canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        }
        if (frameRect.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frameRect.top, dimPaint);
        canvas.drawRect(0, frameRect.bottom, w, h, dimPaint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, dimPaint);
        canvas.drawRect(frameRect.right, frameRect.top, w, frameRect.bottom, dimPaint);
        canvas.drawRect(frameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // Only one finger drags; during a pinch the zoom moves the picture.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    translateX += x - lastX;
                    translateY += y - lastY;
                    clampPosition();
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    int newIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                changingScale = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Places the frame for the current size and ratio, then fits the picture to cover it,
     * centered.
     */
    private void layoutFrame() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            frameRect.setEmpty();
            invalidate();
            return;
        }
        float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
        float availW = Math.max(1f, w - 2 * margin);
        float availH = Math.max(1f, h - 2 * margin);
        float frameW = Math.min(availW, availH * ratioX / ratioY);
        float frameH = frameW * ratioY / ratioX;
        float left = (w - frameW) / 2f;
        float top = (h - frameH) / 2f;
        frameRect.set(left, top, left + frameW, top + frameH);

        if (bitmap != null) {
            scale = minScale();
            translateX = frameRect.centerX() - bitmap.getWidth() * scale / 2f;
            translateY = frameRect.centerY() - bitmap.getHeight() * scale / 2f;
            clampPosition();
        }
        invalidate();
    }

    private float minScale() {
        if (bitmap == null || frameRect.isEmpty()) {
            return 1f;
        }
        return Math.max(frameRect.width() / bitmap.getWidth(), frameRect.height() / bitmap.getHeight());
    }

    /**
     * Scales about the focus point, keeping the point under the fingers in place.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        if (bitmap == null || frameRect.isEmpty()) {
            return;
        }
        float min = minScale();
        float newScale = Math.max(min, Math.min(scale * factor, min * MAX_ZOOM));
        float applied = newScale / scale;
        translateX = focusX - (focusX - translateX) * applied;
        translateY = focusY - (focusY - translateY) * applied;
        scale = newScale;
        clampPosition();
        invalidate();
    }

    /**
     * Keeps the picture covering the frame: scale at least minScale, and no edge of the picture
     * inside the frame.
     */
    private void clampPosition() {
        if (bitmap == null || frameRect.isEmpty()) {
            return;
        }
        float min = minScale();
        if (scale < min) {
            scale = min;
        } else if (scale > min * MAX_ZOOM) {
            scale = min * MAX_ZOOM;
        }
        float scaledW = bitmap.getWidth() * scale;
        float scaledH = bitmap.getHeight() * scale;
        translateX = Math.min(frameRect.left, Math.max(translateX, frameRect.right - scaledW));
        translateY = Math.min(frameRect.top, Math.max(translateY, frameRect.bottom - scaledH));
    }

    private void updateMatrix() {
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(translateX, translateY);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
