/*
 * Shows a channel's programme guide as seven swipeable day pages, starting today. Each resume, and
 * each page switch through EpgViewSwitchListener, calls loadEpgForDate. That method either reveals
 * a page that already holds the date's data or starts an EpgDataTask, keeping at most three tasks
 * in tasks under lock. Static accessors expose its fields to the adapter, listener and task
 * classes, and addToHistory writes a programme to the database. The channel comes from the
 * "EPGFragment" serializable extra and must be present, since onCreate sets the title from it.
 */
package galmevel.player.lite;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.viewflow.TitleFlowIndicator;
import galmevel.viewflow.ViewFlow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.ChannelInfo;
import unnamed.CloseClickListener;
import unnamed.DatabaseManager;
import unnamed.DateAdapter;
import unnamed.EpgAdapter;
import unnamed.EpgDataTask;
import unnamed.EpgRecord;
import unnamed.EpgViewSwitchListener;
import unnamed.Program;
import unnamed.TimeFormat;
import unnamed.ViewHolder;
import unnamed.ViewSwitchCallback;

public class EPGActivity extends Activity {

	private GalmevelApplication app;
	
	private ChannelInfo channel;
	private ArrayList tasks;
	/**
	 * Guards tasks, which onDestroy and loadEpgForDate both walk; getLock hands the same object to
	 * other classes.
	 */
	private Object lock;
	private String[] weekDates;		//date格式: yy/MM/dd
	private String[] weekLabels;
		
	//viewflow
	private ViewFlow viewFlow;						
	private ViewSwitchCallback viewSwitchListener;	//界面切换监听器
	private HashMap dataCache;
	
	//界面控件
	private TextView titleView;
	private ImageView backButton;
	
	//当前天（从0开始）
	private int currentDay;
	
	public static int setCurrentDay(EPGActivity activity, int day) {
		activity.currentDay = day;
		return day;
	}

	public static HashMap setDataCache(EPGActivity activity, HashMap cache) {
		activity.dataCache = cache;
		return cache;
	}

	public static ChannelInfo getChannel(EPGActivity activity) {
		return activity.channel;
	}

	public static void loadEpgForDate(EPGActivity activity, String date) {
		activity.loadEpgForDate(date);
	}

	/**
	 * Combines the programme's fields with this screen's channel, so channel must be set before
	 * this is called.
	 */
	public static void addToHistory(EPGActivity activity,Program program) {
		EpgRecord record = new EpgRecord();
		record.programId = program.id;
		record.programName = program.name;
		record.endTime = program.endTime;
		record.url = program.url;

		record.channelId = activity.channel.id;
		record.channelName = activity.channel.name;
		record.startTime = program.startTime;
		record.type = program.type;
		record.source = activity.channel.source;
		DatabaseManager.getInstance().queryExists(record);		//插入该历史
	}
	
	/**
	 * Both bounds are inclusive, so a programme ending at this exact millisecond still counts.
	 * Start and end must be epoch milliseconds to match currentTimeMillis.
	 */
	public static boolean isNowPlaying(Program program) {
		long now = System.currentTimeMillis();
		return (program.startTime <= now && program.endTime >= now);
	}

	public static HashMap getDataCache(EPGActivity activity) {
		return activity.dataCache;
	}

	public static ViewFlow getViewFlow(EPGActivity activity) {
		return activity.viewFlow;
	}

	public static String[] getWeekDates(EPGActivity activity) {
		return activity.weekDates;
	}

	public static int getCurrentDay(EPGActivity activity) {
		return activity.currentDay;
	}

	public static Object getLock(EPGActivity activity) {
		return activity.lock;
	}

	public static ArrayList getTasks(EPGActivity activity) {
		return activity.tasks;
	}

	public static GalmevelApplication getApp(EPGActivity activity) {
		return activity.app;
	}

	public static String[] getWeekLabels(EPGActivity activity) {
		return activity.weekLabels;
	}
	
	/**
	 * The lock, the default day and the switch listener exist before onCreate, which registers
	 * that listener with the ViewFlow.
	 */
	public EPGActivity(){
		lock = new Object();
		currentDay = 0;		//默认显示今天Epg
		viewSwitchListener = new EpgViewSwitchListener(this);		//界面切换时候触发的事件
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.fragment_epg);
		
		app=(GalmevelApplication)getApplication();
		channel=(ChannelInfo)getIntent().getSerializableExtra("EPGFragment");
		
		//Epg日期和星期
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		weekDates = new String[7];
		weekLabels = new String[7];
		long now = System.currentTimeMillis(); //现在时间
		for (int i = 0; i < weekDates.length; i++) {
			// Day i is now plus i times 86400000 ms (24 h), e.g. i = 2 gives the date two days
			// ahead, with its weekday label taken from the same instant.
			Date date = new Date(now + i*86400000l);
			sdf.applyPattern("yy/MM/dd");
			weekDates[i] = sdf.format(date);
			weekLabels[i] = TimeFormat.weekdayName(now+i*86400000l);
		}		
		
		Log.i("EPGFragment", "this="+this+"onActivityCreated() channel="+channel);
		tasks = new ArrayList(3);	//最多3个任务
		
