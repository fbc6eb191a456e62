/*
 * A translucent black overlay view that consumes every touch event it receives, so views beneath
 * it get no touches while it covers them.
 */
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerView extends View {
    public TouchBlockerView(Context context) {
        super(context);
        // An alpha of 0x7a out of 255 makes the overlay about 48% opaque, which dims the content
        // underneath.
        setBackgroundColor(Color.argb(0x7a, 0, 0, 0));
    }
    
    private TouchBlockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(0x7a, 0, 0, 0));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true claims the whole gesture, including the down event.
        return true;
    }  
}
