/*
 * Remote-control screen for a TV connected through the application's shared TvController. onCreate
 * finishes at once if the device isn't connected. Otherwise it picks the channel index, loads that
 * channel, asks the TV for its volume and wires the playback, volume, zoom and chat controls.
 * Listener classes act on the screen through static accessors that read and write its private
 * fields. The chat panel switches between the soft keyboard and an expression grid, and
 * showChatInputBox and hideChatInputBox follow device.state.chatting. A shake listener on the
 * accelerometer exists only between onResume and onPause, and only for one channel id.
 */
package galmevel.player.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.Action;
import unnamed.ActionDialog;
import unnamed.ChannelInfo;
import unnamed.ChannelLoadTask;
import unnamed.ChatButtonListener;
import unnamed.ChatEditorActionListener;
import unnamed.ControllerBackListener;
import unnamed.DisconnectClickListener;
import unnamed.ExpressionAdapter;
import unnamed.ExpressionClickListener;
import unnamed.ExpressionItemClickListener;
import unnamed.KeypadClickListener;
import unnamed.MuteClickListener;
import unnamed.NextChannelListener;
import unnamed.PlayControlListener;
import unnamed.PreviousChannelListener;
import unnamed.SendClickListener;
import unnamed.ShakeListener;
import unnamed.TvController;
import unnamed.VolumeSeekListener;
import unnamed.VolumeUpdater;
import unnamed.ZoomClickListener;

public class ControllerActivity extends Activity {

	private TvController device;   //当前连接的电视对象

	private ArrayList channels; //播放列表
	/**
	 * Static, so it outlives this instance: it is the index used when neither saved state nor the
	 * intent gives one; -1 means none.
	 */
	public static int lastChannelIndex = -1;

	private int channelIndex;

	private View soundCtrl;					//音量调节view
	private View zoomOutCtrl;				//缩放view	
	private int volume;              //电视音量
	private Dialog connectingDialog;   //连接中对话框

	private InputMethodManager inputMethodManager;	//输入法管理器
	private EditText chatInput;			//聊天输入文本框
	private View chatInputBox;			//聊天输入框
	private Button chatButton;			//聊天按钮
	private GridView expressionGrid;	//表情view
	private int panelState = 1;
	
	private Handler handler;
	private ShakeListener sensorListener;	//特殊直播室的加速计传感器监听器
	private ChannelInfo channel;				//当前播放的频道
	private GalmevelApplication app;			//全局变量

	/**
	 * The static accessors give listener classes, which hold only this activity, access to its
	 * private state; each setter returns the value it stored.
	 */
	public static int setChannelIndex(ControllerActivity activity, int index) {
		activity.channelIndex = index;
		return index;
	}

	public static ChannelInfo setChannel(ControllerActivity activity, ChannelInfo channel) {
		activity.channel = channel;
		return channel;
	}

	public static ShakeListener setSensorListener(ControllerActivity activity, ShakeListener listener) {
		activity.sensorListener = listener;
		return listener;
	}

	public static TvController getDevice(ControllerActivity activity) {
		return activity.device;
	}

	public static int getChannelIndex(ControllerActivity activity) {
		return activity.channelIndex;
	}

	public static int setPanelState(ControllerActivity activity, int state) {
		activity.panelState = state;
		return state;
	}

	public static int setVolume(ControllerActivity activity, int volume) {
		activity.volume = volume;
		return volume;
	}

	public static ArrayList getChannels(ControllerActivity activity) {
		return activity.channels;
	}

	/**
	 * Post-increment: the index before the step is returned, e.g. 3 returns 3 and leaves 4. The
	 * result is not checked against the size of channels here.
	 */
	public static int nextChannelIndex(ControllerActivity activity) {
		return activity.channelIndex++;
	}

	/**
	 * Post-decrement, e.g. 0 returns 0 and leaves -1.
	 */
	public static int previousChannelIndex(ControllerActivity activity) {
		return activity.channelIndex--;
	}

	public static int getPanelState(ControllerActivity activity) {
		return activity.panelState;
	}

	public static Button getChatButton(ControllerActivity activity) {
		return activity.chatButton;
	}

	public static ChannelInfo getChannel(ControllerActivity activity) {
		return activity.channel;
	}

	public static int getVolume(ControllerActivity activity) {
		return activity.volume;
	}

