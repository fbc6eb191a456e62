/*
 * Splash entry point that routes on the "pay" config value read through DGCInternal. "cm" hands
 * off to GameOpenActivity, "ct" shows two logo images in a ViewAnimator filled by
 * LogoLoaderThread, and any other value goes straight to the game activity. startGameAndFinish
 * takes the game activity's class name from the string resource g_class_name, looked up by
 * resource name first and by reflection on the app's R$string class second.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ViewAnimator;

import cn.cmgame.billing.ui.GameOpenActivity;

import com.talvetro.gamecenter.social.DGCInternal;

import java.lang.reflect.Field;

public class SkynetSplashActivity extends Activity {
	ViewAnimator animator;
	/**
	 * Built when the activity is constructed and bound to it.
	 */
	Runnable finishRunnable = new SplashFlipRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DGCInternal dgcInternal = DGCInternal.getInstance(this);
		String provider = dgcInternal.getConfigValue("pay");

		// The comparison ignores case, so "CM" matches too.
		if (provider.equalsIgnoreCase("cm")) {
			Intent intent = new Intent(this, GameOpenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else if (provider.equalsIgnoreCase("ct")) {
			animator = new ViewAnimator(this);
			setContentView(animator, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			Animation in = AnimationUtils.loadAnimation(this,
					android.R.anim.slide_in_left);
			animator.setInAnimation(in);
			Animation out = AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right);
			animator.setOutAnimation(out);
			// Animating the first view makes the first logo slide in as well.
			animator.setAnimateFirstView(true);
			ImageView im = new ImageView(this);
			im.setScaleType(ScaleType.CENTER_INSIDE);
			animator.addView(im, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			ImageView im2 = new ImageView(this);
			im2.setScaleType(ScaleType.CENTER_INSIDE);
			animator.addView(im2, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			final SkynetSplashActivity loader = this;
			// The thread gets both image views and dgcInternal to fill them.
			LogoLoaderThread thread = new LogoLoaderThread(loader, dgcInternal,
					im, im2);
			thread.start();
		} else {
			startGameAndFinish();
		}
	}

	final void startGameAndFinish() {
		int id;
		Class clz;
		// Any failure here, such as a missing resource, class or field, or a failed start, is
		// rethrown as a RuntimeException that points at res/values/g_strings.xml.
		try {
			id = getResources().getIdentifier("g_class_name", "string",
					getPackageName());
			// getIdentifier returns 0 when the name isn't found, so the code falls back to the
			// static int field of the generated R$string class.
			if (id == 0) {
				clz = Class.forName(getPackageName() + ".R$string");
				Field f = clz.getField("g_class_name");
				id = f.getInt(null);
			}
			Intent intent = new Intent();
			// The target is in this app's own package, with the resource string's text as the
			// class name.
			intent.setComponent(new ComponentName(getPackageName(),
					getString(id)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(
					"does your package include file res/values/g_strings.xml?");
		}
	}

}
