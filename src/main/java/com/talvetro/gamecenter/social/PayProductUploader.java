/*
 * Sends payment records from the local database to "payments/create", one blocking request per
 * record, on whatever thread runs it. A record the server refuses with code -2 is also deleted;
 * other refusals keep it for a later run. For each accepted record that is deleted, its order id
 * is recorded as an event and events are flushed.
 */
package com.talvetro.gamecenter.social;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gc.data.EventReporter;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;

final class PayProductUploader implements Runnable {
    final DGCInternal dgc;
    private final Context context;

    // Uploads locally stored payment records; a record is removed once the server has taken it
    PayProductUploader(DGCInternal dgcInternal, Context context) {
        super();
        this.dgc = dgcInternal;
        this.context = context;
    }

    @Override
    public final void run() {
        // A null or empty list ends the run without any request.
        ArrayList<HashMap<String, String>> records = LocalDatabase.getInstance(this.dgc.getContext()).getPendingPayments();
        if(records != null && records.size() > 0) {
            for(HashMap<String, String> record: records) {
                // The permission is checked before each record, so losing it mid-run stops the
                // loop and leaves the remaining records stored.
                if(!PermissionUtil.hasPermission(this.context)) {
                    return;
                }
                if(DebugConfig.DEBUG) {
                    Log.d("test", "PayProduct:" + record.toString());
                }
                HashMap params = new HashMap();
                params.put("type", record.get("type"));
                params.put("price", record.get("price"));

                // recharge is sent with the same stored price as price.
                params.put("recharge", record.get("price"));

                params.put("quantity", record.get("quantity"));
                // channel_id and apk_sign come from the current SDK state at upload time, not from
                // the stored record.
                params.put("channel_id", DGCInternal.getInstance().getChannelId());

                params.put("paymethod", record.get("method"));
                params.put("product_id", record.get("product_id"));

                params.put("client_time", record.get("client_time"));
                params.put("callback_use_time", record.get("callback_use_time"));

                params.put("net_type", record.get("net_type"));
                params.put("ip", record.get("ip"));
                params.put("security_software", record.get("security_software"));
                params.put("os", record.get("os"));

                params.put("imsi", record.get("imsi"));
                params.put("imei", record.get("imei"));

                params.put("apk_sign", PermissionUtil.getApkSignature(this.dgc.getContext()));

                params.put("sms_statue", record.get("sms_statue"));

                // md5_file is sent only when the file hash is not empty.
                if(!TextUtils.isEmpty(this.dgc.getFileMd5())) {
                    params.put("md5_file", this.dgc.getFileMd5());
                }
                HttpResponse request = HttpClient2.createRequest("POST", "payments/create", params, 0x1101);
                ResponseParser syncRequest = new ResponseParser(request);
                Object response = syncRequest.parse(121);
                // A BaseInfo means the server refused the record. Code -2 deletes it; any other
                // code keeps it, so it is sent again on the next run.
                if(response instanceof BaseInfo) {
                    if(((BaseInfo)response).code == -2) {
                        LocalDatabase.getInstance(this.context).deletePayment(record.get("_id"));
                    }
                    LibLog.debug("DGCInternal", "updatePayProduct fail " + ((BaseInfo)response).code + " " + ((BaseInfo)response).message);
                    continue;
                }
                // A record without an _id, or one whose delete fails, is not reported. On success
                // the response is cast to PaymentItem for its order id.
                if(!TextUtils.isEmpty(record.get("_id")) && LocalDatabase.getInstance(this.context).deletePayment(record.get("_id"))) {
                    EventReporter.record(((PaymentItem)response).orderId, "1");
                    EventReporter.flush();
                }
            }
        }
    }
}
