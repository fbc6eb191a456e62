/*
 * A plain holder for one alert dialog flag, with no property framework binding.
 */
package com.talvetro.gamecenter.resource;

/**
 * Settings of an alert dialog: whether confirming it finishes the game's activities.
 */
public class AlertConfig {

    public boolean finishActivity;

    /**
     * Leaves finishActivity false, the Java default.
     */
    public AlertConfig() {
    }

    public AlertConfig(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }
}
