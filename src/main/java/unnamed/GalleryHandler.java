package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import galmevel.customview.CustomGallery;

public final class GalleryHandler extends Handler
{
	final CustomGallery gallery;
	
	public GalleryHandler(CustomGallery gallery) {
		this.gallery = gallery;
	}
	
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1000:
			// At or past the last item, wrap to the first; otherwise forward a right key to the
			// gallery.
			if (gallery.getSelectedItemPosition() >= gallery.getCount() - 1) {
				gallery.setSelection(0);
				break;
			}
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			break;
		default:
			break;
		}
	}
}
