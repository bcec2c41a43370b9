/*
 * A bottom menu of five tabs, each made of an icon, a label and a layout. selectTab records the
 * previous and the new index, swaps the highlight and then tells an optional OnTabChangeListener.
 * Creating the view also registers connect and disconnect listeners with the application's
 * TvController, and onDestroyView removes them again. Static accessors give helper classes built
 * with this fragment its context, controller, subject icon and root view.
 */
package galmevel.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.player.lite.GalmevelApplication;
import galmevel.player.lite.R;

import unnamed.DataObserver;
import unnamed.SubjectClickListener;
import unnamed.TabConnectedListener;
import unnamed.TabDisconnectListener;
import unnamed.TabClickListener;
import unnamed.OnTabChangeListener;
import unnamed.TvController;
import unnamed.ConnectedListener;

/**
 * 菜单Tab
 */
public class TabFragment extends Fragment{
	/**
	 * tab index
	 * 
	 */
    public  static final int TAB_NONE = -1;
    /**
     * These are the tab indexes used by both switches. TAB_RECORD drives the live views and
     * TAB_CHANNEL drives the column views. TAB_NONE matches no case.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_CHANNEL = 1;
    public static final int TAB_SUBJECT = 2;
    public static final int TAB_RECORD = 3;
    public static final int TAB_SETTINGS = 4;
	
    /**
     * Both start at TAB_NONE, so the first selectTab has nothing to deselect.
     */
    int lastTab = TAB_NONE;
    int selectedTab = TAB_NONE;
	
	public ImageView homeIcon;
	private ImageView columnIcon;
	private ImageView subjectIcon;
	public ImageView liveIcon;
	private ImageView settingIcon;
	
	private TextView homeLabel;
	private TextView columnLabel;
	private TextView subjectLabel;
	private TextView liveLabel;
	private TextView settingLabel;
	
	private LinearLayout homeTab;	
	private LinearLayout liveTab;
	private LinearLayout columnTab;
	private LinearLayout subjectTab;
	private LinearLayout settingTab;	
	
	private Context hostContext;
	private TvController appService;
	/**
	 * These listeners are built once per fragment instance, so the instances added in onCreateView
	 * are the same ones removed in onDestroyView.
	 */
	private ConnectedListener dataListener = new TabConnectedListener(this);
	private DataObserver dataObserver = new TabDisconnectListener(this);
	
	private View rootView;
	
	/**
	 * Optional listener; selectTab skips it while it is null.
	 */
	private OnTabChangeListener tabSelectListener;
	
	
	public static TvController getAppService(TabFragment frag) {
		return frag.appService;
	}
	
	public static Context getHostContext(TabFragment frag) {
		return frag.hostContext;
	}
	
	public static ImageView getSubjectIcon(TabFragment frag) {
		return frag.subjectIcon;
	}
	
	public static View getRootView(TabFragment frag) {
		return frag.rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    hostContext = activity;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// There is no view cache here, unlike BaseFragment, so every view creation inflates a new
    	// menu and replaces all the view fields. With a null root, layout parameters declared on
    	// the root element are not applied.
    	rootView = inflater.inflate(R.layout.layout_menu, null, false);
    	
    	// icons
    	homeIcon = (ImageView) rootView.findViewById(R.id.iv_menu_home);    	
    	columnIcon = (ImageView) rootView.findViewById(R.id.iv_menu_column);
    	subjectIcon = (ImageView) rootView.findViewById(R.id.iv_menu_subject);    	
    	liveIcon = (ImageView) rootView.findViewById(R.id.iv_menu_live);
    	settingIcon = (ImageView) rootView.findViewById(R.id.iv_menu_setting);
    	// labels
    	homeLabel = (TextView) rootView.findViewById(R.id.tv_menu_home);    	
    	columnLabel = (TextView) rootView.findViewById(R.id.tv_menu_column);
    	subjectLabel = (TextView) rootView.findViewById(R.id.tv_menu_subject);	
    	liveLabel = (TextView) rootView.findViewById(R.id.tv_menu_live);
    	settingLabel = (TextView) rootView.findViewById(R.id.tv_menu_setting);
    	
    	// layouts
    	homeTab = (LinearLayout) rootView.findViewById(R.id.layout_menu_home);    	
    	subjectTab = (LinearLayout) rootView.findViewById(R.id.layout_menu_subject);
    	columnTab = (LinearLayout) rootView.findViewById(R.id.layout_menu_column);
    	liveTab = (LinearLayout) rootView.findViewById(R.id.layout_menu_live);    	
    	settingTab = (LinearLayout) rootView.findViewById(R.id.layout_menu_setting);
    	
		// add listener
		homeTab.setOnClickListener(this.tabClickListener);	
		liveTab.setOnClickListener(this.tabClickListener);
		columnTab.setOnClickListener(this.tabClickListener);
		settingTab.setOnClickListener(this.tabClickListener);
		
			// hostContext comes from onAttach, which runs before this. The application must be a
			// GalmevelApplication. Listeners are added on each view creation and removed when the
			// view is destroyed, then the manager is started unless it already is: starting it
			// again would drop the connected TV.
			appService = ((GalmevelApplication)hostContext.getApplicationContext()).getDevice();
			appService.addConnectedListener(dataListener);
			appService.addDisconnectListener(dataObserver);
			if (!appService.manager.isConnected())
				appService.manager.connect();
			
			subjectIcon.setOnClickListener(new SubjectClickListener(this));
			
		
		// The connected listener is called directly once, after registration, whether or not a
		// connect event has happened.
		dataListener.refresh();

    	return rootView;
    }