	//隐藏键盘，显示表情栏
	public static void showExpressionPanel(ControllerActivity activity) {
		// TYPE_NULL keeps the input from bringing the keyboard back while the expression grid is
		// shown; showKeyboardPanel restores TYPE_CLASS_TEXT.
		activity.chatInput.setInputType(InputType.TYPE_NULL);
		activity.inputMethodManager.hideSoftInputFromWindow(activity.chatInput.getWindowToken(), 0);
		activity.expressionGrid.setVisibility(View.VISIBLE);
	}

	public static Dialog getConnectingDialog(ControllerActivity activity) {
		return activity.connectingDialog;
	}

	public static void hideChatInputBox(ControllerActivity activity) {
		// Acts only once the device has left chat mode, so callers must clear chatting first; it
		// brings back the volume and zoom controls that showChatInputBox hid.
		if (!activity.device.state.chatting) {
			activity.chatButton.setText(R.string.startChat);
			activity.soundCtrl.setVisibility(View.VISIBLE);
			activity.zoomOutCtrl.setVisibility(View.VISIBLE);
			activity.inputMethodManager.hideSoftInputFromWindow(activity.chatInput.getWindowToken(), 0);
			activity.chatInputBox.setVisibility(View.GONE);
			activity.expressionGrid.setVisibility(View.GONE);
		}
	}

	public static Handler getHandler(ControllerActivity activity) {
		return activity.handler;
	}

	public static void showChatInputBox(ControllerActivity activity) {
		Log.e("ControllerActivity", "showChatInputBox: " + activity.device.state.chatting);
		// Acts only while chatting: it hides volume and zoom, makes the input focusable and
		// focused, clears it and opens the keyboard.
		if (activity.device.state.chatting) {
			activity.chatButton.setText(R.string.exitChat);
			activity.soundCtrl.setVisibility(View.GONE);
			activity.zoomOutCtrl.setVisibility(View.GONE);
			activity.chatInputBox.setVisibility(View.VISIBLE);
			activity.chatInput.setFocusable(true);
			activity.chatInput.setFocusableInTouchMode(true);
			activity.chatInput.requestFocus();
			activity.chatInput.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.chatInput.setText("");
			activity.inputMethodManager.showSoftInput(activity.chatInput, 0);
		}
	}

