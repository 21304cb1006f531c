/*
 * The circular image view under the name the mask grid's cells use; it draws exactly like
 * VILIKE_CircularImageView.
 */
package com.jalvotec.aifaceanimation;

import android.content.Context;
import android.util.AttributeSet;

public class VILIKE_CircularImageView2 extends VILIKE_CircularImageView {

    public VILIKE_CircularImageView2(Context context) {
        super(context);
    }

    public VILIKE_CircularImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VILIKE_CircularImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
