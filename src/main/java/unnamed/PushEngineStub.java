/*
 * Decodes incoming binder transactions into calls on the abstract PushEngine methods. It answers
 * the descriptor query and checks the interface token on each call.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the galmevel.push.IPushEngine binder; subclasses implement the three calls.
 */
public abstract class PushEngineStub extends Binder implements PushEngine {
	private static final String DESCRIPTOR = "galmevel.push.IPushEngine";
	/**
	 * These codes must match what the calling proxy sends: 1 is start, 2 is stop and 3 is
	 * setLevel.
	 */
	static final int TRANSACTION_start = 1;
	static final int TRANSACTION_stop = 2;
	static final int TRANSACTION_setLevel = 3;

	public PushEngineStub() {
		// attachInterface lets queryLocalInterface return this object directly to callers in the
		// same process.
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_start:
				// enforceInterface throws a SecurityException if the parcel's interface token
				// differs from DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				start();
				reply.writeNoException();
				return true;
			case TRANSACTION_stop:
				data.enforceInterface(DESCRIPTOR);
				stop();
				reply.writeNoException();
				return true;
			case TRANSACTION_setLevel:
				data.enforceInterface(DESCRIPTOR);
				setLevel(data.readInt());
				reply.writeNoException();
				return true;
		}
		// Any other code falls through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
