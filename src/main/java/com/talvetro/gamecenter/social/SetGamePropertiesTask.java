/*
 * Uploads saved per-game properties in the background. It reads a HashMap from the private file
 * "dev_properties", posts each entry to "players/set_gameinfo", and rewrites the file with only
 * the entries that were not accepted. When notify is true, each entry's outcome is posted to the
 * main thread as a GamePropertyFinishTask. Any exception, including a missing file, ends the run
 * silently.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.util.SerializeUtil;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.internal.BaseInfo;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class SetGamePropertiesTask implements Runnable {
  private final boolean notify;
  final DGCInternal internal;

  SetGamePropertiesTask(DGCInternal internal, boolean notify) {
    this.internal = internal;
    this.notify = notify;
  }

  public final void run() {
    try {
      DGCDelegate delegate = this.internal.getDelegate();
      HashMap result = (HashMap) SerializeUtil
        .readObject(this.internal.getContext().openFileInput(
          "dev_properties"));
      // A null or empty map skips both the upload and the rewrite.
      if ((result != null) && (result.size() > 0)) {
        Iterator keys = result.keySet().iterator();
        // Accepted keys are removed after the loop, because removing from the map while its keySet
        // iterator is open would throw ConcurrentModificationException.
        ArrayList remove = new ArrayList();
        while (keys.hasNext()) {
          String gameId = (String) keys.next();
          HashMap gameInfo = new HashMap((HashMap) result.get(gameId));
          // The map key is sent as player_id (on a copy: a kept entry stays as the game set it).
          gameInfo.put("player_id", gameId);
          HttpResponse httpResponse = HttpClient2.createRequest("POST",
              "players/set_gameinfo", gameInfo, 4353);
          ResponseParser responseParser = new ResponseParser(
              httpResponse);
          boolean success;
          // A BaseInfo from parse(-1) marks an error response; any other result counts as
          // accepted.
          if ((responseParser.parse(-1) instanceof BaseInfo)) {
            success = false;
          } else {
            success = true;
            remove.add(gameId);
          }
          // One notification is posted per entry, so three entries give three finish callbacks.
          if (this.notify) {
            this.internal
              .postToMain(new GamePropertyFinishTask(this,
                delegate, success));
          }
        }
        for (int i = 0; i < remove.size(); ++i) {
          String gameId = (String) remove.get(i);
          result.remove(gameId);
        }
        // The file is rewritten with the failed entries only.
        try {
          SerializeUtil.writeObject(this.internal.getContext().openFileOutput(
            "dev_properties", 0), result);
        } catch (FileNotFoundException e) {
        }
      }
    } catch (Exception e) {
    }
  }
}
