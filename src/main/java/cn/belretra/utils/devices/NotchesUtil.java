/*
 * Detects a display cutout (notch) and measures its height. On Android P and later the platform
 * DisplayCutout from window insets is used; otherwise, or as a second check, a per-manufacturer
 * INotch object chosen from Build.MANUFACTURER probes vendor system properties, feature flags or
 * reflection-loaded classes. Each lookup builds a fresh INotch, and unknown manufacturers get
 * DummyNotch, which reports no notch and height 0. hasNotchInScreen uses a separate set of private
 * static probes that dispatch on the manufacturer in the same way. A boolean result can be kept in
 * SharedPreferences through saveScreen and read back with getScreenType.
 */
package cn.belretra.utils.devices;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.zentelio.util.SystemProperties;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 刘海屏兼容工具类，支持华为、oppo、vivo、小米四种手机品牌，提供判断是否刘海屏、获取刘海屏或水滴屏高度的功能。
 *
 */
@SuppressWarnings("all")
public class NotchesUtil {
    private static final String TAG = "NotchesUtil";
    //XIAOMI
    final static String XIAOMI = "xiaomi";
    //VIVO
    private static final String VIVO = "vivo";
    //OPPO
    private static final String OPPO = "oppo";
    //HUAWEI
    private static final String HUAWEI = "huawei";

    /**
     * Preference file and key shared by saveScreen and getScreenType.
     */
    private static final String SP_NAME = "MY_NOTCH_SP";
    private static final String KEY_IS_NOTCH_SCREEN = "KEY_IS_NOTCH_SCREEN";

    /**
     * 直接视为刘海屏的VIVO机型
     */
    private static final String[] sNeedRenderFixModel = new String[]{
            "VIVO V1911A"
            , "VIVO V1911T"
            , "VIVO X21I"
            , "VIVO Z5X"
            , "VIVO V1919A"
    };

