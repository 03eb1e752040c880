/*
 * Works out screen size, display rotation and the insets a display cutout takes from the screen,
 * choosing a method by Android API level and, on Oreo, by manufacturer. getSafeArea combines
 * getScreenSize with getSafeInsets. On Pie and later, getSafeInsets reads the platform
 * DisplayCutout; on Oreo it falls back on setSafeInsetsOreo, which asks an IDevice for a cutout
 * height and puts it on the edge given by the current rotation. getManufactureDevice picks the
 * IDevice from Build.MANUFACTURER; each implementation probes system classes, resources or
 * properties (the latter through SystemProperties) and reports zero or false when a probe finds
 * nothing. All members are static and keep no state between calls.
 */
package com.zentelio.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Returns a size in pixels. From Android R on, it uses the bounds of the current window
     * metrics. Before that, it uses the real display metrics, which count the area under the
     * system bars; the plain metrics are only logged for comparison.
     */
    @SuppressWarnings("unused")
    public static Point getScreenSize(final Context context) {
        Point outSize = new Point();

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();

            outSize.x = bounds.width();
            outSize.y = bounds.height();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);

            outSize.x = realDisplayMetrics.widthPixels;
            outSize.y = realDisplayMetrics.heightPixels;

            Log.d(TAG, "realDisplayMetrics width=" + realDisplayMetrics.widthPixels + ", height=" + realDisplayMetrics.heightPixels);
            Log.d(TAG, "DisplayMetrics width=" + displayMetrics.widthPixels + ", height=" + displayMetrics.heightPixels);
        }

        return outSize;
    }

    /**
     * Returns one of Surface.ROTATION_0 to ROTATION_270 for the default display, not a
     * Configuration orientation; setSafeInsetsOreo maps this value to a screen edge.
     */
    public static int getOrientation(final Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /**
     * Chooses the probe by exact match on the lowercased manufacturer string; any other maker gets
     * DummyDevice, so its cutout height is 0 and it is never foldable. A new instance is built on
     * every call.
     */
    private static IDevice getManufactureDevice(final Context context) {
        IDevice device;
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if (manufacturer.compareTo("vivo") == 0) {
            device = new VivoDevice(context);
        } else if (manufacturer.compareTo("oppo") == 0) {
            device = new OppoDevice(context);
        } else if (manufacturer.compareTo("huawei") == 0) {
            device = new HuaweiDevice(context);
        } else if (manufacturer.compareTo("xiaomi") == 0) {
            device = new XiaomiDevice(context);
        } else if (manufacturer.compareTo("samsung") == 0) {
            device = new SamsungDevice(context);
        } else {
            device = new DummyDevice();
        }

        return device;
    }

    /**
     * Copies the four safe insets of a platform cutout into out; a null cutout empties out, so
     * every edge is 0.
     */
    private static void setSafeInsets(final DisplayCutout displayCutout, final Rect out) {
        if (displayCutout == null) {
            out.setEmpty();
        } else {
            out.left = displayCutout.getSafeInsetLeft();
            out.top = displayCutout.getSafeInsetTop();
            out.right = displayCutout.getSafeInsetRight();
            out.bottom = displayCutout.getSafeInsetBottom();
        }
    }

    /**
     * Variant for a cutout passed as Object: each getter is looked up by name on the runtime class
     * and invoked. Any failure is swallowed, so fields set before the failing getter keep their
     * new values and the rest keep whatever out already held.
     */
    private static void setSafeInsets(final Object displayCutout, final Rect out) {
        if (displayCutout == null) {
            out.setEmpty();
        } else {
            final Class<?> clazz = displayCutout.getClass();

            try {
                out.left = (int) clazz.getDeclaredMethod("getSafeInsetLeft").invoke(displayCutout);
                out.top = (int) clazz.getDeclaredMethod("getSafeInsetTop").invoke(displayCutout);
                out.right = (int) clazz.getDeclaredMethod("getSafeInsetRight").invoke(displayCutout);
                out.bottom = (int) clazz.getDeclaredMethod("getSafeInsetBottom").invoke(displayCutout);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Chooses by API level: Q and later read the default display's cutout, P reads the decor
     * view's root insets, O uses the manufacturer probe, and anything older gets the empty Rect
     * built here.
     */
    public static Rect getSafeInsets(final Activity activity) {
        final Rect safeInsets = new Rect();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final DisplayCutout displayCutout = activity.getWindowManager().getDefaultDisplay().getCutout();

            setSafeInsets(displayCutout, safeInsets);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = activity.getWindow().getDecorView();
            final WindowInsets windowInsets = decorView.getRootWindowInsets();

            if (windowInsets != null) {
                final DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                setSafeInsets(displayCutout, safeInsets);
            } else {
                // Root insets are null until the decor view is attached, so the Rect already
                // returned is filled in later, when insets are first dispatched; a caller reading
                // it at once sees all zeros. The listener clears itself so it runs only once, and
                // it returns the insets unchanged so normal dispatch goes on.
                decorView.setOnApplyWindowInsetsListener(( v, insets) -> {
                    final DisplayCutout displayCutout = insets.getDisplayCutout();
                    setSafeInsets(displayCutout, safeInsets);

                    decorView.setOnApplyWindowInsetsListener(null);

                    return insets;
                });
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setSafeInsetsOreo(activity, safeInsets);
        }

        return safeInsets;
    }

    /**
     * Turns the insets into a rectangle in screen pixels; right and bottom are coordinates, so
     * they shrink by the inset. Example: a 1080x2340 screen with an 80 px top inset gives (0, 80,
     * 1080, 2340).
     */
    public static Rect getSafeArea(Activity activity) {
        final Point screenSize = getScreenSize(activity);
        final Rect inset = new Rect(0, 0, screenSize.x, screenSize.y);
        final Rect safeInsets = getSafeInsets(activity);

        inset.left += safeInsets.left;
        inset.top += safeInsets.top;
        inset.right -= safeInsets.right;
        inset.bottom -= safeInsets.bottom;

        return inset;
    }

    /**
     * Treats the cutout as a band of the probed height on the edge that the rotation points to;
     * after setEmpty, the other edges stay 0. Example: ROTATION_90 with a height of 80 gives left
     * = 80. A rotation outside the four constants leaves out empty.
     */
    private static void setSafeInsetsOreo(final Context context, final Rect out) {
        out.setEmpty();

        final int cutoutHeight = getManufactureDevice(context).getCutoutHeight();
        final int orientation = getOrientation(context);

        if (orientation == Surface.ROTATION_0) {
            out.top = cutoutHeight;
        } else if (orientation == Surface.ROTATION_90) {
            out.left = cutoutHeight;
        } else if (orientation == Surface.ROTATION_180) {
            out.bottom = cutoutHeight;
        } else if (orientation == Surface.ROTATION_270) {
            out.right = cutoutHeight;
        }
    }

    /**
     * Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, and in
     * that case this method returns 0 rather than throwing.
     */
    public static int getStatusBarHeight(final Context context) {
        final Resources res = context.getResources();
        final int resId = res.getIdentifier("status_bar_height", "dimen", "android");

        if (resId > 0) {
            return res.getDimensionPixelSize(resId);
        } else {
            return 0;
        }
    }

    /**
     * Delegates to the manufacturer probe; makers without a specific probe get the default answer,
     * false.
     */
    public static boolean isFoldable(final Context context) {
        return getManufactureDevice(context).isFoldable();
    }

    /**
     * Per-manufacturer probe for a cutout and a fold. getCutoutHeight is in pixels and is 0 when
     * unknown; isFoldable defaults to false for implementations that don't override it.
     */
    interface IDevice {
        boolean hasCutout();

        int getCutoutHeight();

        default boolean isFoldable() { return false; }
    }

    /**
     * Probe that reaches platform helper classes by reflection; without them, the cutout and fold
     * checks fall back to false. The cutout height is taken to be the status bar height.
     */
    private static class VivoDevice implements IDevice {
        private final Context context;

        VivoDevice(final Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            try {
                final Class<?> clazz = context.getClassLoader().loadClass("android.util.FtFeature");

                // Finds the method by case-insensitive name rather than by exact signature; the
                // first match is invoked with one int argument and its result is cast to boolean.
                // No match, or any exception including a failed cast, gives false.
                for (final Method method: clazz.getDeclaredMethods()) {
                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        // 0x00000020 = 32
                        return (boolean) method.invoke(clazz, 0x00000020);
                    }
                }
            } catch (Exception e) {
                // ignore
            }

            return false;
        }

        @Override
        public int getCutoutHeight() {
            return getStatusBarHeight(context);
        }

        @Override
        public boolean isFoldable() {
            boolean isFold = false;

            try {
                final Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
                final Method getDeviceType = clazz.getMethod("getDeviceType");
                // Result is compared with equals, so a null or non-String result keeps isFold
                // false; any reflection failure does the same.
                final Object res = getDeviceType.invoke(clazz);

                isFold = "foldable".equals(res);
            } catch (Exception e) {
                // ignore
            }

            return isFold;
        }
    }

    /**
     * Probe that uses a package-manager feature flag for the cutout, a system property holding
     * cutout bounds for the height, and a reflective feature query for folds.
     */
    private static class OppoDevice implements IDevice {
        private final Context context;

        OppoDevice(final Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }

        @Override
        public int getCutoutHeight() {
            final String featureProp = "ro.oppo." + "screen" + ".heteromorphism";
            final String feature = com.zentelio.util.SystemProperties.get(featureProp);

            int[] cutout = null;

            try {
                // Splits the property on commas and colons and parses every part as an int; a
                // non-numeric part leaves cutout null. Example: a value of 0,0:1080,80 yields {0,
                // 0, 1080, 80}.
                final String[] array = feature.split("[,:]");
                final int[] cutout_t = new int[array.length];

                for (int i = 0; i < array.length; i++) {
                    cutout_t[i] = Integer.parseInt(array[i]);
                }

                cutout = cutout_t;
            } catch (NumberFormatException e) {
                // ignore
            }

            // Accepts only a value with exactly four numbers; they are read as left, top, right
            // and bottom, and the bottom coordinate is returned as the height, 80 in the example
            // above.
            if (cutout == null || cutout.length != 4) {
                return 0;
            }

            final Rect out = new Rect();

            out.left = cutout[0];
            out.top = cutout[1];
            out.right = cutout[2];
            out.bottom = cutout[3];

            return out.bottom;
        }

        @Override
        public boolean isFoldable() {
            boolean res = false;

            try {
                final Class<?> clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
                // get instance
                final Method getInstance = clazz.getMethod("getInstance");
                // getInstance is called with a null receiver, as for a static method, and
                // hasFeature is then called on the instance it returns. A non-Boolean result
                // leaves res false, and exceptions are printed rather than thrown.
                final Object instance = getInstance.invoke(null);
                // get method
                final Method hasFeature = clazz.getDeclaredMethod("hasFeature", String.class);
                // invoke
                final Object obj = hasFeature.invoke(instance, "oplus.hardware.type.fold");

                if (obj instanceof Boolean) {
                    res = (boolean) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return res;
        }
    }

    /**
     * Probe that calls a utility class through reflection for the cutout and checks system
     * properties for a fold.
     */
    private static class HuaweiDevice implements IDevice {
        private final Context context;

        HuaweiDevice(final Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            try {
                final Class<?> clazz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");

                return (boolean) clazz.getMethod("hasNotchInScreen").invoke(clazz);
            } catch (Exception e) {
                // ignore
            }

            return false;
        }

        @Override
        public int getCutoutHeight() {
            int width, height;

            try {
                final Class<?> clazz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                // Reads the returned array as width then height; only the height at index 1 is
                // returned. Any failure, including a short array, gives 0.
                final int[] cutout = (int[]) clazz.getMethod("getNotchSize").invoke(clazz);

                width = cutout[0];
                height = cutout[1];
            } catch (Exception e) {
                width = 0;
                height = 0;
            }

            return height;
        }

        @Override
        public boolean isFoldable() {
            // Foldable when either property has a non-empty value.
            return !com.zentelio.util.SystemProperties.get("ro.config.hw_fold_disp").isEmpty()
                    || !com.zentelio.util.SystemProperties.get("persist.sys.fold.disp.size").isEmpty();
        }
    }

    /**
     * Probe based on a system property and on dimension resources in the android package.
     */
    private static class XiaomiDevice implements IDevice {
        private final Context context;

        XiaomiDevice(final Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            // Only the exact value 1 means a cutout.
            return com.zentelio.util.SystemProperties.get("ro.miui.notch").equals("1");
        }

        @Override
        public int getCutoutHeight() {
            final Resources resources = context.getResources();
            final int notchWidthId = resources.getIdentifier("notch_width", "dimen", "android");
            final int notchHeightId = resources.getIdentifier("notch_height", "dimen", "android");

            int width = 0;
            int height = 0;

            // Both resource ids must exist; otherwise the height stays 0.
            if (notchWidthId > 0 && notchHeightId > 0) {
                width = resources.getDimensionPixelSize(notchWidthId);
                height = resources.getDimensionPixelSize(notchHeightId);
            }

            return height;
        }

        @Override
        public boolean isFoldable() {
            // Foldable only when the property is exactly 2.
            return "2".equals(com.zentelio.util.SystemProperties.get("persist.sys.muiltdisplay_type"));
        }
    }

    /**
     * Counts a non-empty built-in cutout spec string among the platform resources as a cutout; a
     * missing resource or any exception during lookup gives false. The cutout height is the status
     * bar height, and this probe never reports a fold.
     */
    private static class SamsungDevice implements IDevice {
        private Context context;

        SamsungDevice(final Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            final Resources resources = context.getResources();
            String cutoutSpec = null;

            try {
                final int cutoutResourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");

                if (cutoutResourceId > 0) {
                    cutoutSpec = resources.getString(cutoutResourceId);
                }
            } catch (Exception e) {
                // ignore
            }

            return (cutoutSpec != null && !cutoutSpec.isEmpty());
        }

        @Override
        public int getCutoutHeight() {
            return getStatusBarHeight(context);
        }

        @Override
        public boolean isFoldable() {
            return false;
        }
    }

    /**
     * Fallback for unrecognised makers: no cutout, height 0, and the default answer of not
     * foldable.
     */
    private static class DummyDevice implements IDevice {
        @Override
        public boolean hasCutout() {
            return false;
        }

        @Override
        public int getCutoutHeight() {
            return 0;
        }
    }

    /**
     * Corner codes numbered clockwise from the top left, 0 to 3.
     */
    public static final int POSITION_TOP_LEFT        = 0x00000000;
    public static final int POSITION_TOP_RIGHT       = 0x00000001;
    public static final int POSITION_BOTTOM_RIGHT    = 0x00000002;
    public static final int POSITION_BOTTOM_LEFT     = 0x00000003;
}
