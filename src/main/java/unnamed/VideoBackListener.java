/*
 * On click, pops the top back-stack entry of the fragment's manager so the previous fragment shows
 * again. If the back stack is empty, nothing changes.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.VideoFragment;

/**
 * Returns from the video grid to the fragment that opened it.
 */
public final class VideoBackListener implements View.OnClickListener {
	final VideoFragment fragment;

	public VideoBackListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getFragmentManager().popBackStack();
	}
}
