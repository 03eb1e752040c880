/*
 * Provides file-system helpers: recursive size, free space, recursive copy and delete, file
 * creation, and moving a captured file into the gallery. The media path starts at _ScanImage. On
 * API 26 and above it passes _SavevideoWithphoto to ThreadHelper.executeIO. That method copies the
 * file into DCIM/talsalin with the stream-based copyFile, deletes the source and calls
 * refreshImg2Camera. refreshImg2Camera either scans the copied file or encodes its decoded pixels
 * into a new MediaStore entry. Below API 26 the file is only announced in place through the legacy
 * scan broadcast.
 */
package cn.belretra.utils.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import cn.belretra.utils.ExtStorageUtils;
import cn.belretra.utils.thread.ThreadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

private static String TAG  ="FileUtils.java";

    /**
     * 获取目录大小
     * */
    public static long getSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            File flist[] = f.listFiles();
            if(null == flist){
                return 0;
            }
            for (int i = 0; i < flist.length; i++) {
                size = size + getSize(flist[i]);
            }
            return size;
        }
        if(f.isFile()){
            size = f.length();
        }
        return size;
    }


    /**
     * 获取外部存储可用空间大小
     */
    public static long getExternalStorageFreeSpace(final Context context) {

        File path = ExtStorageUtils.getExternalStorageDirectory(context);
        StatFs stat = new StatFs(path.getAbsolutePath());
        int sdkVersion = Build.VERSION.SDK_INT;
        // getAvailableBytes exists from API 18; earlier versions multiply block size by available
        // blocks as longs, e.g. 4096 × 1000 = 4,096,000 bytes, which would overflow sooner as int
        // arithmetic.
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getAvailableBytes(); // b as unit
        } else {
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return (blockSize * availableBlocks); // b as unit
        }
    }

    /**
     * 列出目录下的文件夹文件
     */
    public static void printFiles(File dir, String blank) {
        if (dir.isDirectory()) {
            Log.i("guan", blank + dir.getAbsolutePath());
            final String[] list = dir.list();
            for (int i = 0; i < list.length; i++) {
                printFiles(new File(dir, list[i]), blank);
            }
        } else { //or single file
            Log.i("guan", blank + dir.getAbsolutePath());
        }
    }

    /**
     * 复制文件到指定目录
     */
    public static void copy(File src, File dst) throws IOException {
        if (src.exists()) {
            if (src.isDirectory()) {
                Log.i("guan", "copying dir " + " " + src.getAbsolutePath() + " to " + dst.getAbsolutePath());
                // create target dir
                if (!dst.exists()) dst.mkdir();
                // copy all files under source dir
                final String[] list = src.list();
                for (int i = 0; i < list.length; i++) {
                    copy(new File(src, list[i]), new File(dst, list[i]));
                }
            } else {
                copyFile(src, dst);
            }
        }
    }

    /**
     * 复制文件到目标文件
     */
    static void copyFile(File src, File dst) throws IOException {
        Log.i("guan", "copying file " + src.getAbsolutePath() + " to " + dst.getAbsolutePath());
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // Refuses to overwrite, so copying into a target tree that already holds a file of the
            // same name throws at that file.
            if (dst.exists()) throw new IOException("dstfile '" + dst.getAbsolutePath() + "' already exists");
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel = new FileInputStream(src).getChannel();
            // A single transferTo call moves the bytes from position 0 for the full source size
            // into the output channel.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.close();
        } finally {
            if (inChannel != null)
                try {
                    inChannel.close();
                } catch (IOException e) {
                }
            if (outChannel != null)
                try {
                    outChannel.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * 删除文件
     */
    public static void delete(final String src) {
        final File file = new File(src);
        delete(file);
    }

    /**
     * 删除指定文件
     */
    public static void delete(File file) {
        Log.i("guan", "deleting " + file.getAbsolutePath());
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (final File f : children) {
                delete(f);
            }
            file.delete(); // delete empty folder
        } else {
            file.delete();
        }
    }

    /**
     * 删除文件夹中的文件
     */
    public static void deleteFilesInDir(File file) {
        Log.i("guan", "deleting files in dir " + file.getAbsolutePath());
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (final File f : children) {
                delete(f);
            }
        }
    }


    /**
     * 通知系统更改
     */
    public static void _ScanImage(Context context, final String imgPath) {
        Log.i("FileUtils","fileName:"+imgPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ThreadHelper.executeIO(new Runnable() {
                @Override
                public void run() {
                    _SavevideoWithphoto(context, imgPath);
                }
            });



        }else {
            try {
                Uri localUri = Uri.fromFile(new File(imgPath));
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                context.sendBroadcast(localIntent);
            }catch (Exception e) {
            }

        }
    }

    /**
     * Decoding picks the route: a path that BitmapFactory cannot decode, such as a video, is
     * registered at its own path by MediaScannerConnection, while a decodable image is written
     * again from its pixels as a new gallery entry.
     */
    private static void refreshImg2Camera(Context context, String mPath) {

        if (context == null || TextUtils.isEmpty(mPath)) return;

        Bitmap bitmap = BitmapFactory.decodeFile(mPath);

        if(bitmap == null) {
            MediaScannerConnection.scanFile(context, new String[]{mPath}, null, null);
            return;
        }

        try {
             // API 30 and above use the pending-insert route; older versions use a plain insert
             // that writes JPEG.
             if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
                 saveImageToGallery2(context, bitmap);
                 return;
            }else {
                 putBitmapToMedia(context, bitmap);
                 return;
             }

        }catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The entry is inserted as pending under Pictures/dh, named mini_ plus a yyyyMMdd-HHmmss
     * timestamp, written as PNG at quality 100, then published; if anything fails, the inserted
     * row is deleted.
     */
    private static void saveImageToGallery2(Context context, Bitmap bmp) {
        // 生成图片名
        Long millis = System.currentTimeMillis();
        String filename = String.format("mini_%s.png",
                new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(millis)));

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "dh");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // MediaStore date columns hold seconds, hence the division of the millisecond clock by
        // 1000; the expiry adds 86400000 ms, one day.
        values.put(MediaStore.Images.Media.DATE_ADDED, millis / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, millis / 1000);
        // expires one day later unless published
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (millis + 86400000L) / 1000);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // First, write the actual data for our screenshot
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Failed to compress");
                }
            }
            // Everything went well above, publish it!
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);

        } catch (Exception e) {
            resolver.delete(uri, null);
            Log.i("FileUtils","saveImageToGallery2:"+e.toString());
        }
    }

    /**
     * Used below API 30: inserts a row with only name and MIME type and writes the bitmap as JPEG
     * at quality 100; an IOException is logged and the inserted row is kept.
     */
    private static void putBitmapToMedia(Context context,Bitmap bitmap) {
        // 生成图片名
        Long millis = System.currentTimeMillis();
        String filename = String.format("mini_%s.png",
                new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(millis)));
        // 通过MediaStore，使用安卓内置的相册媒体库，保存图片到本地
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename); // 保存图片名字
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");// 保存图片格式
        Uri external = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(external);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("FileUtils","putBitmapToMedia:"+e.toString());
        }
    }

    /**
     * Moves the file into DCIM/talsalin under external storage, then registers it with
     * MediaStore; a path that is not a regular file is ignored.
     */
    public static void _SavevideoWithphoto(Context context, String path) {
     Log.i("FileUtils","path:"+path);
        String fileName = getFileName(path);
        if (fileName != null) {
            Log.i("FileUtils","filename:"+fileName);
            // The target keeps the source's file name, so a file of that name already in
            // DCIM/talsalin is overwritten by the copy.
            String storagePath = ExtStorageUtils.getExternalStorageDirectory(context)+ "/DCIM/talsalin/" +fileName;

            Log.i("FileUtils","storagePath:"+storagePath);
            try {

                File file1 = new File(storagePath);
                File fileDir = file1.getParentFile();
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                if (file1.exists()==false) {
                   file1.createNewFile();
                }

                // On a failed copy the source stays in place and nothing is registered.
                if (!copyFile(path, storagePath)) {
                    return;
                }
                // The source is deleted only after the copy succeeded.
                removeSingleFile(path);
                // The return value of removeSingleFile is ignored, so registration of the copy
                // goes ahead even if the source could not be deleted.
                refreshImg2Camera(context, storagePath);
            }catch (Exception e) {
                Log.i(TAG, "_SavevideoWithphoto"+e);
            }
        }
    }




    /**
     * Directories and missing paths give null, which makes _SavevideoWithphoto do nothing.
     */
    private static String getFileName(String pathandname) {
        File file = new File(pathandname);
        if (file.isFile()) {
            return file.getName();
        }
        return null;
    }


    /**
     * Streams in 1444-byte chunks, e.g. a 3000-byte file is read as 1444, 1444 and 112; a missing
     * source or any exception returns false, and the int running total is printed after each
     * chunk.
     */
    private static boolean copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { // 文件存在时
                Log.i(TAG, "copyFile oldfile is exists");
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];

                while ( (byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                Log.i(TAG, "copyFile success!");
                return true;
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
        }
        return false;
    }


    /**
     * Returns true only when the path was a regular file and its deletion succeeded.
     */
    private static boolean removeSingleFile(String fileName) {

        File file = new File(fileName);
        if(file.exists() && file.isFile()) {
            if(file.delete()) {
                Log.e(TAG, "Copy_Delete.deleteSingleFile: 删除单个文件" + fileName + "成功！");
            }
            else {
                Log.i(TAG, "remove "+fileName+" failed");
                return false;
            }
        }
        else {
            Log.i(TAG, "remove "+fileName+" failed, file is not exist!");
            return false;
        }
        return true;
    }

    /**
     * Sends the legacy scan broadcast for the path and swallows any exception.
     */
    private static void refreshCamera(Context context, String filePath) {
         Log.i(TAG,"refreshCamera path:"+filePath);
        try {
            Uri localUri = Uri.fromFile(new File(filePath));
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            context.sendBroadcast(localIntent);
        }
        catch (Exception e) { }
    }


    /**
     * 创建文件
     */
    public static boolean createFile(String file) {
        File file1 = new File(file);
        if (file1.exists())
            return true;
        File fileDir = file1.getParentFile();
        if (!fileDir.exists() && !fileDir.mkdirs())
            return false;
        try {
            return file1.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "createFile(): ", e);
            return false;
        }
    }


    /**
     * return the app's external package directory path, ending with "/"
     *
     * @param wrapper : handler
     */
    public static String getDataPath(ContextWrapper wrapper) {
        File dir = ExtStorageUtils.getExternalStoragePackageDirectory(wrapper);
        // The trailing "/" lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * check file exist
     */
    public static boolean exist(String file) {
        File file1 = new File(file);
        return file1.exists();
    }




}
