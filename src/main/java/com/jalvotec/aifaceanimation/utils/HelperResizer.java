/*
 * Scales sizes, margins and paddings written against a 1080 by 1920 reference screen to the real
 * display. Each one multiplies a reference value by the actual pixel width or height and divides
 * by the matching reference side. Methods that take a Context read DisplayMetrics on every call.
 * The Context-free overloads use the static width and height cached by getInstance, getwidth or
 * getHeight, so one of those must run first or every result is 0. Integer division truncates every
 * result.
 */
package com.jalvotec.aifaceanimation.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class HelperResizer {

    public static int SCALE_WIDTH = 1080;
    public static int SCALE_HEIGHT = 1920;

    /**
     * Cached screen size in pixels, 0 until getInstance, getHeight or getwidth stores it. Only
     * those methods assign it, so it keeps old values after rotation until one of them runs again.
     */
    public static int height;
    public static int width;

    public HelperResizer() {
    }

    /**
     * Fills both cached fields; call it before any Context-free overload and again whenever the
     * display size may have changed.
     */
    public static void getInstance(Context context) {
        getHeight(context);
        getwidth(context);

    }


    public static int getwidth(Context context) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        return width;

    }

    public static int getHeight(Context context) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        height = displaymetrics.heightPixels;
        return height;

    }



    /**
     * Method to set height of a view as per aspect ratio
     *
     * @param context
     * @param view    That you want to change
     * @param height  Perfect height
     */
    public static void setHeight(Context context, View view, int height) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Example: on a 2400-pixel-tall screen, a reference height of 960 gives 2400*960/1920 =
        // 1200. The layout params are edited in place without requestLayout, so the change shows
        // at the next layout pass. A view that has no layout params throws NullPointerException.
        height = (displaymetrics.heightPixels * height) / SCALE_HEIGHT;
        view.getLayoutParams().height = height;
    }

    /**
     * Method to set width of a view as per aspect ratio
     *
     * @param context
     * @param view
     * @param width
     */
    public static void setWidth(Context context, View view, int width) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        width = (displaymetrics.widthPixels * width) / SCALE_WIDTH;
        view.getLayoutParams().width = width;
    }


    /**
     * Method to scale a height by the cached screen height
     *
     * @param height
     */
    public static int setHeight(int height) {
        // Returns the scaled value without touching any view; with a cached height of 2340, an
        // input of 192 gives 2340*192/1920 = 234.
        height = (HelperResizer.height * height) / SCALE_HEIGHT;
        return height;
    }

    /*
     * Method to scale a width by the cached screen width
     *
     *  */

    public static int setWidth(int width) {
        // With a cached width of 720, a reference width of 540 gives 720*540/1080 = 360; fractions
        // are dropped, so 100 gives 66 rather than 66.67.
        width = (HelperResizer.width * width) / SCALE_WIDTH;
        return width;
    }


    /**
     * Width and height scale along different axes, so on a screen whose aspect is not 9:16 a
     * reference square becomes a rectangle.
     */
    public static void setSize(View view, int w, int h) {
        view.getLayoutParams().height = setHeight(h);
        view.getLayoutParams().width = setWidth(w);
    }

    public static void setHeightByWidth(Context context, View view, int height) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Scales a height by screen width, so it stays proportional to the view's width rather
        // than the screen height; the result matches setHeightAsWidth.
        height = (displaymetrics.widthPixels * height) / SCALE_WIDTH;
        view.getLayoutParams().height = height;

    }

    /**
     * When byWidth is true both sides scale by screen width, otherwise both scale by screen
     * height; either way a reference square stays square.
     */
    public static void setSize(View view, int w, int h, boolean byWidth) {

        if (byWidth) {
            view.getLayoutParams().height = setWidth(h);
            view.getLayoutParams().width = setWidth(w);
        } else {
            view.getLayoutParams().height = setHeight(h);
            view.getLayoutParams().width = setHeight(w);
        }

    }

    public static void setMargin(View view, int l, int t, int r, int b) {

        // Unlike setMargins and the single-side margin helpers, this cast has no instanceof check,
        // so params that are not MarginLayoutParams throw ClassCastException. It also does not
        // call requestLayout.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams(); //cast the LayoutParams as MarginLayoutParams for direct access to the margin members
        marginLayoutParams.setMargins(setWidth(l), setHeight(t), setWidth(r), setHeight(b)); //left top right bottom

    }

    public static void setPadding(View view, int l, int t, int r, int b) {

        // The values are applied as raw pixels with no scaling, unlike the Context-taking padding
        // overloads.
        view.setPadding(l, t, r, b);

    }

    public static void setHeightWidth(Context activity, View view, int w, int h) {
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        w = (displaymetrics.widthPixels * w) / SCALE_WIDTH;
        h = (displaymetrics.heightPixels * h) / SCALE_HEIGHT;
        view.getLayoutParams().width = w;
        view.getLayoutParams().height = h;

    }

    /**
     * Both sides scale by screen width, so the reference aspect ratio is kept and the height does
     * not follow the screen height.
     */
    public static void setHeightWidthAsWidth(Context activity, View view, int w, int h) {
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        w = (displaymetrics.widthPixels * w) / SCALE_WIDTH;
        h = (displaymetrics.widthPixels * h) / SCALE_WIDTH;
        view.getLayoutParams().width = w;
        view.getLayoutParams().height = h;

    }

    /**
     * Method to set width and height of a view as per aspect ratio w.r.t width
     *
     * @param context
     * @param view    That you want to change
     * @param w       Perfect width
     * @param h       Perfect height
     */

    public static void setHeightByWidth(Context context, View view, int w, int h) {

        // context is not used here; the result depends on the cached width, so getInstance must
        // have run first.
        view.getLayoutParams().height = setWidth(h);
        view.getLayoutParams().width = setWidth(w);

    }

    /**
     * Method to set bottom margin as per screen dimension
     *
     * @param context
     * @param view
     * @param bottomMargin
     */
    public static void setMarginBottom(Context context, View view, int bottomMargin) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // The argument is in reference units on the 1920-high scale.
        // The other three margins are reset to 0, and a view whose params are not
        // MarginLayoutParams is left unchanged.
        int realBottomMargin = (displaymetrics.heightPixels * bottomMargin) / SCALE_HEIGHT;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, realBottomMargin);
            view.requestLayout();
        }
    }

    /**
     * Method to set top margin as per screen dimension
     *
     * @param context
     * @param view
     * @param topMargin
     */
    public static void setMarginTop(Context context, View view, int topMargin) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int realTopMargin = (displaymetrics.heightPixels * topMargin) / SCALE_HEIGHT;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, realTopMargin, 0, 0);
            view.requestLayout();
        }
    }

    /**
     * Method to set height of a view as per aspect ratio w.r.t width
     *
     * @param context
     * @param view    That you want to change
     * @param height  Perfect height
     */
    public static void setHeightAsWidth(Context context, View view, int height) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        height = (displaymetrics.widthPixels * height) / SCALE_WIDTH;
        view.getLayoutParams().height = height;
    }

    public static void setPadding(Context context, View view, int l, int t, int r, int b) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        view.setPadding((displaymetrics.widthPixels * l) / SCALE_WIDTH,
                (displaymetrics.heightPixels * t) / SCALE_HEIGHT,
                (displaymetrics.widthPixels * r) / SCALE_WIDTH,
                (displaymetrics.heightPixels * b) / SCALE_HEIGHT);
    }

    public static void setPadding(Context context, View view, int all) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // On a 720x1600 screen, all = 96 gives 64 horizontally (720*96/1080) and 80 vertically
        // (1600*96/1920). The sides therefore differ whenever the screen aspect is not 9:16.
        int paddingHorizontal = (displaymetrics.widthPixels * all) / SCALE_WIDTH;
        int paddingVertical = (displaymetrics.heightPixels * all) / SCALE_HEIGHT;
        view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    public static void setPaddingLeft(Context context, View view, int padding) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Sets only the left padding and overwrites the other three with 0; the top, right and
        // bottom variants below do the same for their own side.
        view.setPadding((displaymetrics.widthPixels * padding) / SCALE_WIDTH,
                0, 0, 0);
    }

    public static void setPaddingTop(Context context, View view, int padding) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        view.setPadding(0,
                (displaymetrics.heightPixels * padding) / SCALE_HEIGHT, 0, 0);
    }

    public static void setPaddingRight(Context context, View view, int padding) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        view.setPadding(0, 0,
                (displaymetrics.widthPixels * padding) / SCALE_WIDTH, 0);
    }

    public static void setPaddingBottom(Context context, View view, int padding) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        view.setPadding(0, 0, 0,
                (displaymetrics.heightPixels * padding) / SCALE_HEIGHT);
    }

    public static void setMargins(Context context, View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int left = (displaymetrics.widthPixels * leftMargin) / SCALE_WIDTH;
        int top = (displaymetrics.heightPixels * topMargin) / SCALE_HEIGHT;
        int right = (displaymetrics.widthPixels * rightMargin) / SCALE_WIDTH;
        int bottom = (displaymetrics.heightPixels * bottomMargin) / SCALE_HEIGHT;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setMargins(Context context, View view, int allMargin) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // All four margins scale by screen width, so every side gets the same margin, unlike the
        // four-argument setMargins, where top and bottom scale by height.
        int left = (displaymetrics.widthPixels * allMargin) / SCALE_WIDTH;
        int top = (displaymetrics.widthPixels * allMargin) / SCALE_WIDTH;
        int right = (displaymetrics.widthPixels * allMargin) / SCALE_WIDTH;
        int bottom = (displaymetrics.widthPixels * allMargin) / SCALE_WIDTH;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setMarginLeft(Context context, View view, int leftMargin) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int realLeftMargin = (displaymetrics.widthPixels * leftMargin) / SCALE_WIDTH;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(realLeftMargin, 0, 0, 0);
            view.requestLayout();
        }
    }

    public static void setMarginRight(Context context, View view, int rightMargin) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int realRightMargin = (displaymetrics.widthPixels * rightMargin) / SCALE_WIDTH;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, 0, realRightMargin, 0);
            view.requestLayout();
        }
    }


}
