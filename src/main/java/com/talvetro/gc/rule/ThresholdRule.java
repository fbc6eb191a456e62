/*
 * Blocks a payment type once its paid amount for the day or for the month, as DGCInternal reports
 * it, reaches a per-type ceiling. Types 31 and 1001, any unlisted type, and every case that does
 * not block fall through to the wrapped rule.
 */
package com.talvetro.gc.rule;

import com.talvetro.gamecenter.social.DGCInternal;

public final class ThresholdRule extends BaseRule {
    private BaseRule next;

    public ThresholdRule(BaseRule next) {
        super(next.getType());
        this.next = next;
    }

    @Override
    public final boolean shouldBlock() {
        double lowQuota = 0.05;
        double lowAmount = 0.03;
        // In test mode every ceiling drops to 0.03 per day and 0.05 per month, so the limits
        // trigger almost at once.
        boolean lowThresholds = DGCInternal.isTestMode();
        int type = getType();
        // Normal ceilings per day and per month: 100 and 300 for types 26, 32 and 34; 50 and 300
        // for type 7; 300 and 500 for type 16.
        switch (type) {
            case 31:
            case 1001:
                return next.shouldBlock();

            case 26:
            case 32:
            case 34:
                return checkThreshold(type, !lowThresholds ? 100.0 : lowAmount,
                        !lowThresholds ? 300.0 : lowQuota) || next.shouldBlock();

            case 7:
                return checkThreshold(type, !lowThresholds ? 50.0 : lowAmount,
                        !lowThresholds ? 300.0 : lowQuota) || next.shouldBlock();

            case 16:
                return checkThreshold(type, !lowThresholds ? 300.0 : lowAmount,
                        !lowThresholds ? 500.0 : lowQuota) || next.shouldBlock();
        }
        return next.shouldBlock();
    }

    private static boolean checkThreshold(int type, double thresholdAmount,
            double thresholdQuota) {
        DGCInternal provider = DGCInternal.getInstance();
        // Both values are read before combining the results
        boolean amountReached = thresholdAmount - provider.getDayPaidAmount(type) < 1e-3;
        boolean quotaReached = thresholdQuota - provider.getMonthPaidAmount(type) < 1e-3;
        return amountReached || quotaReached;
    }
}
