/*
 * Keeps one process-wide ad manager, which init builds under a lock. Building it starts a
 * background HandlerThread, creates the AdCache, and gathers app details (version, package, label)
 * and device details (screen size, build fields, stored user id, device id) into AppConfig and
 * DeviceInfo. The static getters read these from the current instance and return null before init
 * or after release. sendStatistics posts a StatisticsTask to the background handler while
 * reporting is false, and pause stops further posts. release tears down the settings, thread and
 * cache and clears the instance, so a later init builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

public final class AdManager {
    /**
     * Set by init and cleared by release; StatisticsTask reads its context and reporting directly.
     */
    static AdManager instance;
    private static final Object lock = new Object();
    Context context;
    /**
     * True from the moment sendStatistics posts a task until StatisticsTask clears it, so a second
     * post is refused meanwhile.
     */
    boolean reporting;
    private String channel; // 渠道
    private AppConfig appConfig;
    private DeviceInfo deviceInfo;
    private String userAgent;
    private AdCache adCache;
    private HandlerThread handlerThread;
    private Handler handler;
    private AdSettings settings;
    /**
     * Set only by pause and not cleared on this instance; a new instance after release starts
     * unpaused.
     */
    private boolean paused;

    private AdManager(String channel) {
        this.settings = AdSettings.getInstance();
        this.paused = false;
        this.reporting = false;
        this.channel = channel;
    }

    /**
     * Does nothing if an instance exists, so repeated calls keep the first channel and context.
     * The instance is stored before the rest is filled in because later steps call getAppConfig
     * and getChannel, which read the static field.
     */
    public static void init(Context context, String channel) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AdManager(channel);
                instance.context = context;
                AdManager manager = instance;
                if (manager.settings != null) {
                    manager.settings.init(manager.context);
                }

                manager.handlerThread = new HandlerThread("AdManager");
                manager.handlerThread.start();
                manager.handler = new Handler(manager.handlerThread.getLooper());
                manager.adCache = new AdCache();
                AdCache cache = manager.adCache;
                // Marks the new cache live under its state lock, the same lock release takes to
                // set released back to true.
                synchronized (cache.stateLock) {
                    cache.released = false;
                }
                PackageInfo pInfo = null;
                // A null context throws here after the instance, thread and cache already exist,
                // so the instance stays set.
                if (context == null) {
                    throw new NullPointerException();
                } else {
                    if (manager.appConfig == null) {
                        manager.appConfig = new AppConfig();
                    }

                    try {
                        // The first lookup fills the client version (versionName with "a"
                        // appended), code, package and data directory. If it fails, the nested
                        // lookup for label and plain versionName is skipped as well.
                        pInfo = context.getPackageManager().getPackageInfo(
                                context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                        manager.appConfig.clientVersion = pInfo.versionName + "a";
                        manager.appConfig.versionCode = pInfo.versionCode;
                        manager.appConfig.packageName = context.getPackageName();
                        manager.appConfig.dataDir = context.getFilesDir().getParent();

                        try {
                            PackageManager pm = context.getPackageManager();
                            pInfo = context.getPackageManager().getPackageInfo(
                                    context.getPackageName(), 0);
                            manager.appConfig.appName = pInfo.applicationInfo.loadLabel(pm).toString();
                            manager.appConfig.versionName = pInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // The prefix is followed by versionName, the channel and a space, then the
                    // WebView's default agent string. A null versionName or channel is written as
                    // "null" by string concatenation.
                    String userAgentString = "";
                    AppConfig appConfig = getAppConfig();
                    if (appConfig != null) {
                        userAgentString = appConfig.versionName;
                    }

                    manager.userAgent = "StreamlyTV/" + userAgentString + getChannel() + " ";
                    if (manager.userAgent != null) {
                        WebView webView = new WebView(context);
                        manager.userAgent = manager.userAgent + webView.getSettings().getUserAgentString();
                    }

                    if (context == null) {
                        throw new NullPointerException();
                    } else {
                        if (manager.deviceInfo == null) {
                            manager.deviceInfo = new DeviceInfo();
                        }

                        // Resolution is stored height first. A screen 1080 wide and 1920 tall
                        // gives "1920x1080", and 1080 × 1920 = 2073600 ≥ 153600 gives level "3";
                        // 320 × 240 = 76800 gives "2".
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager wm = (WindowManager) context.getSystemService("window");
                        wm.getDefaultDisplay().getMetrics(dm);
                        int wpx = dm.widthPixels;
                        int hpx = dm.heightPixels;
                        manager.deviceInfo.resolution = hpx + "x" + wpx;
                        // 像素总数不小于 480x320 时记为 "3"，否则为 "2"
                        if (wpx * hpx >= 153600) {
                            manager.deviceInfo.reslevel = "3";
                        } else {
                            manager.deviceInfo.reslevel = "2";
                        }

                        manager.deviceInfo.screenWidth = wpx;
                        manager.deviceInfo.screenHeight = hpx;
                        manager.deviceInfo.manufacturer = Build.MANUFACTURER;
                        manager.deviceInfo.osVersion = Build.VERSION.RELEASE;
                        manager.deviceInfo.model = Build.MODEL;
                        // getUserId reuses the id kept in shared preferences, so the same value
                        // comes back across restarts.
                        manager.deviceInfo.uuid = getUserId(context);
                        DeviceInfo info = manager.deviceInfo;
                        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                        // Without a telephony service the device id is the string "0".
                        info.deviceId = tm != null ? tm.getDeviceId() : "0";
                    }
                }
            }
        }
    }

    /**
     * Each getter returns null before init and after release, which is why callers such as
     * AdConfigTask check for null.
     */
    public static AppConfig getAppConfig() {
        return instance != null ? instance.appConfig : null;
    }

    public static DeviceInfo getDeviceInfo() {
        return instance != null ? instance.deviceInfo : null;
    }

    public static String getChannel() {
        return instance != null ? instance.channel : null;
    }

    public static String getUserAgent() {
        return instance != null ? instance.userAgent : null;
    }

    public static AdCache getAdCache() {
        return instance != null ? instance.adCache : null;
    }

    /**
     * Stops the settings and the background thread, then under the cache's state lock marks the
     * cache released and stops and drops its loader. It copies every pending key into removedAds
     * before clearing pendingAds, and empties cachedAds. The instance is nulled at the end even
     * when it was already null, so a second call changes nothing.
     */
    public static void release() {
        synchronized (lock) {
            AdManager manager = instance;
            if (instance != null) {
                if (manager.settings != null) {
                    manager.settings.release();
                }

                manager.handlerThread.quit();
                manager.context = null;
                AdCache cache = manager.adCache;
                synchronized (cache.stateLock) {
                    cache.released = true;
                    if (cache.loader != null) {
                        cache.loader.stop();
                        cache.loader = null;
                    }

                    if (cache.loader != null) {
                        cache.loader.release();
                    }

                    synchronized (cache.pendingLock) {
                        if (cache.pendingAds != null) {
                            if (cache.removedAds == null) {
                                cache.removedAds = new ArrayList();
                            }

                            Iterator iterator = cache.pendingAds.keySet().iterator();

                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                cache.removedAds.add(key);
                            }

                            cache.pendingAds.clear();
                        }
                    }

                    synchronized (cache.cacheLock) {
                        if (cache.cachedAds != null) {
                            cache.cachedAds.clear();
                        }
                    }

                    if (cache.cachedAds != null) {
                        cache.cachedAds.clear();
                    }
                }
            }

            instance = null;
        }
    }

    /**
     * Posts only when not paused, an instance exists and no report is in flight. The flag is set
     * inside the lock, so two callers cannot both post.
     */
    public static void sendStatistics() {
        synchronized (lock) {
            if (canSend() && instance != null && !instance.reporting) {
                instance.reporting = true;
                instance.handler.post(new StatisticsTask());
            }
        }

    }

    /**
     * Returns true when there is no instance, leaving that null check to sendStatistics. Java's
     * synchronized is reentrant, so calling this while already holding lock does not block.
     */
    private static boolean canSend() {
        synchronized (lock) {
            return instance == null || !instance.paused;
        }
    }

    public static void pause() {
        synchronized (lock) {
            if (instance != null) {
                instance.paused = true;
            }

        }
    }

    /**
     * Reads "userid" from a private preferences file. On first run it derives a name-based UUID
     * from the current millis followed by a random number below 1000, and stores it with commit so
     * it is written before returning. If encoding fails, userid stays null and "none" is returned
     * without being stored, so the next call tries again.
     */
    private static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shared_preferences_data_statistics", Context.MODE_PRIVATE);
        String userid = sp.getString("userid", null);
        if (userid == null) {
            String seed = "" + System.currentTimeMillis() + (new Random()).nextInt(1000);

            try {
                UUID uuid = UUID.nameUUIDFromBytes(seed.getBytes("UTF-8"));
                userid = uuid.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(userid)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("userid", userid);
                editor.commit();
            } else {
                userid = "none";
            }
        }

        return userid;
    }
}
