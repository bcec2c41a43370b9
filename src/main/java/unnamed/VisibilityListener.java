/*
 * Callback base class with empty onOpen and onClose hooks for subclasses to override.
 */
package unnamed;

public class VisibilityListener {
	public void onOpen() {
	}

	public void onClose() {
	}
}
