/*
 * Wraps a Transport and reacts to its callbacks; connect registers this object with the transport
 * for data, search, connect and disconnect events. As a server, incoming data is parsed into an
 * Action. When the data comes from the current channel's peer and a RequestHandler is set, the
 * handler's TypedValue is attached to the matching reply action and sent back. onConnected makes a
 * new Channel per connecting peer and keeps the prior one as previousChannel, and onDisconnected
 * clears whichever of the two matches.
 */
package unnamed;

import android.content.Context;

public class Remote implements ConnectListener,StatusListener,DisconnectListener,DataListener {
	/**
	 * 空闲、初始化
	 */
	public static final int STATUS_IDLE=0;
	/**
	 * 连接中
	 */
	public static final int STATUS_CONNECTING=1;
	/**
	 * 已连接
	 */
	public static final int STATUS_CONNECTED=2;
	/**
	 * 蓝牙
	 */
	public static final int TYPE_BLUE_TOOTH=2;
	/**
	 * IP
	 */
	public static final int TYPE_IP=1;
	/**
	 * 连接上的Channel
	 */
	public Channel channel;
	/**
	 * 连接通道
	 */
	public Transport device;
	/**
	 * 标示是否已连接
	 */
	protected boolean connected;
	/**
	 * Set only by the Context constructor.
	 */
	protected Context context;
	/**
	 * 处理状态变化
	 */
	private StatusHandler statusHandler;
	/**
	 * Holds the channel replaced by the latest connection until that peer disconnects; only one
	 * earlier channel is kept.
	 */
	private Channel previousChannel;
	private RequestHandler requestHandler;
	/**
	 * 标示是否初始化
	 */
	private boolean initialized;
	private boolean enabled;
	private Responder responder;
	/**
	 * The DeviceInfo query string; null for instances built from a Transport.
	 */
	String address;

	/**
	 * Building the query reads device data and may write SharedPreferences before the transport is
	 * created and named.
	 */
	public Remote(Context context, String name) {
	    this.context = context;
	    this.connected = false;
	    this.enabled = true;
	    this.initialized = true;
	    this.address = DeviceInfo.buildQuery(context);
	    this.device = Transport.create(this.context);
	    this.device.setName(name);
	  }

	  /**
	   * Only device is set; enabled stays false, so connect on such an instance throws
	   * UnsupportedOperationException.
	   */
	  Remote(Transport device) {
	    this.device = device;
	  }


	/**
	 * Runs once; it clears channel, disables the transport if connected, and clears initialized so
	 * later connects pass false to setEnabled.
	 */
	public final void reset() {
		if (this.initialized) {
			if (this.initialized)
				this.channel = null;
			if (this.connected)
				this.device.setEnabled(false);
			this.initialized = false;
		}
	}

	@Override
	public final void onConnected(Transport peer) {
		
		if (this.channel != null) {
			this.previousChannel = this.channel;
		}

		// Each connecting peer gets a new Channel wrapping its transport, and that Channel becomes
		// the only source of requests that are answered.
		this.channel = new Channel(peer);
	}

	/**
	 * Throws when not enabled; returns true without work when already connected; on transport
	 * failure returns false and connected stays false.
	 */
	public boolean connect() {
		boolean ok = true;
		if (!this.enabled)
			throw new UnsupportedOperationException(
					"the device is disable.");
		if (!this.connected) {

			ok = this.device.connect();
			if (!ok) {
				
			} else {
				this.device.setEnabled(this.initialized);
				this.device.setDataListener(this);
				this.device.setSearchListener(this);
				this.device.setConnectListener(this);
				this.device.setDisconnectListener(this);
				this.connected = true;
				
				return ok;
			}
		}
		return ok;
	}

	/**
	 * Always returns true, whether or not anything was connected.
	 */
	public boolean disconnect() {
	    if (this.connected) {
	      this.channel = null;
	      this.device.disconnect();
	      this.connected = false;
	    }
	    
	    return true;
	  }

	@Override
	public boolean equals(Object o) {
		// Two Remotes are equal when they wrap equal transports.
		return (this == o)
				|| (((o instanceof Remote)) && (((Remote) o).device.equals(this.device)));
	}

	public final boolean isConnected(){
		return this.connected;
	}

	public final void setRequestHandler(RequestHandler handler) {
		this.requestHandler = handler;
		// The data listener is registered again only when already connected; before that, connect
		// registers it.
		if ((this.connected) && (this.requestHandler != null))
			this.device.setDataListener(this);
	}
	
	@Override
	public void onData(Transport sender, byte[] data) {
		Action act;
		try {
			// Data that does not parse is dropped without a reply.
			act = Action.parse(new String(data).trim());
		} catch (IllegalArgumentException e) {
			return;
		}
		// Only requests from the current channel's peer are answered; those from previousChannel
		// or other senders are ignored.
		if ((this.channel != null)
				&& (this.channel.device.equals(sender))
				&& (this.requestHandler != null)) {
			TypedValue tv = this.requestHandler.onRequest(act);
			if (tv != null) {
				// The handler must set tv.action to the exact Action instance it received.
				if (tv.action != act) {
					throw new IllegalStateException(
							"you should use the action passed to onAction() to generate the response");
				}

				// Request names are swapped for their reply actions via Action.fromName; names not
				// listed are answered with the request action itself.
				if(act.name=="get_duration"){
					act=Action.fromName("get_duration_response");
				}else if(act.name=="check_full_screen"){
					act=Action.fromName("check_full_screen_response");
				}else if(act.name=="mute"){
					act=Action.fromName("mute_response");
				}else if(act.name=="unmute"){
					act=Action.fromName("unmute_response");
				}else if(act.name=="pause"){
					act=Action.fromName("pause_response");
				}else if(act.name=="play"){
					act=Action.fromName("play_response");
				}else if(act.name=="full_screen"){
					act=Action.fromName("full_screen_response");
				}else if(act.name=="get_volumn"){
					act=Action.fromName("get_volumn_response");
				}else if(act.name=="origin"){
					act=Action.fromName("origin_response");
				}else if(act.name=="start_chat"){
					act=Action.fromName("start_chat_response");
				}else if(act.name=="stop_chat"){
					act=Action.fromName("stop_chat_response");
				}

				// No reply is sent if fromName returns null.
				if(act!=null){

					act.response = tv;
					this.device.send(act.toString().getBytes(),
							this.channel.device);
				}
			}
		}
	}

	@Override
	public void onDisconnected(Transport peer) {
		// The current channel is checked first; previousChannel is cleared only when the current
		// one doesn't match.
		if ((this.channel != null)
				&& (this.channel.device.equals(peer))) {
			this.channel = null;
		} else if ((this.previousChannel != null)
				&& (this.previousChannel.device.equals(peer))) {
			this.previousChannel = null;
		}
	}
	
}
