/*
 * Turns a license-check response into a delegate call. The success payload is a JSON string whose
 * "result" object holds a boolean "legal", which is passed to onLicenseChecked. Malformed JSON and
 * request failures both go to onLicenseCheckFailed.
 */
package com.talvetro.gamecenter.social;

import org.json.JSONException;
import org.json.JSONObject;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class LicenseCheckCallback implements ResponseCallback {

  final DGCInternal internal;

  LicenseCheckCallback(DGCInternal internal) {
    this.internal = internal;
  }

  @Override
  public final void onSuccess(Object paramObject) {
    String jsonStr = (String) paramObject;
    try {
      JSONObject result = new JSONObject(jsonStr)
        .getJSONObject("result");
      boolean legal = result.getBoolean("legal");
      if (internal.delegate != null) {
        internal.delegate.onLicenseChecked(legal);
      }
    } catch (JSONException e) {
      // A missing "result" or "legal" key also throws JSONException and ends here, reported with
      // the fixed text "Server error".
      if (internal.delegate != null) {
        internal.delegate.onLicenseCheckFailed("Server error");
      }
    }
  }

  public final void onFail(BaseInfo baseInfo) {
    if (internal.delegate != null) {
      // The failure text comes from DGCInternal.getErrorMessage, not directly from baseInfo.
      internal.delegate.onLicenseCheckFailed(internal.getErrorMessage(baseInfo));
    }
  }
}
