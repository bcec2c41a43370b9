/*
 * Process-wide holder for shared objects. onCreate initialises the helper classes, starts the push
 * service and creates the TvController. Settings, the image loader, the reservation manager and
 * the repository are built on first request and reused afterwards. playChannel sends playback to
 * ControllerActivity when the TV is connected, and plays locally otherwise.
 */
package galmevel.player.lite;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;

import galmevel.push.PushMessageService;

import unnamed.AdManager;
import unnamed.ApiUrls;
import unnamed.AppSettings;
import unnamed.BitmapCache;
import unnamed.ChannelInfo;
import unnamed.DataSource;
import unnamed.DataSourceFactory;
import unnamed.DatabaseManager;
import unnamed.ImageHelper;
import unnamed.CachedImageLoader;
import unnamed.ReserveManager;
import unnamed.AppContext;
import unnamed.TvController;

public class GalmevelApplication extends Application
{	
	private DataSource repo;
	private ImageHelper imagerepo;
	private CachedImageLoader imageloader;
	private TvController   device; 
	private AppSettings settings;
	private ArrayList channelList;
	private ReserveManager reserveManager;
	
	public  GalmevelApplication(){
		settings = null;
	}
	
	public final void setChannelList(ArrayList channelList){
		this.channelList = channelList;
	}
	
	public final ArrayList getChannelList(){
		return channelList;
	}
	
	public  final TvController getDevice(){
		return device;
	}
	
	public final AppSettings getSettings(){
		if(settings==null){
			settings = new AppSettings(this);
		}
		return settings;
	}
	
	public final CachedImageLoader getImageLoader()
	{
		if(imageloader == null)
		{
			imageloader = new CachedImageLoader(getApplicationContext());
		}
		return imageloader;
	}
	
	
	public void onCreate()
	{
		super.onCreate();
		AppContext.init(this);
		ApiUrls.init(this);
		AdManager.init(this, "");
		startService(new Intent(this, PushMessageService.class));
		// device is created only here, so getDevice returns null until onCreate has run.
		device = new TvController(this);
		DatabaseManager.getInstance().init(this);
	}
	
	public final ReserveManager getReserveManager()
	{
		if(reserveManager == null)
		{
			reserveManager = new ReserveManager(this);
		}
		return reserveManager;
	}
	
	/**
	 * The existing note gives the two routes; on the local route an index outside channels fails
	 * at channels.get.
	 */
	public final void playChannel(Activity activity, ArrayList channels, int curChannelIndex)
	{
		// When connected, opens the controller with the index as "position". Otherwise the channel
		// plays locally, which needs ChannelInfo entries and an index in range.
		if(device.isConnected())
		{
			Intent intent = new Intent(activity, ControllerActivity.class);
			intent.putExtra("position", curChannelIndex);
			activity.startActivity(intent);
			// Stored for ControllerActivity, whose onCreate reads it through getChannelList
			// together with the "position" extra.
			channelList = channels;
		} else
		{
			AppSettings.playChannel(activity, (ChannelInfo)channels.get(curChannelIndex));
		}
	}
	
	/**
	 * The data source is built once and wrapped with a new BitmapCache into an ImageHelper, which
	 * every later call returns.
	 */
	public final ImageHelper getRepository()
	{
		if(repo == null)
		{
			repo = DataSourceFactory.create(this);
		}
		if(imagerepo == null)
		{
			imagerepo = new ImageHelper(repo, new BitmapCache());
		}
		return imagerepo;
	}
}