	//隐藏表情栏，显示键盘
	public static void showKeyboardPanel(ControllerActivity activity) {
		activity.expressionGrid.setVisibility(View.GONE);
		activity.inputMethodManager.showSoftInput(activity.chatInput, 0);
		activity.chatInput.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	public static EditText getChatInput(ControllerActivity activity) {
		return activity.chatInput;
	}

	public static ShakeListener getSensorListener(ControllerActivity activity) {
		return activity.sensorListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_controller);
		app =(GalmevelApplication)getApplicationContext();
		handler = new Handler();
		// The application creates this object in its own onCreate, so it already exists here.
		device = app.getDevice();

		Log.i("ControllerActivity", "[onCreate] mDevice : " + device.getFirstDevice());

		// Returning right after finish skips all view setup, so on this path chatInput, the dialog
		// and the other views stay null.
		if(!device.isConnected()){			//如果电视没有连接  只能finish掉界面
			this.finish();
			return ;
		}
		channels = app.getChannelList();		//先获取播放列表

		Intent intent=getIntent();
		Log.i("ControllerActivity", "[onCreate] intent: " + intent + " savedInstanceState: " + savedInstanceState);
		// The channel index comes from the saved state first, so a recreated screen keeps the
		// channel switched to, then the intent's "position" extra, then lastChannelIndex.
		channelIndex=lastChannelIndex;
		if(savedInstanceState == null && intent != null && intent.hasExtra("position")) {
			channelIndex=intent.getIntExtra("position", -1);
		} else if(savedInstanceState != null) {
			channelIndex=savedInstanceState.getInt("position");
		}
		// Stores the chosen index back, so a later launch with no saved state and no extra starts
		// from it.
		lastChannelIndex=channelIndex;
		
        // An index outside the list, such as -1 when nothing was passed, leaves channel null. The
        // load task is then not started, and onResume skips the shake check.
        if (channels != null && channelIndex >= 0 && channelIndex < channels.size())
        {
            channel = (ChannelInfo)channels.get(channelIndex);
            new ChannelLoadTask(ControllerActivity.this,(byte) 0).execute(new Void[0]);
        }
			
		if (device.isConnected()) {
			// The reply isn't read here; the volume controls show 0 until the VolumeUpdater posted
			// below runs.
			device.manager.sendAction(Action.create("get_volumn"), device.getFirstDevice()); //获取电视音量
		}

		findViewById(R.id.btn_back).setOnClickListener(new ControllerBackListener(ControllerActivity.this));
		findViewById(R.id.btn_disconnect).setOnClickListener(new DisconnectClickListener(ControllerActivity.this));
		
		ImageView playControl =(ImageView)findViewById(R.id.play_control);
		findViewById(R.id.backward).setVisibility(View.GONE);
		findViewById(R.id.forkward).setVisibility(View.GONE);
		findViewById(R.id.next).setOnClickListener(new NextChannelListener(ControllerActivity.this));
		findViewById(R.id.previous).setOnClickListener(new PreviousChannelListener(ControllerActivity.this));
		playControl.setImageResource(R.drawable.stop);		//暂停的图片
		playControl.setOnClickListener(new PlayControlListener(ControllerActivity.this,playControl));

		SeekBar soundSeekbar  =(SeekBar)findViewById(R.id.sound_seekbar);
		TextView soundTextView=(TextView)findViewById(R.id.sound_tv);
		ImageView soundImage  =(ImageView)findViewById(R.id.sound_iv);
		ImageView zoomOutImage=(ImageView)findViewById(R.id.zoom_out_iv);
		// These starting values stay until the VolumeUpdater posted below runs on this activity's
		// handler one second later.
		soundSeekbar.setProgress(0);		//音量进度显示
		soundTextView.setText(String.valueOf(0));
		soundImage.setImageResource(R.drawable.sound_image_enable);

		//设置音量 滑动块的状态
		handler.postDelayed(new VolumeUpdater(ControllerActivity.this,soundSeekbar,soundTextView,soundImage,zoomOutImage), 1000);	 //过1秒后运行这里的代码

		soundSeekbar.setOnSeekBarChangeListener(new VolumeSeekListener(ControllerActivity.this,soundTextView));
		soundImage.setOnClickListener(new MuteClickListener(ControllerActivity.this,soundImage,soundSeekbar));
		zoomOutImage.setOnClickListener(new ZoomClickListener(ControllerActivity.this,zoomOutImage));

		// The dialog is shown at once with a 2000 ms duration passed to its builder; onDestroy
		// dismisses it if it is still referenced.
		connectingDialog = new ActionDialog(ControllerActivity.this,R.layout.dialog_doing).build().setMessage(getString(R.string.duringConnection)).setDuration(2000L);
		connectingDialog.show();

		//初始化聊天界面
		chatInputBox=findViewById(R.id.chat_input);
		chatInput=(EditText)findViewById(R.id.editText);
		// Kept for the static show and hide helpers, which pass it chatInput's window token.
		inputMethodManager=(InputMethodManager)chatInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		soundCtrl=findViewById(R.id.sound_ctrl);
		zoomOutCtrl=findViewById(R.id.zoom_out_ctrl);

		chatInput.setOnEditorActionListener(new ChatEditorActionListener(ControllerActivity.this));
		chatButton=(Button)findViewById(R.id.btn_chat);
		// The button starts hidden; this class never shows it again, and the listeners reach it
		// through getChatButton.
		chatButton.setVisibility(View.GONE);
		chatButton.setOnClickListener(new ChatButtonListener(ControllerActivity.this));
		expressionGrid=(GridView)findViewById(R.id.expression_grid);
		expressionGrid.setAdapter(new ExpressionAdapter(ControllerActivity.this));		//初始化表情
		findViewById(R.id.keypad_iv).setOnClickListener(new KeypadClickListener(ControllerActivity.this));
		findViewById(R.id.expression_iv).setOnClickListener(new ExpressionClickListener(ControllerActivity.this));
		expressionGrid.setOnItemClickListener(new ExpressionItemClickListener(ControllerActivity.this));
		findViewById(R.id.btn_send).setOnClickListener(new SendClickListener(ControllerActivity.this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		//注册加速计传感器监听器
		if (channel != null 
				&& channel.id == 5042
				&& sensorListener == null) {	//特殊直播间
			SensorManager sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
			sensorListener = new ShakeListener(ControllerActivity.this);
			sensorManager.registerListener(sensorListener, 
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering and clearing the field here lets the next onResume register a fresh
		// listener.
		if (sensorListener != null) {
			SensorManager sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
			sensorManager.unregisterListener(sensorListener);
			sensorListener = null;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same key that onCreate reads back first when the screen is recreated.
		outState.putInt("position", channelIndex);
		super.onSaveInstanceState(outState);
		
		Log.i("ControllerActivity", "[onSaveInstanceState] mCurChannelIndex: "+ channelIndex);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Needed because an early finish in onCreate never builds the dialog, leaving this field
		// null.
		if (connectingDialog != null) {
			connectingDialog.dismiss();
			connectingDialog = null;
		}
	}
}
