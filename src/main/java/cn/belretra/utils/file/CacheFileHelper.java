/*
 * Appends, reads and deletes text files in a "log" subdirectory of the app's external files
 * directory, creating the directory chain and the file on demand before an append. The three
 * public methods build the same path, <external files dir>/log/<filename>, and go through
 * createOrExistsFile, createOrExistsDir and fileReadLine. The read joins all lines with no
 * separator, and a missing file reads back as an empty string, the same as a read error.
 */
package cn.belretra.utils.file;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class CacheFileHelper {
    public static final String TAG = "CacheFileHelper";

    /**
     * Returns true if the path is already a regular file, or after creating its parent chain and a
     * new empty file; null, an existing directory or a failed creation all give false.
     */
    public static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createOrExistsDir(final File file) {
        // An existing regular file at this path gives false rather than being treated as a
        // directory; otherwise mkdirs creates every missing level.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }


    /**
     * The path is resolved before the null check, so a null data still calls getExternalFilesDir,
     * but nothing is created on disk.
     */
    public static boolean writeDataInDocumentsFile(Context context, String filename, String data) {
        String path = context.getExternalFilesDir("").getAbsolutePath();
        File file = new File(path+ "/log", filename);
        if (data == null) return false;
        if (!createOrExistsFile(file)) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            return false;
        }
        BufferedWriter bw = null;
        try {
            // The second argument opens the file in append mode, so each call adds to the end and
            // earlier writes are kept.
            bw = new BufferedWriter(new FileWriter(file, true));
            bw.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readDataFromDocumentsFile(Context context, String filename)
    {
        String path = context.getExternalFilesDir("").getAbsolutePath();
        File file  = new File(path+ "/log", filename) ;
        if (!file.exists()) {
            return "";
        }
       // Reaching here means the file existed, yet an empty result can still come from an empty
       // file or from a read failure.
       return fileReadLine(file);
    }

    public static boolean deleteFromDocumentsFile(Context context, String filename)
    {
        String path = context.getExternalFilesDir("").getAbsolutePath();
        File file  = new File(path + "/log", filename) ;
        if (!file.exists()) {
            return false;
        }
        // Returns false both when the file is absent and when deletion fails.
        return file.delete();
    }

    /**
     * Overwrites from the start in UTF-8, and only when the file already exists as a regular file;
     * otherwise it returns false without creating anything.
     */
    private static boolean writeToFile(String data, File file) {
        boolean result = false;
        if (file.isFile()) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                Writer write = new OutputStreamWriter(fos, "UTF-8");
                write.write(data);
                result = true;
                write.close();
            } catch (IOException e) {
                Log.e(TAG, "writeToFile:" + e.toString());
            }
        }

        return result;
    }

    /**
     * readLine strips line terminators and the lines are appended back to back, so a file holding
     * "a\nb" returns "ab"; FileReader decodes with the platform default charset.
     */
    private static String fileReadLine(File file){
        StringBuilder content = new StringBuilder();
        try {
            FileReader reader = new FileReader(file);
            BufferedReader bw = new BufferedReader(reader);
            String line = "";
            while ((line = bw.readLine()) != null) {
                content.append(line);
            }
            bw.close();
        } catch (Exception e ) {
            Log.e(TAG, "fileReadLine:" + e.toString());
            return "";
        }
        return content.toString();
    }
}
