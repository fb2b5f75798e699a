/*
 * Gathers device and app details into a lazily created singleton for reporting. init either
 * restores cached hardware identifiers through DeviceCache or reads them fresh and caches them. It
 * then starts an OAID lookup whose result lands in mOaid through a callback, and records a root
 * flag. getExtraData combines those values with display size, build fields and a host-derived id
 * into one flat map. onApplicationContext must supply a context before getDisplay, getAppName,
 * getVersionCode or getVersionName run, since those read only mApplicationContext.
 */
package com.ralretec.union.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.ralretec.union.common.AgentSdkConstants;
import com.ralretec.union.common.callback.IGetOAIDCallback;
import com.ralretec.union.common.device.DeviceCache;
import com.ralretec.union.common.utils.AgentPermissionSwitchUtil;
import com.ralretec.union.common.utils.DeviceUtil;
import com.dlhm.union.b_common.utils.LogUtil;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * @Title: 设备信息工具类
 * 集中所有设备信息属性
 **/
public class DeviceInfo {
    /**
     * Published through double-checked locking in getInstance; volatile keeps other threads from
     * seeing a half-built object.
     */
    private static volatile DeviceInfo sInstance;
    /**
     * Set only by onApplicationContext; the package and display lookups read it.
     */
    private Context mApplicationContext;
    /**
     * Set by init and cleared by onDestroy; getExtraData passes it to the HardwareWrapper getters.
     */
    private Context mContext;
    private String mWebUserAgent = "";
    private static final String TAG = "DeviceInfo";
    /**
     * 1 when isRoot found an owner-executable su binary, else 0; reported as is_root.
     */
    private int mIsRoot = 0;
    /**
     * Starts as "0", the same value getOAID reports when the lookup is off or fails, and is
     * replaced each time the callback fires.
     */
    private String mOaid = "0";

    /**
     * 需要缓存的信息
     * @param context
     */
    private void initDevice(Context context) {
        // A cached JSON object means the identifiers were read on an earlier run, so they are
        // restored instead of being queried again.
        JSONObject jsonObject = DeviceCache.getCacheDeviceInfo(context);
        if (jsonObject != null) {
            DeviceCache.buildFromCache(context, jsonObject);
        }else {
            // Stores each identifier in the HardwareWrapper singleton under a numeric key, then
            // writes the whole map to the cache so later runs take the branch above.
            HardwareWrapper.getInstance().put(1, DeviceUtil.getAndroidId(context));
            HardwareWrapper.getInstance().put(4, DeviceUtil.getImei(context));
            HardwareWrapper.getInstance().put(5, DeviceUtil.getImei2(context));
            HardwareWrapper.getInstance().put(3, DeviceUtil.getImsi(context));
            HardwareWrapper.getInstance().put(7, DeviceUtil.getSimSerialNumber(context));
            HardwareWrapper.getInstance().put(8, DeviceUtil.getUserAgent(context));
            DeviceCache.cacheDeviceInfo(context, HardwareWrapper.getInstance().getMap());
        }
    }

    /**
     * 初始化设备信息
     */
    public DeviceInfo init(Context context) {
        // Does work only after getInstance has created the singleton; otherwise it returns null
        // without touching any state.
        if (sInstance != null) {
            mContext = context.getApplicationContext();
            initDevice(context);
            // initOaid casts this context to Activity, so callers must pass an Activity here. The
            // OAID result can arrive after init returns, so an early getExtraData may still report
            // "0".
            initOaid(context);
            mIsRoot = isRoot();
            create(context);
            return sInstance;
        }
        return null;
    }

