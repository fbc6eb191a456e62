/*
 * Builds a dialog-framed column with a title, a 64dp head shot, the stored login name, a hidden
 * tip line and a change button. Tapping the button starts a gallery pick with the caller's request
 * code, and the host activity must forward its result to onActivityResult. That method decodes the
 * image, checks the network, shows the optional UploadProgress and uploads on a background task.
 * onUploadResult runs on the UI thread, hides the progress, and either stores the reply and shows
 * the new picture or puts the failure text on the tip line. setProgress must be called before a
 * pick for the overlay to appear.
 */
package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.AccountUtils;
import com.qihoo.gamecenter.sdk.plugin.CookieUtils;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.HttpAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.SharedPrefs;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

import java.io.InputStream;

/**
 * The user's profile: account name and head shot, with a button that picks a new head shot from
 * the gallery and uploads it. The upload's reply is kept in profileData, which the screen hands
 * back to its caller.
 */
public class ShowProfileDialog extends LinearLayout implements View.OnClickListener {

    /** The upload reply (JSON), or null while the head shot is unchanged. */
    public String profileData;

    private final Activity activity;

    private final String insdkVersion;

    private final Intent intent;

    private final int requestCode;

    private final ImageView headView;

    private final TextView tipView;

    private final Button changeButton;

    private UploadProgress progress;

    public ShowProfileDialog(Activity activity, String insdkVersion, Intent intent, int requestCode) {
        super(activity);
        this.activity = activity;
        this.insdkVersion = insdkVersion;
        this.intent = intent;
        this.requestCode = requestCode;
        // setDialogFrame styles the frame for the SDK version and returns the padding that is
        // reused below for margins.
        int padding = DisplayUtils.setDialogFrame(activity, this, insdkVersion);
        setGravity(Gravity.CENTER_HORIZONTAL);

        DisplayUtils.addDialogTitle(activity, this, StringResolver.getString(ResourceIds.profile_title));

        int headSize = DisplayUtils.dpToPx(activity, 64.0F);
        this.headView = new ImageView(activity);
        this.headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A grey placeholder shows until an upload succeeds; no earlier head shot is loaded here.
        this.headView.setBackgroundColor(Color.parseColor("#DDDDDD"));
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(headSize, headSize);
        headParams.topMargin = padding;
        addView(this.headView, headParams);

        TextView nameView = new TextView(activity);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        nameView.setGravity(Gravity.CENTER);
        // A missing stored user gives an empty name line rather than the text "null".
        String user = SharedPrefs.getLoginCurrentUser(activity);
        nameView.setText(user == null ? "" : user);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = padding / 2;
        addView(nameView, nameParams);

        this.tipView = DisplayUtils.createTipView(activity);
        this.tipView.setGravity(Gravity.CENTER);
        addView(this.tipView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.changeButton = DisplayUtils.addDialogButton(activity, this,
                StringResolver.getString(ResourceIds.profile_change_headshot), insdkVersion, padding);
        this.changeButton.setOnClickListener(this);
    }

    public void setProgress(UploadProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onClick(View view) {
        if (view == this.changeButton) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            // Starting the picker can throw when no activity handles ACTION_PICK; the exception is
            // only printed, so the tap then has no visible effect.
            try {
                this.activity.startActivityForResult(pick, this.requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The gallery's answer: a picked image is shown and uploaded as the new head shot. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, cancelled picks and a missing Uri all return early, so
        // the host can forward every activity result here.
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        Bitmap bitmap = null;
        try {
            InputStream in = this.activity.getContentResolver().openInputStream(uri);
            // decodeStream returns null for data that is not an image; that null, or an exception
            // while opening or reading the stream, leaves bitmap null and ends the handling below.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        final Bitmap headShot = bitmap;
        // When checkNetwork reports no connection, the picked image is dropped and nothing is
        // uploaded.
        if (!DisplayUtils.checkNetwork(this.activity, StringResolver.getString(ResourceIds.network_not_connected),
                this.insdkVersion)) {
            return;
        }
        if (this.progress != null) {
            this.progress.show(StringResolver.getString(ResourceIds.loading_tip));
        }
        // The upload runs off the UI thread, and onPostExecute hands the reply back on the UI
        // thread, where the views can be changed.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return uploadHeadShot(headShot);
            }

            @Override
            protected void onPostExecute(String result) {
                onUploadResult(headShot, result);
            }
        }.execute(new Void[0]);
    }

    private void onUploadResult(Bitmap headShot, String result) {
        PluginLog.debug("ShowProfileDialog", "upload result " + result);
        if (this.progress != null) {
            this.progress.hide();
        }
        // A null from replyFailureText is treated as success; any other value is shown as the
        // error text.
        String failure = DisplayUtils.replyFailureText(result, StringResolver.getString(ResourceIds.io_exception));
        if (failure == null) {
            // Only a successful reply replaces profileData, so a failed upload keeps the previous
            // reply and the previous picture.
            this.profileData = result;
            this.headView.setImageBitmap(headShot);
            // Records for CookieUtils.qid that the head shot has been modified.
            AccountUtils.setHeadShotModified(this.activity, CookieUtils.qid, true);
            this.tipView.setVisibility(GONE);
        } else {
            this.tipView.setText(failure);
            this.tipView.setVisibility(VISIBLE);
        }
    }

    /** Posts the new head shot for the logged-in account; the reply JSON has "errno". */
    private String uploadHeadShot(Bitmap headShot) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the bytes are then Base64 encoded
        // and posted.
        headShot.compress(Bitmap.CompressFormat.PNG, 100, png);
        // No extra parameters are passed for the upload method.
        String url = AccountUtils.buildAccountUrl("CommonAccount.uploadHeadPic", new java.util.HashMap<String, String>());
        return HttpAgentImpl.getInstance(activity, insdkVersion).doPostHeadshotHttpResp(url,
                com.qihoo.gamecenter.sdk.plugin.Base64.encodeToString(png.toByteArray()));
    }
}
