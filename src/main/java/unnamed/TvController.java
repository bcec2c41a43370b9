/*
 * Connects this phone to a TV through a Channel and keeps a TvState in step with the TV's replies.
 * connect starts a device search only while connectInProgress is false. The reused ConnectedTask
 * and ConnectFailTask clear that flag when the handler runs them. playUrl sends a view action to
 * the first subscribed device, and onAction copies reply values into state. disconnect and the
 * device-disconnected callback both notify the disconnect listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TvController implements ActionListener, DeviceListener {

	public Channel manager;
	public TvState state;
	Handler handler;
	StateListener stateListener;
	private ArrayList disconnectListeners;
	ArrayList connectedListeners;
	ConnectedTask connectedTask;
	boolean connectInProgress;
	boolean connecting = false;
	ConnectFailTask failTask;
	private static final String TAG = "TVController";

	public TvController(Context context) {
		super();
		// The channel name is Build.BRAND, a space and Build.MODEL. The controller registers
		// itself for both device events and action replies.
		this.manager = new Channel(context, new StringBuilder().append(Build.BRAND).append(" ").append(Build.MODEL).toString());
		manager.listener = this;
		manager.messageListener = this;
		
		connectInProgress = false;
		handler  = new Handler();
		state = new TvState(this);
		
		// One instance of each task serves every attempt, so its activity, dialog and error code
		// carry over between posts.
		failTask = new ConnectFailTask(this);
		connectedTask = new ConnectedTask(this);
	}
	
	public void addConnectedListener(ConnectedListener connectedListener) {
		if(connectedListeners == null) {
			connectedListeners = new ArrayList();
		}
		connectedListeners.add(connectedListener);
	}
	
	public void addDisconnectListener(DataObserver disconnectListener) {
		if(disconnectListeners == null) {
			disconnectListeners = new ArrayList();
		}
		disconnectListeners.add(disconnectListener);
	}

	public void removeConnectedListener(ConnectedListener connectedListener) {
		if(connectedListeners != null) {
			connectedListeners.remove(connectedListener);
		}
	}

	public void removeDisconnectListener(DataObserver disconnectListener) {
		if(disconnectListeners != null) {
			disconnectListeners.remove(disconnectListener);
		}
	}

	public void disconnect() {

		// Unsubscribes each current remote, then marks playback stopped before telling listeners.
		Remote[] subscribers = manager.getSubscribers();
		for (Remote remote : subscribers) {
			manager.unsubscribe(remote);
		}
		
		state.playing = false;
		
		if(disconnectListeners != null) {
			for(int i = 0; i < this.disconnectListeners.size(); i++) {
				((DataObserver) disconnectListeners.get(i)).onDisconnected();
			}
		}
		
		
	}

	public void connect(Activity activity) {
		if (!connectInProgress) {
			// Set before the search starts, so repeated calls do nothing until ConnectedTask or
			// ConnectFailTask clears the flag.
			connectInProgress = true;
			DeviceSearchTask task = new DeviceSearchTask(this, activity);
			task.execute(new Void[] {});
		}
	}

	public Remote getFirstDevice() {
		Remote[] devices = manager.getSubscribers();
		// Returns null for a null or empty subscriber array, which makes isConnected false.
		if (devices != null && devices.length > 0) {
			return manager.getSubscribers()[0];
		}
		return null;
	}

	public boolean isConnected() {
		return getFirstDevice() != null;
	}
	
	public void playUrl(String url, int playType, int videoId) {
		if(isConnected()) {
			Log.i(TAG,"url=" + url
					+ "\n" + "type=" + playType
					+ "\n" + "seek=" + -1
					);
			Action openUrl = Action.create("view");
			JSONObject data = new JSONObject();
			// On a JSONException nothing is sent and playing stays unchanged.
			try {
				data.put("url", url);
				data.put("type", playType);
				data.put("seek", -1);
				data.put("videoId", videoId);
				openUrl.data = data.toString();
				manager.sendAction(openUrl, getFirstDevice());
				state.playing = true;
			} catch (JSONException e) {				
				e.printStackTrace();
			}
			
		}
	}
	

	// Response type 1 carries a Boolean value, type 2 an Integer value.
	@Override
	public void onAction(Action action) {
		Log.i(TAG, "[onResponse] action.getType() is " + action.name + " reponse is "+ action.response);
		
		if (action.name.equals("full_screen") && action.response.type == 1) {				
				boolean value = (Boolean) action.response.getValue();
				Log.i(TAG, "re is " + value);
				state.fullScreen = value;
		}else if (action.name.equals("origin") && action.response.type == 1) {				
			boolean value = (Boolean) action.response.getValue();
			Log.i(TAG, "re is " + value);
			// An origin reply of true means the TV left full screen, so the value is inverted.
			state.fullScreen = !value;
		}else if (action.name.equals("check_full_screen") && action.response.type == 1) {				
			boolean value = (Boolean) action.response.getValue();
			Log.i(TAG, "re is " + value);
			state.fullScreen = value;
		}else if (action.name.equals("get_volumn") && action.response.type == 2) {				
			int value = (Integer) action.response.getValue();
			Log.i(TAG, "re is " + value);
			state.volume = value;
			
			// A volume of 0 counts as muted, and any other value clears mute.
			if(value == 0) {
				state.muted = true;
			}else {
				state.muted = false;
			}
				
		}else if(action.name == "connect" &&  action.response.type == 2) {
			int errorCode = (Integer) action.response.getValue();				
			if(!connecting) {
				// Removing the pending task first keeps at most one queued, carrying the latest
				// error code. Once a failure has been shown, connecting stays true and later
				// connect errors are not posted.
				handler.removeCallbacks(failTask);
				failTask.setErrorCode(errorCode);	
				handler.post(failTask);	
			}		
		}else if (action.name == "mute" && action.response.type == 1) {				
			boolean value = (Boolean) action.response.getValue();
			state.muted = value;

		}else if (action.name == "unmute" && action.response.type == 1) {
			boolean value = (Boolean) action.response.getValue();
			// A true unmute reply means mute is off, hence the inversion.
			state.muted = !value;

		}else if(action.name == "start_chat") {
			boolean value = (Boolean) action.response.getValue();
			// Only a true reply changes chatting; false leaves the previous value.
			if(value) {
				state.chatting = true;
			}
		}else if(action.name == "stop_chat") {
			boolean value = (Boolean) action.response.getValue();
			if(value) {
				state.chatting = false;
			}
		}			
	}

	@Override
	public void onDeviceDisconnected(Remote dev) {
		Log.i(TAG, "[onDeviceDisconnected] dev is " + dev.device.getName());
		
		// Only logs the remaining subscribers. Unlike disconnect, nothing is unsubscribed and
		// playing is left as is.
		Remote[] devices = manager.getSubscribers();
		for(Remote device : devices) {
			Log.i(TAG, "connnected : " +device.device.getName());
		}

		
		if(disconnectListeners != null) {
			for(int i = 0; i < this.disconnectListeners.size(); i++) {
				((DataObserver) disconnectListeners.get(i)).onDisconnected();
			}
		}
	}

}
