/*
 * Callback contract that receives a list of records.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.List;

public interface PacketListener {
    void onPacketsReceived(List<Record> recordList);
}
