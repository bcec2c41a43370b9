/*
 * Subscribes to the chosen remote off the UI thread. It then posts the controller's connectedTask
 * to its handler when subscribe returns true, and failTask otherwise.
 */
package unnamed;

final class ConnectThread extends Thread {
	final DeviceClickListener parent;
	final Remote device;

	ConnectThread(DeviceClickListener listener, Remote remote) {
		this.parent = listener;
		this.device = remote;
	}

	public final void run() {
		super.run();
		boolean result = parent.task.controller.manager.subscribe(device);
		if (result)
			parent.task.controller.handler.post(parent.task.controller.connectedTask);
		else
			parent.task.controller.handler.post(parent.task.controller.failTask);
	}
}
