/*
 * Timer job that, on each run, posts message 1000 to the gallery's handler with a 6000 ms delay.
 */
package unnamed;

import galmevel.customview.CustomGallery;

import java.util.TimerTask;

public final class GalleryAutoScrollTask extends TimerTask
{
	final CustomGallery gallery;
	
	public GalleryAutoScrollTask(CustomGallery gallery) {
		this.gallery = gallery;
	}
	
	public final void run() {
		CustomGallery.getHandler(gallery).sendEmptyMessageDelayed(1000, 6000L);
	}
}
