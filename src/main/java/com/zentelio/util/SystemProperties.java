/*
 * Reads an Android system property by running the getprop executable in a child process and taking
 * the first line of its output.
 */
package com.zentelio.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemProperties {
    private static final String TAG = SystemProperties.class.getSimpleName();
    private static final String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";

    public static String get(final String property) {
        // Passes a null default, so a failure returns null.
        return get(property, null);
    }

    /**
     * Returns defaultValue only when starting or reading the process throws; otherwise it returns
     * the first output line, or null if there is none. Because stderr is merged in, an error
     * message would come back as the value. The finally block closes the reader and destroys the
     * process on every path.
     */
    public static String get(final String property, final String defaultValue) {
        String result = defaultValue;
        Process process = null;
        BufferedReader bufferedReader = null;

        try {
            process = new ProcessBuilder().command(GETPROP_EXECUTABLE_PATH, property)
                .redirectErrorStream(true).start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            result = bufferedReader.readLine();
        } catch (Exception e) {
            Log.e(TAG, "Failed to read System Property " + property, e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // ignore
                }
            }

            if (process != null) {
                process.destroy();
            }
        }

        return result;
    }
}
