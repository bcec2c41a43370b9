/*
 * Keeps one inflated view per fragment instance so that subclasses build and wire their layout
 * only once. onCreateView calls inflateLayout and then initViews only while rootView is null, and
 * on later calls it hands back the same view. onStart asks the title view that a subclass stored
 * to redraw.
 */
package galmevel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import galmevel.customview.TitleView;

public abstract class BaseFragment extends Fragment {
	protected View rootView;
	protected TitleView titleView;
	
	/**
	 * Implementations must assign rootView here, because initViews runs right after this and reads
	 * it.
	 */
	protected abstract void inflateLayout(final LayoutInflater inflater, final ViewGroup container);
	protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view still sits in its old parent, so it is detached first;
        // a view can have only one parent, and adding it to the new container would otherwise
        // fail.
        if (rootView == null) {
        	inflateLayout(inflater, container);
        	initViews();
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	if (titleView != null)
    		titleView.postInvalidate();
	}
}
