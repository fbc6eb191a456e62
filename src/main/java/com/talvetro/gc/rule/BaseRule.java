/*
 * Root of a rule chain: carries a numeric type that wrapping rules copy, and on its own never
 * blocks.
 */
package com.talvetro.gc.rule;

public class BaseRule {
    private int type;

    public BaseRule(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public boolean shouldBlock() {
        return false;
    }
}
