/*
 * Blocks a payment type according to the operator code that PermissionUtil reports for the
 * application context, and falls back to the wrapped rule when this check does not block.
 */
package com.talvetro.gc.rule;

import android.content.Context;

import com.talvetro.lib.util.PermissionUtil;

public final class NetworkRule extends BaseRule {
    private BaseRule next;
    private Context appContext;

    public NetworkRule(BaseRule next, Context appContext) {
        super(next.getType());
        this.next = next;
        // Only the application context is kept, so the rule does not hold on to an activity.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public final boolean shouldBlock() {
        boolean block =  false;
        int n = getType();
        int m = PermissionUtil.getOperatorType(appContext);
        // Blocking table by type: 16 blocks on operator 513 or 515, 32 and 34 on 512 or 515, and 7
        // on 512 or 513. Types 31, 1001 and 26, and any unlisted type, never block here; for
        // example, type 7 with operator 515 passes on.
        switch (n) {
            case 31:
            case 1001:
            case 26:
               break;

            case 16:
                if (m == 513 || m == 515) {
                    block = true;
                }
                break;

            case 32:
            case 34:
                if (m == 512 || m == 515) {
                    block = true;
                }
                break;

            case 7:
                if (m == 512 || m == 513) {
                    block = true;
                }
                break;
        }
        return block || next.shouldBlock();
    }

    /**
     * Returns the same table as a boolean, without consulting the wrapped rule.
     */
    private boolean matchesNetworkType() {
        int n = getType();
        int m = PermissionUtil.getOperatorType(appContext);
        switch (n) {
            case 31:
            case 1001:
            case 26:
                return false;

            case 16:
                return m == 513 || m == 515;

            case 32:
            case 34:
                return m == 512 || m == 515;

            case 7:
                return m == 512 || m == 513;
        }
        return false;
    }
}
