/*
 * Builds a full-screen feedback form entirely in code, with no XML layout. It has a title, a text
 * field that fills the leftover height, and a bar holding confirm and cancel buttons. onCreate
 * reads the screen density, sets an empty RelativeLayout as the content view, then fills it. Text
 * changes, submit and close are each handled by a separate listener object that receives this
 * activity, and the submit listener also receives the text field.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetro.gamecenter.config.DebugConfig;

public class SkynetFeedbackActivity extends Activity {

    /**
     * Package-visible, unlike TEXT_VIEW_ID, so other classes in this package can look up the
     * confirm button by this id.
     */
    static final int BUTTON_ID = 810;
    private static final int TEXT_VIEW_ID = 801;
    /**
     * Density scale read in onCreate and used to turn dp sizes into pixels; it must be set before
     * buildViewHierarchy runs.
     */
    private float mDp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDp = DebugConfig.getDensity(this);
        ViewGroup.LayoutParams params;

        RelativeLayout rl = new RelativeLayout(this);
        params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rl, params);

        buildViewHierarchy(rl);
    }

    private void buildViewHierarchy(RelativeLayout rl) {
        LinearLayout.LayoutParams lp;
        ViewGroup.LayoutParams vgp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        rl.addView(contentLayout, vgp);

        TextView hintTextView = new TextView(this);
        hintTextView.setId(TEXT_VIEW_ID);
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hintTextView.setTextColor(Color.WHITE);
        hintTextView.setTextSize(18);
        hintTextView.setText("反馈与建议");
        contentLayout.addView(hintTextView, lp);

        EditText editText = new EditText(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Top-left gravity keeps typed text at the top of the field even though the field is
        // stretched tall.
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setId(TEXT_VIEW_ID);
        // With WRAP_CONTENT height and weight 1 in a vertical layout, the field takes all the
        // height left after the title and button bar.
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);
        contentLayout.addView(editText, lp);
        editText.addTextChangedListener(new FeedbackTextWatcher(this));

        LinearLayout buttonsLayout = new LinearLayout(this);
        buttonsLayout.setBackgroundColor(Color.GRAY);
        // A density of 2.0, for example, gives 16 px padding on the left, top and right and 8 px
        // on the bottom; the casts truncate fractions.
        buttonsLayout.setPadding((int) (8 * mDp), (int) (8 * mDp), (int) (8 * mDp), (int) (4 * mDp));
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(buttonsLayout, lp);

        Button positiveButton = new Button(this);
        // The confirm button starts disabled, so a click cannot submit until something enables it.
        positiveButton.setEnabled(false);
        positiveButton.setId(BUTTON_ID);
        positiveButton.setText("确认");
        // Zero width with weight 1 on both buttons splits the bar into two equal halves.
        lp = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);
        buttonsLayout.addView(positiveButton, lp);
        positiveButton.setOnClickListener(new FeedbackSubmitListener(this, editText));

        Button negativeButton = new Button(this);
        negativeButton.setText("取消");
        lp = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);
        buttonsLayout.addView(negativeButton, lp);
        negativeButton.setOnClickListener(new FeedbackCloseListener(this));
    }

}
