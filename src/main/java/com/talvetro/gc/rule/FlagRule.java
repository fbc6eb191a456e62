/*
 * Blocks types 7, 16, 32, 34 and 1001 whenever DGCInternal reports its flag enabled. Otherwise, or
 * for any other type, the wrapped rule decides, and this rule copies its type.
 */
package com.talvetro.gc.rule;

import com.talvetro.gamecenter.social.DGCInternal;

public final class FlagRule extends BaseRule {
    private BaseRule next;

    public FlagRule(BaseRule next) {
        super(next.getType());
        this.next = next;
    }

    @Override
    public final boolean shouldBlock() {
        return matchesFlagCodes() || next.shouldBlock();
    }

    private boolean matchesFlagCodes() {
        return DGCInternal.getInstance().isFlagEnabled()
                && (getType() == 7 || getType() == 32 ||
                getType() == 1001 || getType() == 34 || getType() == 16);
    }
}
