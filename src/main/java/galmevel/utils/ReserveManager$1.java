package galmevel.utils;

import android.content.Intent;

import unnamed.ReserveManager;

/**
 * The reservation alarm's broadcast intent, built to cancel an alarm; it matches the one the
 * alarm was set with by its action.
 */
public class ReserveManager$1 extends Intent {
    final ReserveManager manager;

    public ReserveManager$1(ReserveManager manager, String action) {
        super(action);
        this.manager = manager;
    }
}
