/*
 * Static helpers for file checks and cleanup: two MD5 routines that stream a file in 1024-byte
 * chunks and return null for a non-file or any error, a hex encoder, a rapid-click guard kept in
 * static state, and deletion of single files or whole directory trees. Failures are caught and
 * printed or logged rather than thrown, so callers see only null or nothing.
 */
package com.evlatro.common.download.utils;

import android.text.TextUtils;

import com.evlatro.common.util.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class CommonUtils {


    public static final String TAG = "CommonUtils";

    // 快速点击最低下限
    private static final int MIN_CLICK_DELAY_TIME = 50;
    /**
     * Shared by all callers of isFastClick; it starts at 0, so the first call is not treated as
     * fast.
     */
    private static long lastClickTime = 0;



    public static String getFileMD5s(File file) {
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        // A directory or missing path returns null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // Hex digits come from bytesToHexString, giving a fixed 32-character lowercase string
            // for the 16-byte digest.
            return bytesToHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

        }
    }


    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes ff instead of a
            // sign-extended value; single-digit values get a leading 0, so 10 becomes 0a.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }



    public static String getFileMD5(File file) {
        MessageDigest digest = null;
        byte buffer[] = new byte[1024];
        int len;
        if (!file.isFile()) {
            return null;
        }
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Unlike getFileMD5s, BigInteger.toString(16) drops leading zeros, so a digest whose first
        // byte is 0x0f yields 31 characters; the two methods agree only when the first hex digit
        // is nonzero.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }



    public static boolean isFastClick() {
        // 获取点击事件
        long curtime = System.currentTimeMillis();
        // 判断获取的时间差
        boolean val = (curtime - lastClickTime) <= MIN_CLICK_DELAY_TIME;
        // 将此时的时间赋给上一个变量
        lastClickTime = curtime;
        // Example: calls at 1000 ms and 1040 ms give 40 <= 50, so the second is fast; the time is
        // stored even for fast calls, so taps every 40 ms keep reporting fast.
        return val;
    }

    /**
     * 删除单个文件，文件夹不做处理
     *
     * @param filePath 文件名
     */
    public static void deleteFile(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                // Directories are left untouched here; the boolean result of delete is ignored.
                if (file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            DLog.INSTANCE.e(TAG, "deleteFile error" + e.getMessage());
        }
    }


    /**
     * 删除文件夹下的文件
     *
     * @param filePath       文件名
     * @param isDeleteFolder 是否删除空文件夹
     */
    public static void deleteFolderFile(String filePath, boolean isDeleteFolder) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (!file.exists()) {
                    return;
                }

                if (file.isDirectory()) {

                    // 获取文件夹内文件和文件夹
                    File[] files = file.listFiles();
                    // Children are removed depth-first by recursion; the directory itself is
                    // deleted only when isDeleteFolder is set and it is empty after that pass, so
                    // any child that could not be removed keeps it in place.
                    if (files != null && files.length > 0) {
                        // 删除文件夹的每一个文件
                        for (File childFile : files) {
                            // 递归调用
                            deleteFolderFile(childFile.getAbsolutePath(), isDeleteFolder);
                        }

                        if (isDeleteFolder && (file.listFiles() == null || file.listFiles().length == 0)) {
                            file.delete();
                        }
                    } else {
                        // A directory that is already empty returns here without being deleted,
                        // even when isDeleteFolder is true.
                        return;
                    }

                } else {
                    // A plain file path is deleted directly, so passing a file instead of a folder
                    // also works.
                    file.delete();
                    DLog.INSTANCE.d(TAG, file.getName());
                }
            }
        } catch (Exception e) {
            DLog.INSTANCE.e(TAG, "deleteFolderFile error" + e.getMessage());
        }
    }
}
