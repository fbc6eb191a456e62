/*
 * Looks up the mobile number bound to the account typed into the find-password dialog.
 * doInBackground passes AccountUtils.encrypt of the account text as the request to the HTTP agent.
 * onPostExecute parses the JSON reply on the UI thread and stores a number or an error text on the
 * dialog. Then it either shows the error or, when the dialog has a qid, starts a captcha request.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

import org.json.JSONObject;

public final class FindPasswordMobileTask extends AsyncTask
{
  final FindPasswordInputDlg dlg;

  public FindPasswordMobileTask(FindPasswordInputDlg paramFindPasswordInputDlg)
  {
    this.dlg = paramFindPasswordInputDlg;
  }

  /**
   * Any exception, including one from onRequestStart, is swallowed and yields null, which is the
   * only failure signal passed to onPostExecute.
   */
  private String requestMobile()
  {
    HttpAgent agent = HttpAgentImpl.getInstance(FindPasswordInputDlg.getActivity(this.dlg), IntentParams.getInsdkVersion(FindPasswordInputDlg.getIntent(this.dlg)));
    String mobile = null;
    try
    {
      String url = FindPasswordInputDlg.getAccountInput(this.dlg).getText().toString();
      FindPasswordInputDlg.onRequestStart(this.dlg);
      url = AccountUtils.encrypt(url, "q");
      url = agent.doGetHttpResp(url);
      mobile = url;
    }
    catch (Exception e)
    {
    }
    return mobile;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return requestMobile();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    String response = (String)result;
    String errMsg = "";
    // A null or empty reply counts as a failure and gets the generic verification-failed message.
    if (!TextUtils.isEmpty(response))
      try
      {
        JSONObject json = new JSONObject(response);
        int errno = json.getInt("errno");
        // On errno 0 the no-bound-mobile message is set before any number is looked for; it is
        // kept even when a number is found and is shown only if the dialog has no qid.
        if (errno == 0)
        {
          errMsg = "该帐号未绑定手机号码";
          String data = json.getString("data");
          if (!TextUtils.isEmpty(data))
          {
            // data is a JSON string parsed again for secmobile, which is itself a JSON string
            // holding number.
            data = new JSONObject(data).getString("secmobile");
            if (!TextUtils.isEmpty(data))
            {
              json = new JSONObject(data);
              String txtSecMobile = json.getString("number");
              FindPasswordInputDlg.setMobileNumber(this.dlg, txtSecMobile);
            }
          }
        }
        else
        {
          FindPasswordInputDlg.getProgress(this.dlg).dismiss();
          // For errno 1036 with an invalid account format, only the dialog's error view is shown
          // and the method returns, skipping the qid and captcha step.
          if ((1036 == errno) && (!DisplayUtils.isValidAccount(FindPasswordInputDlg.getAccountInput(this.dlg).getText().toString())))
          {
            FindPasswordInputDlg.setErrorVisible(this.dlg, true);
            return;
          }
          String name = json.optString("errmsg");
          errMsg = FindPasswordInputDlg.getErrorMessage(errno, name);
          // Falls back to the generic message when getErrorMessage returns nothing for this errno
          // and server text.
          if (TextUtils.isEmpty(errMsg))
            errMsg = "验证失败";
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // A parse failure shows an I/O toast and clears errMsg, so the dialog shows no second
        // error.
        errMsg = "";
        ToastHelper.showToast(FindPasswordInputDlg.getToastContext(this.dlg), FindPasswordInputDlg.getHostActivity(this.dlg), StringResolver.getString(ResourceIds.io_exception), 0, 80);
      }
    else
      errMsg = "验证失败";
    // Without a qid the flow ends here: the progress is dismissed and any non-empty errMsg is
    // shown.
    if (TextUtils.isEmpty(FindPasswordInputDlg.getQid(this.dlg)))
    {
      FindPasswordInputDlg.getProgress(this.dlg).dismiss();
      if (!TextUtils.isEmpty(errMsg))
        FindPasswordInputDlg.showError(this.dlg, errMsg);
      return;
    }
    CaptchaRequester capRequester = new CaptchaRequester(FindPasswordInputDlg.getActivity(this.dlg), FindPasswordInputDlg.getHostActivity(this.dlg));
    // The number resolved from the qid replaces any number parsed above; the captcha request then
    // carries it, true and a CaptchaCallback bound to this task.
    FindPasswordInputDlg.setMobileNumber(this.dlg, FindPasswordInputDlg.resolveMobileNumber(this.dlg, FindPasswordInputDlg.getQid(this.dlg)));
    capRequester.request(FindPasswordInputDlg.getQid(this.dlg), FindPasswordInputDlg.getMobileNumber(this.dlg), true, new CaptchaCallback(this));
  }
}
