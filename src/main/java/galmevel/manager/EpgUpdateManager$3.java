package galmevel.manager;

import android.content.Intent;

/**
 * The broadcast the refresh alarm sends; its action is the one the manager's receiver listens to.
 */
final class EpgUpdateManager$3 extends Intent {
	final EpgUpdateManager manager;

	EpgUpdateManager$3(EpgUpdateManager manager, String action) {
		super(action);
		this.manager = manager;
	}
}
