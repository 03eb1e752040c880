/*
 * Unpacks a downloaded zip file into outPath and reports the outcome to an optional listener on
 * the UI thread. Each entry is resolved against outPath and checked before anything is written,
 * directories are created, and file bytes are streamed through one shared buffer. An IOException
 * stops the whole run: it is logged, reported as ZIP_ERROR and turned into a null result. On
 * success the archive is deleted if the config asks for it, and outPath is returned.
 */
package com.evlatro.common.download.utils;

import com.evlatro.common.download.bean.DownConfig;
import com.evlatro.common.download.bean.MyEndCause;
import com.evlatro.common.download.inter.IDownLoadListener;
import com.evlatro.common.util.DLog;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static final String TAG = "ZipUtils";

    /**
     * 解压下载的压缩包到目标文件夹
     *
     * @return the folder unzipped into, or null when unzipping failed
     */
    public static String UnZipFolder(DownConfig downConfig, BaseDownloadTask task, String outPath, IDownLoadListener listener) {
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(task.getPath()))) {
            byte[] buffer = new byte[8192];
            String root = new File(outPath).getCanonicalPath();
            // The trailing separator makes the prefix test exact. With root /a/out, the path
            // /a/output/x does not start with /a/out/ and is refused.
            String rootPrefix = root.endsWith(File.separator) ? root : root + File.separator;
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                File file = new File(outPath, entry.getName());
                String dest = file.getCanonicalPath();
                // An entry whose canonical path lands outside outPath, such as ../x, aborts the
                // whole extraction with IOException.
                if (!dest.equals(root) && !dest.startsWith(rootPrefix)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates the folders of entries whose directory entries are absent or come later.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int len;
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    while ((len = zipIn.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // Files already written stay on disk, and the archive is not deleted on this path.
            DLog.INSTANCE.e(TAG, "unzip " + task.getPath() + " failed: " + e.getMessage());
            if (listener != null) {
                ThreadUtils.runOnUIThread(() -> listener.onDownOrZipError(MyEndCause.ZIP_ERROR, e.getMessage()));
            }
            return null;
        }
        // 解压完成后按配置删除压缩包
        if (downConfig.isDeleteZip()) {
            CommonUtils.deleteFile(task.getPath());
        }
        if (listener != null) {
            // Reports outPath as passed in, not its canonical form.
            ThreadUtils.runOnUIThread(() -> listener.onZipSuccess(outPath));
        }
        return outPath;
    }
}
