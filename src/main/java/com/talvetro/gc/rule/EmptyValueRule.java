/*
 * Wraps another rule and copies its type. It blocks types 7, 16, 26, 32 and 34 when the stored
 * value is null or empty, and otherwise leaves the decision to the wrapped rule.
 */
package com.talvetro.gc.rule;

import android.text.TextUtils;

public final class EmptyValueRule extends BaseRule {
    private BaseRule next;
    private String value;

    public EmptyValueRule(BaseRule next, String value) {
        super(next.getType());
        this.next = next;
        this.value = value;
    }

    @Override
    public final boolean shouldBlock() {
        boolean block = false;
        switch (getType()) {
            case 7:
            case 16:
            case 26:
            case 32:
            case 34:
                if (TextUtils.isEmpty(value)) {
                   block =true;
                }
                break;
        }
        // Short-circuit: the wrapped rule runs only when this rule did not block.
        return block || next.shouldBlock();
    }

    private boolean matchesEmptyValue() {
        switch (getType()) {
            case 7:
            case 16:
            case 26:
            case 32:
            case 34:
                return TextUtils.isEmpty(value);
        }
        return false;
    }
}