    /**
     * 将是否是刘海屏保存到sp文件中，已保存为true时不再覆盖
     *
     * @param context  上下文对象
     * @param isNotch  是否是刘海屏
     */
    public static void saveScreen(Context context, boolean isNotch) {
        // Once true has been stored it is never replaced: saving false, then true, then false
        // leaves true, while a stored false can still become true.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (!sharedPreferences.contains(KEY_IS_NOTCH_SCREEN)) {
            edit.putBoolean(KEY_IS_NOTCH_SCREEN, isNotch);
        } else if (sharedPreferences.contains(KEY_IS_NOTCH_SCREEN)) {
            if(!sharedPreferences.getBoolean(KEY_IS_NOTCH_SCREEN,false))
                edit.putBoolean(KEY_IS_NOTCH_SCREEN, isNotch);
        }
        // apply writes asynchronously, so a getScreenType call made right after may still read
        // from memory already updated by this editor.
        edit.apply();
    }

    /**
     * 返回是否是刘海屏数据
     *
     * @param context  上下文参数
     * @return 是否是刘海屏数据
     */
    public static boolean getScreenType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns false when saveScreen has never been called.
        return sharedPreferences.getBoolean(KEY_IS_NOTCH_SCREEN, false);
    }
    /**
     * Below Android O this always returns false, even on manufacturers with a probe; from O on the
     * platform cutout check runs first, then the manufacturer probe.
     */
    public static boolean IsNotchScreen(Context context,WindowInsets windowInsets)
    {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            if(isAndroidPNotchScreen(windowInsets))
                return true;
            INotch notch = getManufactureNotch(context);
            return notch.hasNotch();
        }
        return false;
    }

    /**
     * Requires Android P, non-null insets, a non-null cutout and at least one bounding rectangle;
     * any missing piece gives false.
     */
    public static boolean isAndroidPNotchScreen(WindowInsets windowInsets){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    //判断刘海对象是否不为空
                    //得到切割区域的集合
                    List<Rect> rectList = displayCutout.getBoundingRects();
                    if (rectList.size() > 0)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        // Looks up the platform dimen by name; 0 is returned when the resource id is not found.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 获取厂商名字
     *
     * @return 厂商名字
     */
    private static String getManufacture() {
        // Lower-cased, though getManufactureNotch compares case-insensitively anyway.
        return Build.MANUFACTURER.toLowerCase();
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getModel() {
        // Logs on every call; the upper-case form lets it match the entries of
        // sNeedRenderFixModel.
        Log.i(TAG, "Model name = " + Build.MODEL.toUpperCase());
        return Build.MODEL.toUpperCase();
    }

    /**
     * 获取Notch对象
     *
     * @param context
     * @return
     */
    private static INotch getManufactureNotch(Context context) {
        String manufacture = getManufacture();
        Log.d(TAG, "isNotchScreen(): manufacture = " + manufacture);
        INotch notch = null;
        // Exact, case-insensitive match against the four constants; any other manufacturer gets
        // DummyNotch.
        if (0 == manufacture.compareToIgnoreCase(VIVO))
            notch = new VivoNotch(context);
        else if (0 == manufacture.compareToIgnoreCase(OPPO))
            notch = new OppoNotch(context);
        else if (0 == manufacture.compareToIgnoreCase(HUAWEI))
            notch = new HuaweiNotch(context);
        else if (0 == manufacture.compareToIgnoreCase(XIAOMI))
            notch = new XiaomiNotch(context);
        else
            notch = new DummyNotch();
        return notch;
    }

    /**
     * 是否是刘海屏
     *
     * @param context 上下文对象
     * @return true表示是刘海屏，false表示不是刘海屏
     */
    public static boolean isNotchScreen(Context context) {
        String model = getModel();
        for (String item : sNeedRenderFixModel) {
            // Listed models are notched without any manufacturer check; a bare model such as
            // "V1911A" matches through the added "VIVO " prefix.
            if (model.equals(item) || ("VIVO " + model).equals(item))
                return true;
        }
        INotch notch = getManufactureNotch(context);
        // Otherwise the manufacturer probe decides.
        return notch.hasNotch();
    }

    /**
     * 获取刘海屏的高度
     *
     * @return 刘海屏或水滴屏的高度，默认返回0
     */
    public static int getNotchHeight(Context context) {
        INotch notch = getManufactureNotch(context);
        // Height comes only from the manufacturer object, so unknown manufacturers always report
        // 0.
        return notch.getNotchHeight();
    }

    /**
     * 判断刘海屏是否存在
     *
     * @param activity
     * @return
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = null;
            try {
                // getRootWindowInsets is null before the decor view is attached, which raises an
                // exception caught here and returns false, so this should run after the window is
                // attached.
                cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // On P and later any non-null cutout counts, regardless of its bounding rectangles.
            if (cutout != null) {
                return true;
            }
            return false;
        }
        String manufacturer = Build.MANUFACTURER;
        // Pre-P: a null or empty manufacturer gives false before any probe runs.
        if (manufacturer == null || manufacturer.length() <= 0) {
            return false;
        }
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(activity);
        }
        if (manufacturer.equalsIgnoreCase(XIAOMI)) {
            return hasNotchXiaoMi(activity);
        }
        if (manufacturer.equalsIgnoreCase(OPPO)) {
            return hasNotchOPPO(activity);
        }
        if (manufacturer.equalsIgnoreCase(VIVO)) {
            return hasNotchVIVO(activity);
        }
        return false;
    }

    /**
     * VIVO 刘海屏手机判断
     */
    private static boolean hasNotchVIVO(Activity activity) {
        boolean ret = false;
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The feature id is passed unchanged; a missing class or method, or any reflective
            // failure, leaves false.
            ret = (boolean) (get.invoke(FtFeature, 0x00000020));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * OPPO 刘海屏手机判断
     */
    private static boolean hasNotchOPPO(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 小米刘海屏手机判断
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        boolean ret = false;

        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // When the property is absent the default 1 is returned, which compares equal to 1 and
            // gives true.
            ret = (int) (get.invoke(SystemProperties, "ro.miui.notch", 1)) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Huawei 刘海屏手机判断
     */
    private static boolean hasNotchHw(Activity activity) {
        boolean ret = false;

        try {
            // Loads the class through the activity's class loader; every failure is swallowed and
            // gives false.
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");

            ret = (boolean) (get.invoke(HwNotchSizeUtil));
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Manufacturer-specific strategy chosen by getManufactureNotch; getNotchHeight returns 0 when
     * no height is known.
     */
    interface INotch {
        /**
         * 是否存在刘海屏
         *
         * @return true is notch, false is no notch
         */
        boolean hasNotch();

        /**
         * 获取刘海屏的高度
         *
         * @return 刘海屏或水滴屏的高度，默认返回0
         */
        int getNotchHeight();
    }

    private static class VivoNotch implements INotch {
        private Context context;

        public VivoNotch(Context context) {
            this.context = context;
        }

        @Override
        public boolean hasNotch() {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class FtFeature = classLoader.loadClass("android.util.FtFeature");
                Method get = null;
                // Finds the method by name alone, ignoring case and parameter types; if none is
                // found, get stays null, invoke throws, and the catch returns false.
                Method[] methods = FtFeature.getDeclaredMethods();
                for (Method method : methods) {
                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        get = method;
                        break;
                    }
                }
                return (boolean) (get.invoke(FtFeature, 0x00000020));

            } catch (Exception e) {

            }
            return false;
        }

        @Override
        public int getNotchHeight() {
            // No vendor height is queried; the status bar height is used as the notch height.
            return NotchesUtil.getStatusBarHeight(context);
        }
    }

    private static class OppoNotch implements INotch {
        private Context context;

        public OppoNotch(Context context) {
            this.context = context;
        }

        @Override
        public boolean hasNotch() {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }

        @Override
        public int getNotchHeight() {
            String perfInfo = SystemProperties.get("ro.oppo.screen.heteromorphism");

            // The property must split on commas and colons into exactly four integers read as
            // left, top, right, bottom: "378,0:702,80" gives a height of 80 - 0 = 80. A non-number
            // or any other count returns 0.
            String[] split = perfInfo.split("[,:]");
            int[] perfInfos = new int[split.length];
            try {
                for (int i = 0; i < split.length; i++) {
                    perfInfos[i] = Integer.parseInt(split[i]);
                }
            } catch (NumberFormatException e) {
                perfInfos = null;
            }

            if (null == perfInfos || perfInfos.length != 4) {
                return 0;
            }

            Rect rect = new Rect();
            rect.left = perfInfos[0];
            rect.top = perfInfos[1];
            rect.right = perfInfos[2];
            rect.bottom = perfInfos[3];

            return rect.height();
        }
    }

    private static class HuaweiNotch implements INotch {
        private Context context;

        public HuaweiNotch(Context context) {
            this.context = context;
        }

        @Override
        public boolean hasNotch() {
            boolean ret = false;
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // Any missing class or method, or a failed invoke, leaves false.
                ret = (boolean) (get.invoke(HwNotchSizeUtil));
            } catch (Exception e) {
            }

            return ret;
        }

        @Override
        public int getNotchHeight() {
            int ret = 0;
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                // The array is read as width then height, and only index 1 is returned: {100, 80}
                // gives 80; any failure gives 0.
                int[] size = (int[]) (get.invoke(HwNotchSizeUtil));
                int notchWidth = size[0];
                ret = size[1];
            } catch (Exception e) {
            }

            return ret;
        }
    }

    private static class XiaomiNotch implements INotch {
        private Context context;

        public XiaomiNotch(Context context) {
            this.context = context;
        }

        @Override
        public boolean hasNotch() {
            // Only the exact string "1" means a notch.
            return SystemProperties.get("ro.miui.notch").equals("1");
        }

        @Override
        public int getNotchHeight() {
            int result = 0;
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("notch_width", "dimen", "android");
            int resourceId2 = res.getIdentifier("notch_height", "dimen", "android");
            // Both dimens must exist before the height is read; the width is read but not
            // returned.
            if (resourceId > 0 && resourceId2 > 0) {
                int notchWidth = res.getDimensionPixelSize(resourceId);
                result = res.getDimensionPixelSize(resourceId2);
            }

            return result;
        }
    }

    /**
     * Used for manufacturers with no probe: never a notch, height 0.
     */
    private static class DummyNotch implements INotch {

        @Override
        public boolean hasNotch() {
            return false;
        }

        @Override
        public int getNotchHeight() {
            return 0;
        }
    }
}
