/*
 * Binder interface for starting and stopping the push client and for setting its level.
 */
package unnamed;

import android.os.IInterface;

public interface PushEngine extends IInterface {
	void start();

	void stop();

	void setLevel(int level);
}