		//ViewFlow
		viewFlow = (ViewFlow)findViewById(R.id.viewflow);
		viewFlow.setOnViewSwitchListener(viewSwitchListener);
		DateAdapter adapter = new DateAdapter(EPGActivity.this, (byte)0); 	//设置日期转换的适配器
		// Opens on currentDay, which is 0 (today) unless changed before onCreate.
		viewFlow.setAdapter(adapter, currentDay);
		TitleFlowIndicator indicator = (TitleFlowIndicator)findViewById(R.id.indicator);
		indicator.setTitleProvider(adapter);
		viewFlow.setFlowIndicator(indicator);
		
		//返回按钮
		backButton= (ImageView)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new CloseClickListener(EPGActivity.this));		
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		
		//频道图标
		findViewById(R.id.img_logo).setVisibility(View.GONE);
        
        //频道名字
		titleView = (TextView)findViewById(R.id.title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(channel.name);	
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.i("EPGFragment", "this=" + this + "onDestroy channel=" + channel);
		synchronized (lock) {
			// Every tracked task is cancelled with interruption. Holding lock keeps loadEpgForDate
			// from adding a task during the loop.
			for (Iterator iterator = tasks.iterator(); iterator.hasNext(); ((EpgDataTask)iterator.next()).cancel(true));
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Log.i("EPGFragment", "this=" + this + "onStop channel=" + channel);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.i("EPGFragment", "this=" + this + "onResume channel=" + channel);
		// Each resume reloads the selected day; loadEpgForDate returns early if a page already
		// holds it.
		loadEpgForDate(weekDates[currentDay]);	
	}	



	private void loadEpgForDate(String requestedDate)
	{
		Log.i("EPGFragment", "executeGetDataTask() date=" + requestedDate);
		// With no channel nothing is loaded.
		if (channel != null)
		{
			// Only the pages ViewFlow currently holds as children are checked, and each child's
			// tag must be a ViewHolder.
			int pageCount = viewFlow.getChildCount();
			for (int j = 0; j < pageCount; j++)
			{
				ViewHolder vh = (ViewHolder)viewFlow.getChildAt(j).getTag();
				EpgAdapter adapter = (EpgAdapter)vh.listView.getAdapter();
				// A page counts as loaded only when both its position's date and its adapter's
				// date equal the requested date.
				if (!weekDates[vh.position].equals(requestedDate) || adapter == null || adapter.getDate() == null || !adapter.getDate().equals(requestedDate))
					continue;
				Log.i("EPGFragment", "executeGetDataTask() data already downloaded.");
				vh.listView.setVisibility(View.VISIBLE);
				vh.progressBar.setVisibility(View.INVISIBLE);
				// Scrolls to two rows above the playing programme, clamped at 0: playing row 5
				// selects 3, row 1 selects 0.
				vh.listView.setSelection(Math.max(adapter.findPlayingPosition()-2, 0));	//Epg信息转到当前播放的位置
				return;
			}
		
			synchronized (lock)
			{
				// The keep window is currentDay plus its neighbours inside 0..6: day 0 keeps dates
				// 0 and 1, day 3 keeps 2, 3 and 4, and day 6 keeps 5 and 6. Each offset loop runs
				// at most once.
				int whichDay = currentDay;
				ArrayList removes = new ArrayList(3);
				ArrayList shouldContains = new ArrayList(3);
				shouldContains.add(weekDates[whichDay]);	//当前天
				
				for (int offset = -1; offset >= -1 && whichDay + offset >= 0; offset--) //先保存当前天的前一天的Epg数据
				{
					shouldContains.add(weekDates[whichDay + offset]);	//保存前一天
				}
				
				for (int offset = 1; offset <= 1 && whichDay + offset < weekDates.length; offset++)	//再保存当前天的后一天的Epg数据
				{
					shouldContains.add(weekDates[whichDay + offset]);
				}
				
				String date = null;
				boolean executing = false;
				for (Iterator iterator = tasks.iterator(); iterator.hasNext();)
				{
					EpgDataTask task = (EpgDataTask)iterator.next();
					date = task.getDate();
					// A still-running task for the requested date is left alone. Finished tasks and
					// tasks for other dates are cancelled and dropped unless their date is in the keep
					// window.
					if (!date.equals(requestedDate) || task.getStatus() == AsyncTask.Status.FINISHED)
					{
						// A task whose date lies in the window is kept even when finished, and it
						// still counts toward the three-task limit below.
						boolean unneeded = true;
						Iterator keptIterator = shouldContains.iterator();
						do
						{
							if (!keptIterator.hasNext())
								break;
							String keptDate = (String)keptIterator.next();
							if (date.equals(keptDate))
								unneeded = false;
						} while (true);
						if (unneeded)
						{
							Log.i("EPGFragment", "executeGetDataTask() cancel unnecessary task ,date=" + date);
							task.cancel(true);
							removes.add(task);
						}
						continue;
					}
					Log.i("EPGFragment", "executeGetDataTask() task is executing.");
					executing = true;
				}

				// Removal waits for this second pass because removing from tasks while iterating
				// it above would throw ConcurrentModificationException.
				for (Iterator removeIterator = removes.iterator(); removeIterator.hasNext(); tasks.remove(removeIterator.next()));
				// With three tasks already kept, or one still running for the requested date, no task
				// is started for it.
				if (tasks.size() >= 3 || executing)
				{
					Log.i("EPGFragment", "executeGetDataTask() unnecessary task ,date=" + date);
					return;
				}
				EpgDataTask task = new EpgDataTask(EPGActivity.this,requestedDate);	//获取那一天Epg数据
				task.execute(new Void[0]);
				// Tracked so later calls can skip or cancel it and onDestroy can cancel it.
				tasks.add(task);			
			}
		}
	}
}