    @Override
    public void onDestroyView() {
    	// Pairs with the add calls in onCreateView and uses the same listener instances.
    	super.onDestroyView();
    	appService.removeConnectedListener(dataListener);
    	appService.removeDisconnectListener(dataObserver);
    }
    
    /**
	 * 选中指定页
	 */
    public final boolean selectTab(int newTab) {  
    	// Selecting the tab that is already selected returns false and does not notify the
    	// listener. Example: selectTab(0) from the start returns true with lastTab -1; calling it
    	// again returns false.
    	if(selectedTab == newTab) 
    		return false;
    	                               
    	lastTab = selectedTab;
    	selectedTab = newTab;
    	// The visuals change before the listener hears about it. An index outside the constants
    	// still updates the state and deselects the old tab, highlights nothing, and is passed on
    	// to navigateTo.
    	handleTabSelectChanged(lastTab, selectedTab);
    	
    	if(tabSelectListener != null) {
    		tabSelectListener.navigateTo(selectedTab);
    	}
    	
    	return true;
    }
    
    public final void setTabSelectListener(OnTabChangeListener listener) {
    	tabSelectListener = listener;
    }
    
    /**
     * Example: going from TAB_HOME to TAB_SETTINGS clears the selected state and background of the
     * home views, then sets the selected state and the menu_press background on the settings
     * views.
     */
    private final void handleTabSelectChanged(int lastTab, int selectedTab) {
    	
    	// deselect the previous tab
    	switch (lastTab){
        case TAB_HOME:
        	homeIcon.setSelected(false);
        	homeLabel.setSelected(false);
        	// A null drawable removes the menu_press background that the highlight step applied.
        	homeTab.setBackgroundDrawable(null);
        	break;
        case TAB_CHANNEL:
        	columnIcon.setSelected(false);
        	columnLabel.setSelected(false);
        	columnTab.setBackgroundDrawable(null);
        	break;
        case TAB_SUBJECT:
        	subjectIcon.setSelected(false);
        	subjectLabel.setSelected(false);
        	subjectTab.setBackgroundDrawable(null);
        	break;
        case TAB_RECORD:
        	liveIcon.setSelected(false);
        	liveLabel.setSelected(false);
        	liveTab.setBackgroundDrawable(null);
        	break;
        case TAB_SETTINGS:
        	settingIcon.setSelected(false);
        	settingLabel.setSelected(false);
        	settingTab.setBackgroundDrawable(null);
        	break;
    	}
    	
    	// highlight the new tab; the subject tab gets no highlight here
    	switch (selectedTab){
        case TAB_HOME:            
        	homeIcon.setSelected(true);
        	homeLabel.setSelected(true);
        	homeTab.setBackgroundResource(R.drawable.menu_press);        	
        	break;
        case TAB_CHANNEL:
        	columnIcon.setSelected(true);
        	columnLabel.setSelected(true);        	
        	columnTab.setBackgroundResource(R.drawable.menu_press);
        	break;
        case TAB_RECORD:            
        	liveIcon.setSelected(true);
        	liveLabel.setSelected(true);        	
        	liveTab.setBackgroundResource(R.drawable.menu_press);
        	break;
        case TAB_SETTINGS:            
        	settingIcon.setSelected(true);
        	settingLabel.setSelected(true);        	
        	settingTab.setBackgroundResource(R.drawable.menu_press);
        	break;
    	}
    }
    
    /**
     * Field initializers run when the fragment is constructed, so this is set before onCreateView
     * attaches it, even though it is declared last.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);
}
