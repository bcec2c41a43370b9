/*
 * Builds an Intent from an action and holds the ReserveManager that built it in a plain field.
 * That field is not an extra, so it never travels with the intent.
 */
package galmevel.utils;

import android.content.Intent;

import unnamed.ReserveManager;

/**
 * The reservation alarm's broadcast intent, built to cancel an alarm; it matches the one the
 * alarm was set with by its action.
 */
public class ReserveAlarmIntent extends Intent {
    final ReserveManager manager;

    public ReserveAlarmIntent(ReserveManager manager, String action) {
        super(action);
        this.manager = manager;
    }
}