    public void onDestroy(Context context) {
        LogUtil.d("DeviceInfo onDestroy");
        mContext = null;
    }

    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            synchronized (DeviceInfo.class) {
                if (sInstance == null) {
                    sInstance = new DeviceInfo();
                }
            }
        }

        return sInstance;
    }


    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already begins with it, e.g. maker "acme" with
        // model "X1" gives "Acme X1", while model "acme X1" alone gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private Point getDisplay() {
        Point point = new Point();
        WindowManager wm = (WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Reads the default display's size in pixels; getExtraData calls this once for each axis.
        point.x = display.getWidth();
        point.y = display.getHeight();
        return point;
    }

    /**
     * 获取apk名称
     * @return
     */
    public String getAppName() {
        String appName = null;
        try {
            String pkName = mApplicationContext.getPackageName();
            // Loads the app's label from its own package info; a lookup failure leaves the result
            // null.
            appName = mApplicationContext.getPackageManager().getPackageInfo(pkName, 0).applicationInfo.loadLabel(mApplicationContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character changes, e.g. "acme" becomes "Acme"; a string that already
        // starts uppercase comes back unchanged.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    /**
     * 获取apk版本号
     * @return
     */
    public int getVersionCode() {
        int versionCode;
        //通过包管理器获得指定包名的包信息
        try {
            PackageInfo packageInfo = mApplicationContext.getPackageManager().getPackageInfo(mApplicationContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to version code 1 when the app's own package can't be found.
            versionCode = 1;
            LogUtil.w("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public String getVersionName() {
        // Stays "1.0.0" only if the lookup throws; a package without a versionName yields null.
        String versionName = "1.0.0";
        PackageManager manager = mApplicationContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mApplicationContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public HashMap<String, Object> getExtraData() {
        HashMap<String, Object> data = new HashMap<>();
        // Values go in as strings, except is_root, which is stored as an Integer.
        data.put("screen_height", "" + getDisplay().y);
        data.put("screen_width", "" + getDisplay().x);
        // device_id falls back to a fixed placeholder UUID when HardwareWrapper gives null, empty
        // or the text "null". The getter is called a second time to fetch the value that is
        // stored.
        data.put("device_id", isEmpty(HardwareWrapper.getInstance().getDeviceUuid(mContext))?
                "00000000-0000-0000-0000-000000000000":HardwareWrapper.getInstance().getDeviceUuid(mContext));
        data.put("android_imei", HardwareWrapper.getInstance().getImei(mContext));
        // Fields set to empty strings are still sent as keys, so every map carries the same
        // entries apart from main_id.
        data.put("android_adv_id", "");
        data.put("android_id", HardwareWrapper.getInstance().getAndroidId(mContext));
        data.put("device_name", getDeviceName());
        data.put("os_ver", "" + Build.VERSION.SDK_INT);
        data.put("sdk_ver", UnionSdkInfo.SDK_VERSION);
        data.put("package_name", UnionSdkInfo.getInstance().getPackageName());
        data.put("os_type", "android");
        data.put("user_agent", "");
        data.put("imsi", HardwareWrapper.getInstance().getImsi(mContext));
        data.put("model", "" + getDeviceModel());
        data.put("brand", "" + getDeviceBrand());
        data.put("oaid", mOaid);
        data.put("sdk_type", "0");
        data.put("cpu_type", getCpuType());
        data.put("is_root", mIsRoot);
        data.put("android_imei2", HardwareWrapper.getInstance().getImei2(mContext));
        data.put("ios_idfa", "");
        data.put("net_type", "");
        data.put("wifi_name", "");
        data.put("bluetooth", "");
        data.put("mac", "");
        data.put("battery_level", "");
        data.put("screen_brightness", "");
        data.put("inner_ip", "");
        data.put("orientation_sensor", "");

        String hostDomainId = getHostDomainId();
        // main_id is added only when the host has exactly three dot-separated parts.
        if (!TextUtils.isEmpty(hostDomainId)) {
            data.put("main_id", hostDomainId);
        }

        LogUtil.d("device info: " + data.toString());
        return data;
    }

    private String getHostDomainId() {
        // Splits on a literal dot. For a host such as "a.xyz.b", the middle label "xyz" is
        // reversed to "zyx"; any other part count gives "".
        String[] original = AgentSdkConstants.ZEUS_HOST.split("\\.");
        if (original.length == 3) {
            String secondLevelDomain = original[1];
            StringBuilder stringBuilder = new StringBuilder(secondLevelDomain);
            return stringBuilder.reverse().toString();
        } else {
            return "";
        }
    }


    public void initOaid(Context context){
        // Registers the identifier library with the Application before the lookup; the cast throws
        // ClassCastException if context is not an Activity.
        DeviceIdentifier.register(((Activity) context).getApplication());
        getOAID(context, new IGetOAIDCallback() {
            @Override
            public void onOAIDGetComplete(String result) {
                // May run after init has returned, since the lookup reports through a callback.
                mOaid = result;
            }
        });
    }

    private String getDeviceBrand(){
        if(Build.MANUFACTURER == null){
            return "";
        }
        return Build.MANUFACTURER;
    }

    // model
    private String getDeviceModel(){
        if(Build.MODEL == null){
            return "";
        }
        return Build.MODEL;
    }

    public String getCurrentTimeZone(){
        // Uses the standard-time short name even while daylight time is in effect.
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        if (timeZone == null) {
            timeZone = "";
        }
        return timeZone;
    }

    private int isRoot() {
        // A su binary counts only if it exists and ls shows it as owner-executable; either of the
        // two paths is enough for a result of 1.
        boolean normalRoot = new File("/system/bin/su").exists()
                && isCanExecute("/system/bin/su");
        boolean systemRoot = new File("/system/xbin/su").exists()
                && isCanExecute("/system/xbin/su");
        return normalRoot || systemRoot ? 1 : 0;
    }

    private static boolean isCanExecute(String filePath) {
        boolean canExecute = false;
        Process process = null;
        try {
            // Runs ls -l and inspects the first output line. In a mode string like "-rwsr-xr-x",
            // index 3 is the owner execute slot, and 's' or 'x' there means executable.
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    canExecute = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // The child process is destroyed whether or not reading succeeded.
                process.destroy();
            }
        }
        return canExecute;
    }

    /**
     * 获取内网IP地址
     * 需要权限 <pre>android.permission.INTERNET</pre>
     *
     * @return IP地址
     */
    private String getInnerIp() {
        try {
            // Returns the first non-loopback IPv4 address found across all interfaces in
            // enumeration order. It returns "0" when there is none or enumeration throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        String innerIp = inetAddress.getHostAddress();
                        LogUtil.d("innerIp:" + innerIp);
                        return innerIp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取oaid，开关关闭、系统版本过低或获取失败时回调 "0"
     */
    public void getOAID(Context ctx, final IGetOAIDCallback callback) {
        // The permission switch is checked first, so a disabled switch reports "0" at once without
        // calling the identifier library.
        if (!AgentPermissionSwitchUtil.oaidSwitch(ctx)) {
            LogUtil.d("getOAID closed");
            callback.onOAIDGetComplete("0");
            return;
        }

        try {
            // Only versions above 26 query the library; 26 and below report "0".
            if (Build.VERSION.SDK_INT > 26) {
                DeviceID.getOAID(ctx, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String s) {
                        LogUtil.d("oaid 独代==>" + s);
                        callback.onOAIDGetComplete(s);
                    }

                    @Override
                    public void onOAIDGetError(Exception e) {
                        LogUtil.d("oaid 独代失败==>" + e.toString());
                        e.printStackTrace();
                        callback.onOAIDGetComplete("0");
                    }
                });
            } else {
                callback.onOAIDGetComplete("0");
            }
        } catch (Throwable ta){
            ta.printStackTrace();
            callback.onOAIDGetComplete("0");
        }

    }

    private String getBlueToothAddr(Context context) {
        if(context == null) return "";
        String address;
        // Returns "" for a null context or an unset bluetooth_address setting.
        address = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        if(address == null){
            return "";
        }
        return address;
    }


    public static String getCpuType(){
        // Primary ABI name of the build, such as "arm64-v8a".
        return Build.CPU_ABI;
    }

    private boolean isEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        // Also treats the literal text "null" as empty.
        boolean isNull = "null".equals(str);
        return TextUtils.isEmpty(str) | isNull;
    }

    public void create(Context ctx) {
        LogUtil.d("DeviceInfo onCreate");
    }

    public void onApplicationContext(Context applicationContext) {
        // Must be called before any method that reads mApplicationContext, or those calls throw
        // NullPointerException.
        mApplicationContext = applicationContext;
    }

}
