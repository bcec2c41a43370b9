/*
 * Builds a URL query string describing the app and the device, which Remote stores as its address.
 * buildQuery gathers package info through loadAppInfo, screen metrics, Build fields and telephony
 * data, then calls loadImei and loadUuid. Each of those two stores its value in SharedPreferences
 * on the first call and returns the stored value afterwards. Only some gathered fields reach the
 * query; screen size, deviceId and imei stay in the local DeviceInfo object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * 终端设备信息获取类
 */
public final class DeviceInfo {
    public String resolution;
    public String reslevel;
    public int screenWidth;
    public int screenHeight;
    public String manufacturer;
    public String osVersion;
    public String model;
    public String deviceId;
    public String imei;
    public String uuid;

    /**
     * 根据环境变量和持久话变量，构建request请求查询参数
     */
    public static String buildQuery(Context ctx) {
        // 1.AppInfo
        AppInfo appInfo = loadAppInfo(ctx);
        // 2.DeviceReport
        DeviceInfo deviceReport = new DeviceInfo();
        // 主要用到的API是getDefaultDisplay
        DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕密度
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Fills dm with the pixel size of the default display.
        display.getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Height is written first: a screen 480 wide and 800 tall gives "800x480".
        deviceReport.resolution = height + "x" + width;
        // The threshold is 153600 pixels: 480x800 (384000) gives "3", and 240x320 (76800) gives
        // "2".
        if (width * height >= 320 * 480) {
            deviceReport.reslevel = "3";
        } else {
            deviceReport.reslevel = "2";
        }
        deviceReport.screenWidth = width;
        deviceReport.screenHeight = height;
        deviceReport.manufacturer = Build.MANUFACTURER; // 制造商
        deviceReport.osVersion = Build.VERSION.RELEASE; // Android版本
        deviceReport.model = Build.MODEL; // 手机型号

        // deviceId
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        deviceReport.deviceId = (tm != null) ? tm.getDeviceId() : "0";
        // imei
        String imei = loadImei(ctx);
        deviceReport.imei = imei;
        // uuid
        deviceReport.uuid = loadUuid(ctx);

        // 3.构建数据查询参数
        Map<String, String> m = new HashMap<String, String>();
        // The "deviceid" key carries appInfo.deviceType, which loadAppInfo never sets, so it is
        // always "0".
        m.put("deviceid", appInfo.deviceType + ""); // Appdeviceid
        m.put("uuid", deviceReport.uuid);
        m.put("dmodel", deviceReport.model);
        m.put("appver", appInfo.version);
        m.put("osver", deviceReport.osVersion);
        m.put("platform", "android");
        m.put("manufacturer", deviceReport.manufacturer);
        m.put("resolution", deviceReport.resolution);
        m.put("reslevel", deviceReport.reslevel);

        // HashMap iteration order is unspecified, so the parameters can appear in any order.
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> es = m.entrySet();
        try {
            for (Iterator<Map.Entry<String, String>> i = es.iterator(); i.hasNext();) {
                Map.Entry<String, String> e = i.next();
                sb.append(e.getKey()).append("=");
                // Values are URL-encoded as UTF-8; a null value, such as appver after a failed
                // package lookup, is written as UNKNOWN.
                if (e.getValue() != null) {
                    sb.append(URLEncoder.encode(e.getValue(), "UTF-8")).append("&");
                } else {
                    sb.append("UNKNOWN").append("&");
                }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Drops the trailing '&' left after the last parameter.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /** 获取应用信息Info */
    private static AppInfo loadAppInfo(Context context) {
        // State stays -1 and version stays null unless the package lookup succeeds, which sets
        // state to 0.
        AppInfo info = new AppInfo();

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            info.state = 0;
            info.version = pi.versionName;
            info.packageName = context.getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }

    /** 软件可用于模拟和测试，获取其imei号 */
    private static String loadImei(Context context) {
        // Cached in the "imei" preferences file; only the first call reads the telephony device
        // id.
        SharedPreferences imei = context.getSharedPreferences("imei", Context.MODE_PRIVATE);
        String sImei = imei.getString("imei", null);
        if (sImei == null) {
            sImei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // 持久化
            imei = context.getSharedPreferences("imei", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = imei.edit();
            edit.putString("imei", sImei);
            // commit writes to storage synchronously before the method returns.
            edit.commit();
        }
        return sImei;
    }

    private static String loadUuid(Context ctx) {
        // 持久化
        SharedPreferences sp = ctx.getSharedPreferences("device", Context.MODE_PRIVATE);
        // Generated once and reused from the "device" preferences file on later calls.
        String deviceId = sp.getString("deviceId", null);

        if (deviceId == null) {
            // The seed is the current milliseconds followed by a random 0 to 999, so 123456 and 42
            // give "12345642"; nameUUIDFromBytes then derives a name-based UUID from those bytes.
            final String TIME = System.currentTimeMillis() + "";// 当前系统毫秒数
            StringBuffer sb = new StringBuffer();
            sb.append(TIME).append(new Random().nextInt(1000) + "");
            String time = sb.toString();

            try {
                UUID uuid = UUID.nameUUIDFromBytes(time.getBytes("UTF-8"));
                // If encoding fails, deviceId stays null and null is written.
                deviceId = uuid.toString();
            } catch (UnsupportedEncodingException e) {
            }
            // 持久化
            sp = ctx.getSharedPreferences("device", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("deviceId", deviceId);
            edit.commit();
        }

        return deviceId;
    }
}
