package cn.belretra.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExtStorageUtils {

    /**
     * The root of the shared external storage while it is mounted, otherwise the app's internal
     * files directory.
     */
    public static File getExternalStorageDirectory(Context context) {
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY falls back to the internal files
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return context.getFilesDir();
    }

    /**
     * Android/data/&lt;package&gt; under the external storage root; it is not created here.
     */
    public static File getExternalStoragePackageDirectory(Context context) {
        // With the fallback, this path lies under the internal files directory.
        return new File(getExternalStorageDirectory(context), "Android/data/" + context.getPackageName());
    }

    /**
     * True when the text holds a replacement character or a control character, as garbled
     * stored text does.
     */
    public static boolean isMessyCode(String text) {
        // Empty text gives false; null text throws.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD' || Character.isISOControl(c)) {
                return true;
            }
        }
        return false;
    }
}
