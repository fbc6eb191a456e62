/*
 * Builds one row of a choice list: an inner horizontal layout, padded 8dp above and below, holding
 * an icon on the left and a single-line label beside it. The constructor creates the icon and
 * label empty and sets no image or text. It keeps the context, its PackageManager and both child
 * views in fields.
 */
package com.qihoo.gamecenter.sdk.plugin.quit.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;

public class ChoiceItemView extends LinearLayout
{
  private Context context;
  private PackageManager packageManager;
  private ImageView iconView;
  private TextView labelView;

  public ChoiceItemView(Context context)
  {
    super(context);
    this.context = context;
    this.packageManager = this.context.getPackageManager();
    
    
    int padding = DisplayUtils.dpToPx(this.context, 8.0F);
    LinearLayout layout = new LinearLayout(this.context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    layout.setLayoutParams(layoutParams);
    layout.setOrientation(HORIZONTAL);
    layout.setGravity(Gravity.CENTER_VERTICAL);
    layout.setPadding(0, padding, 0, padding);
    addView(layout);
    
    
    iconView = new ImageView(this.context);
    // CENTER scale type shows the image at its own size, centred, without scaling it to fit.
    iconView.setScaleType(ImageView.ScaleType.CENTER);
    iconView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    layout.addView(iconView);
    
    
    labelView = new TextView(this.context);
    labelView.setSingleLine(true);
    labelView.setTextColor(-13290187);
    // The label's 16dp left padding is twice the 8dp base value and keeps the text away from the
    // icon.
    labelView.setPadding(2 * padding, 0, 0, 0);
    labelView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    layout.addView(labelView);
  }
}
