/*
 * Blocks a payment when recent SMS history in SmsDataStore exceeds limits loaded by
 * SmsLimitsLoader, then defers to the wrapped rule. Failed records are checked first: a count at
 * or above maxCount within the effective period blocks, while a lapsed one is retired with
 * ignoreFailedRecords. Only when that does not block are ok records in the window checked the same
 * way, on amount or count. Elapsed time is play time from PlayTimeTracker, which must already
 * exist.
 */
package com.talvetro.gc.sms;

import android.content.Context;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gc.rule.BaseRule;

public final class SmsFilterRule extends BaseRule {
  private Context appContext;
  private BaseRule next;

  private static final String TAG = "SmsFilter";

  public SmsFilterRule(BaseRule next, Context appContext) {
    super(next.getType());
    this.next = next;
    this.appContext = appContext.getApplicationContext();
  }

  @Override
  public final boolean shouldBlock() {
    boolean block = false;
    // Limits are requested on every call rather than held by the rule.
    SmsLimits limits = SmsLimitsLoader.load(appContext);
    SmsLimits.Failed failed = limits.failed;
    if (failed.enabled) {
     SmsDataStore.FailedSummary summary = SmsDataStore.queryFailedSummary();
      if (summary != null) {
        boolean txLimitExceeded = summary.count >= failed.maxCount;
        if (txLimitExceeded && DebugConfig.DEBUG)
          Log.i(TAG, getType() + " sms non ok, exceeds max transactions");
        // A limit stays effective while the play time since the newest failed row is at most
        // effectiveSecs. For example, played 1000, lastTime 900 and effectiveSecs 60 give 100, so
        // the limit has lapsed.
        boolean stillEffective = PlayTimeTracker.getInstance(null)
                .getPlayedTime()
                - summary.lastTime <= failed.effectiveSecs;

        if (stillEffective && DebugConfig.DEBUG) {
          Log.i(TAG, getType() + " sms non ok, is still effective");
        }
        // An exceeded but lapsed limit does not block; its rows are ignored so the next count
        // starts from zero.
        if (txLimitExceeded) {
          if (!stillEffective) {
            SmsDataStore.ignoreFailedRecords(summary.id);
          } else {
            block = true;
          }
        }
      }
    } else if (DebugConfig.DEBUG)
      Log.i(TAG, getType() + " sms non ok not effective");
    // The ok limits are skipped once the failed limits already block.
    if (!block) {
      SmsLimits.Ok ok = limits.ok;
        if (ok.enabled) {
          SmsDataStore.OkSummary summary = SmsDataStore.queryOkSummary(ok.windowSecs);
          if (summary != null) {
            // Despite the min names, these values act as ceilings: reaching either the total or
            // the count blocks while the limit is still effective. For example, minAmount 30 with
            // 20 and 10 in the window gives 30, which blocks.
            boolean amountLimitExceeded = summary.totalAmount >= ok.minAmount;
            boolean txLimitExceeded = summary.count >= ok.minCount;
            boolean stillEffective = PlayTimeTracker.getInstance(null)
                    .getPlayedTime()
                    - summary.lastTime <= ok.effectiveSecs;
            if (amountLimitExceeded && DebugConfig.DEBUG)
              Log.i(TAG, getType() + " sms ok, exceeds amount");
            if (txLimitExceeded && DebugConfig.DEBUG)
              Log.i(TAG, getType() + " sms ok, exceeds transactions");
            if (stillEffective && DebugConfig.DEBUG)
              Log.i(TAG, getType() + " sms ok, is still effective");
            if (amountLimitExceeded || txLimitExceeded) {
              if (!stillEffective) {
                SmsDataStore.ignoreOkRecords(summary.id);
              } else {
                block = true;
              }
            }
          }
        } else if (DebugConfig.DEBUG) {
          Log.i(TAG, getType() + " sms ok not effective");
        }
    }
    // The wrapped rule is asked only when neither history check blocked.
    return block || next.shouldBlock();
  }

  // Returns true when either the failed or the ok limits are exceeded
  private boolean exceedsLimits() {
    // Starts true and turns false only when neither check reports an exceeded limit; unlike
    // shouldBlock, it does not consult the wrapped rule.
    boolean exceeded = true;
    SmsLimits limits = SmsLimitsLoader.load(appContext);
    SmsLimits.Failed failed = limits.failed;

    boolean failedExceeded;
    if (failed.enabled) {
      failedExceeded = checkFailedLimits(failed);
    } else {
      if (DebugConfig.DEBUG)
        Log.i(TAG, getType() + " sms non ok not effective");
      failedExceeded = false;
    }
    if (!failedExceeded) {
      SmsLimits.Ok ok = limits.ok;
      boolean okExceeded;
      if (ok.enabled) {
        okExceeded = checkOkLimits(ok);
      } else {
        if (DebugConfig.DEBUG)
          Log.i(TAG, getType() + " sms ok not effective");
        okExceeded = false;
      }
      if (!okExceeded) {
        exceeded = false;
      }
    }
    return exceeded;
  }

  /**
   * Same failed-record test as the first half of shouldBlock, including retiring lapsed records as
   * a side effect.
   */
  private boolean checkFailedLimits(SmsLimits.Failed failed) {
    SmsDataStore.FailedSummary summary = SmsDataStore.queryFailedSummary();
    if (summary != null) {
      boolean txLimitExceeded = summary.count >= failed.maxCount;

      if (txLimitExceeded && DebugConfig.DEBUG)
        Log.i(TAG, getType() + " sms non ok, exceeds max transactions");
      boolean stillEffective = PlayTimeTracker.getInstance(null)
              .getPlayedTime()
              - summary.lastTime <= failed.effectiveSecs;

      if (stillEffective && DebugConfig.DEBUG)
        Log.i(TAG, getType() + " sms non ok, is still effective");
      if (txLimitExceeded) {
        if (!stillEffective)
          SmsDataStore.ignoreFailedRecords(summary.id);
        else
          return true;
      }
    }
    return false;
  }

  /**
   * Ok-record counterpart: true only while an exceeded amount or count is still effective;
   * otherwise the lapsed rows are ignored.
   */
  private boolean checkOkLimits(SmsLimits.Ok ok) {
    SmsDataStore.OkSummary summary = SmsDataStore.queryOkSummary(ok.windowSecs);
    if (summary != null) {
      boolean amountLimitExceeded = summary.totalAmount >= ok.minAmount;
      boolean txLimitExceeded = summary.count >= ok.minCount;

      boolean stillEffective = PlayTimeTracker.getInstance(null)
              .getPlayedTime()
              - summary.lastTime <= ok.effectiveSecs;

      if (amountLimitExceeded && DebugConfig.DEBUG)
        Log.i(TAG, getType() + " sms ok, exceeds amount");
      if (txLimitExceeded && DebugConfig.DEBUG)
        Log.i(TAG, getType() + " sms ok, exceeds transactions");
      if (stillEffective && DebugConfig.DEBUG)
        Log.i(TAG, getType() + " sms ok, is still effective");
      if (amountLimitExceeded || txLimitExceeded) {
        if (!stillEffective)
          SmsDataStore.ignoreOkRecords(summary.id);
        else
          return true;
      }
    }
    return false;
  }
}
