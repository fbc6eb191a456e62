/*
 * A RelativeLayout that hands every size change to one optional listener, which
 * setOnResizeListener can replace at any time; passing null stops the reports.
 */
package com.qihoo.gamecenter.sdk.plugin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.OnResizeListener;

/**
 * 持有尺寸变化监听器的RelativeLayout
 */
public class ResizeRelativeLayout extends RelativeLayout {
	private OnResizeListener resizeListener;

	public ResizeRelativeLayout(Context context) {
		super(context);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Super runs first, so the layout has handled its own resize before the listener sees the
		// new size, for example (1080, 900) after (1080, 1920).
		super.onSizeChanged(w, h, oldw, oldh);
		if (null != resizeListener) {
			OnResizeListener listener = resizeListener;
			listener.onResize(w, h, oldw, oldh);
		}
	}

	public void setOnResizeListener(OnResizeListener resizeListener) {
		this.resizeListener = resizeListener;
	}
	
	

}
