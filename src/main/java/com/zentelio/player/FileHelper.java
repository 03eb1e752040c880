/*
 * Static file-system helpers for the player. They resolve app storage, cache and APK paths from
 * the Activity given to Init, and they create, delete, read, write, rename and copy files and
 * folders. Init must run before GetStorageDir, GetCacheDir, GetLogFileDir or GetAssetDir, because
 * those methods dereference the stored Activity. The storage directory and APK path are cached in
 * static fields after the first lookup. The read, write, append and single-file copy methods catch
 * exceptions, print the stack trace, and report failure by returning null or -1 or by returning
 * silently.
 */
package com.zentelio.player;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileHelper {
	
	/**
	 * Set only by Init; the path getters below dereference it.
	 */
	private static Activity s_Activity;
	private static File s_StorageFile;
	/**
	 * Filled lazily by GetAssetDir with ApplicationInfo.sourceDir and reused afterwards.
	 */
	private static String s_AssetsPath = "";
	
	public static void Init(Activity activity) {
		s_Activity = activity;
	}
	
	/**
	 * Makes sure the directory for a path exists. When isDir is false, only the parent is created:
	 * for /a/b/c.txt, only /a/b is made. Null input is ignored, and the mkdirs result is not
	 * checked.
	 */
	public static void CheckFilePath(File file, boolean isDir) {
		if (null != file) {
			if (!isDir) {
				file = file.getParentFile();
			}

			if (null != file && !file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * True only for MEDIA_MOUNTED, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) counts as
	 * unavailable.
	 */
	public static boolean HasExternalStorageState() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Resolved once and cached. It is the app-specific external files dir when storage is mounted,
	 * otherwise the internal files dir. Later calls return the cached File even if the mount state
	 * changes.
	 */
	public static File GetStorageDir() {
		if (s_StorageFile == null) {
			if (HasExternalStorageState()) {
				s_StorageFile = s_Activity.getExternalFilesDir(null);
			} else {
				s_StorageFile = s_Activity.getFilesDir();
			}
		}
		return s_StorageFile;
	}
	
	/**
	 * Queried on every call and not cached; unlike GetStorageDir, there is no internal-storage
	 * fallback.
	 */
	public static File GetCacheDir() {
		return s_Activity.getExternalCacheDir();
	}

	public static String GetLogFileDir() {
		return GetCacheDir().getPath();
	}

	public static String GetAssetDir() {
		if (s_AssetsPath.equals("")) {
			s_AssetsPath = s_Activity.getApplicationInfo().sourceDir;
		}
		return s_AssetsPath;
	}

	// 创建文件夹
	public static void AddFolder(String foldername) {
		// Creates the folder under the external storage root rather than an app directory, and
		// does nothing when storage isn't mounted.
		try {
			if (HasExternalStorageState()) {
				// 获取sdcard的根目录路径
				File sdRoot = Environment.getExternalStorageDirectory();
				// 在sdcard根目录下面，通过指定的名字创建文件夹
				File file = new File(sdRoot + File.separator + foldername);
				// 检查文件夹是否存在，若不存在，创建文件夹
				if (!file.exists()) {
					Log.i("FILE_LOG:", "文件夹创建状态--->" + file.mkdirs());
				}
				// 判断文件夹所在的路径
				Log.i("FILE_LOG:", "文件夹所在目录：" + file.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建文件
	public static void AddFile(File parentDir, String filename) {
		try {
			Environment.getExternalStorageDirectory();
			// 在目录parentDir下创建名字filename指定的文件
			File file = new File(parentDir.getCanonicalPath() + File.separator + filename);
			// 若文件不存在，则创建文件，随后再将其删除
			if (!file.exists()) {
				// The file exists only between createNewFile and DeleteFile, so on success the
				// directory ends unchanged. An existing file of that name is left untouched, and a
				// null parentDir ends in the catch.
				file.createNewFile();
				Log.i("FILE_LOG:", "文件创建：" + file.toString());
				DeleteFile(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除文件夹或者文件
	public static void DeleteFile(File file) {
		// 如果文件不存在，则直接返回，无需删除
		if (!file.exists()) {
			return;
		}

		// 如果文件是文件，直接删除文件
		if (file.isFile()) {
			file.delete();
			return;
		}

		// 如果文件是文件夹，删除文件夹下的文件，然后删除文件夹自身
		if (file.isDirectory()) {
			// Recurses depth-first so every child is removed before the directory itself, because
			// File.delete fails on a non-empty directory.
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				DeleteFile(files[i]);
			}

			file.delete();
		}
	}

	// 写入数据
	public static void WriteData(String filePath, String content) {
		try {
			// filepath为路径，包含文件名
			File file = new File(filePath);
			// append为false，覆盖原有的内容
			FileOutputStream fos = new FileOutputStream(file, false);
			// The content is encoded as UTF-8 and logged in full at info level. The parent
			// directory must already exist, or opening the stream fails and only a stack trace is
			// printed.
			fos.write(content.getBytes("UTF-8"));
			Log.i("FILE_LOG:", "将数据写入到文件中：" + content);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 续写数据
	public static void WrittenFileData(String filePath, String content) {
		try {
			// filepath为路径，包含文件名
			File file = new File(filePath);
			// Mode "rw" creates the file if it is missing. Seeking to the current length makes
			// this an append: a 10-byte file receives the new bytes starting at offset 10.
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.seek(file.length());
			raf.write(content.getBytes("UTF-8"));
			Log.i("FILE_LOG:", "要续写进去的数据：" + content);
			raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String ReadFileContent(String filePath) {
		try {
			// 获取要读取的文件
			File file = new File(filePath);
			// 新建文件读取流
			FileInputStream fis;
			// 读取缓冲区
			byte[] buffer = new byte[0X8000];
			// 读取文件
			fis = new FileInputStream(file);
			// 将读到的内容追加到字符串中
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads 32 KB chunks until read returns -1 at end of stream; a 0 would also end the
			// loop.
			while (true) {
				int len = fis.read(buffer);
				if (len <= 0) break;
				// All chunks are collected first and decoded once with the platform charset.
				baos.write(buffer, 0, len);
			}
			// 关闭输入流
			fis.close();
			return baos.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null signals a read failure such as a missing file; an empty file yields an empty string
		// instead.
		return null;
	}

	// 判断文件是否存在
	public static boolean IsFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}
	
	// 判断文件夹是否存在
	public static boolean IsFolderExists(String path) {
		// Null or empty paths return false without touching the file system, and a path naming a
		// regular file is also false.
		if(TextUtils.isEmpty(path)) {
			return false;
		}
		File fileFolder = new File(path);
		if(fileFolder.exists() && fileFolder.isDirectory()){
			return true;
		}
		return false;
	}
	
	// 获得文件夹名称
	public static String GetFolderName(String filepath) {
		// Returns the part before the last separator. /data/app/x.txt gives /data/app, /x gives an
		// empty string, a bare x.txt gives an empty string, and null or empty input is returned
		// unchanged.
		if(TextUtils.isEmpty(filepath)) {
			return filepath;
		}
		int index = filepath.lastIndexOf(File.separator);
		if (index == -1) {
			return ""; 
		}
		return filepath.substring(0, index);
	}

	// 重命名文件夹或文件
	public static boolean RenameFile(String srcPath, String tagPath) {
		File srcFile = new File(srcPath);
		File tagFile = new File(tagPath);
		// Returns renameTo's result directly: false means nothing moved, and no directories are
		// created for tagPath.
		return srcFile.renameTo(tagFile);
	}

	// 检测文件夹是否存在且不为空
	public static boolean HasFileExists(String folderPath) {
		File fileFolder = new File(folderPath);
		// True only when the path exists and lists at least one entry, hidden files included.
		if (fileFolder.exists() && fileFolder.listFiles().length > 0) {
			return true;
		}
		return false;
	}

	// 将一个文件复制到另一个文件
	public static int CopyFile(String srcPath, String dstPath) {
		// Byte-for-byte copy that creates or truncates dstPath. It returns 0 on success and -1
		// after any exception, such as a missing source or a missing destination folder.
		try {
			InputStream in = new FileInputStream(srcPath);
			OutputStream out = new FileOutputStream(dstPath);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Same copy as the String overload, taking File objects; 0 on success, -1 on failure.
	 */
	public static int CopyFile(File srcFile, File dstFile) {
		try {
			InputStream in = new FileInputStream(srcFile);
			OutputStream out = new FileOutputStream(dstFile);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;	
	}

	// 从assets目录下拷贝文件
	public static void CopyFileFormAsset(Context context, String srcPath, String dstPath) {
		String path = dstPath;
		File file = new File(path);
		// 如果文件存在，说明已经存在，不进行操作
		if (file.exists()) {
			return;
		}

		// 从asset目录下拷贝文件到目录里
		try {
			// srcPath is resolved relative to the APK's assets folder.
			InputStream in = context.getAssets().open(srcPath);
			OutputStream out = new FileOutputStream(new File(dstPath));
			byte[] buffer = new byte[1024];
			int size = 0;
			while ((size = in.read(buffer)) > 0) {
				out.write(buffer, 0, size);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written destination is removed on failure so the exists check above won't
			// skip a later retry.
			file.delete();
		}

	}

	// 复制文件夹中的所有文件
	public static int CopyDir(String srcPath, String dstDirPath) {
		// Returns -1 only when srcPath does not exist, otherwise 0; the results of the nested
		// CopyDir and CopyFile calls are not examined.
		File file = new File(srcPath);
		if (!file.exists()) {
			return -1;
		}
		
		File fileList[] = file.listFiles();
		File destDir = new File(dstDirPath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		
		for (int i = 0; i < fileList.length; i++) {
			File f = fileList[i];
			if (f.isDirectory()) {
				// Child paths are built by plain concatenation, so dstDirPath must end with '/'.
				// For example, CopyDir("/a", "/b/") copies /a/x.txt to /b/x.txt and /a/sub to
				// /b/sub/.
				CopyDir(f.getPath() + '/', dstDirPath + f.getName() + '/');
			} else {
				CopyFile(f.getPath(), dstDirPath + f.getName());
			}
		}
		return 0;
	}
}
