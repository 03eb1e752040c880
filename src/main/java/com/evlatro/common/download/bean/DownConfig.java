/*
 * Carries the settings for a download-and-unzip job covering either one url or a list of urls, and
 * is created through the chained Builder, whose fields the private constructor copies. A non-empty
 * url selects single mode; otherwise list mode pairs each listUrl entry with the entry at the same
 * index in the out-path, md5 and file-name lists. Path getters fall back to the Context's
 * app-specific external "down" directory and create missing directories as a side effect, so even
 * reading a path can touch the file system.
 */
package com.evlatro.common.download.bean;

import android.content.Context;
import android.text.TextUtils;

import com.evlatro.common.download.inter.IDownLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownConfig {


    public static final String TAG = "CommonDownload";


    /**
     * Both maps are replaced by a fresh HashMap on every call to their getter, so they hold
     * per-call results rather than cached state.
     */
    private HashMap<String, String> zipMap;
    private HashMap<String, String> md5Map;

    private Context context;
    private String savePath;
    private String fileName;
    private List<String> listFileName;
    private List<String> listUrl;
    private String url;
    private String zipOutPath;
    private List<String> listZipOutPath;
    private IDownLoadListener downLoadListener;
    private boolean isLogEnable;
    private boolean isNeedZip;
    private List<String> listMd5;
    private boolean isCheckMd5;
    private boolean isSerial;
    private boolean isDeleteZip;
    private boolean isDeleteZipPathFile;

    private int progressInterval;

    public void setContext(Context context) {
        this.context = context;
    }

    public HashMap<String, String> getZipMap() {
        // Stays empty in single mode, or when listUrl or the out paths are empty; in list mode the
        // out-path list must have at least as many entries as listUrl, since it is read by url
        // position. Example: urls [a, b] with out paths [d1, d2] give {a=d1, b=d2}, and a repeated
        // url keeps the later path.
        zipMap = new HashMap<>();
        // The out-path list is fetched only in list mode; there it is filled with one default save
        // path per url when none were given, and its directories are created.
        List<String> listZipOutPath = isSingleUrl() ? null : getListZipOutPath();
        if (!isSingleUrl()) {
            if (listUrl != null && !listUrl.isEmpty()
                    && listZipOutPath != null && !listZipOutPath.isEmpty()) {
                for (int i = 0; i < listUrl.size(); i++) {
                    zipMap.put(listUrl.get(i), listZipOutPath.get(i));
                }
            }
        }
        return zipMap;
    }

    public HashMap<String, String> getMd5Map() {
        // Same index pairing as getZipMap, but listMd5 gets no defaults: with no md5 list the map
        // stays empty, and a list shorter than listUrl throws IndexOutOfBoundsException.
        md5Map = new HashMap<>();
        List<String> listMd5 = getListMd5();
        if (!isSingleUrl()) {
            if (listUrl != null && !listUrl.isEmpty() && listMd5 != null && !listMd5.isEmpty()) {
                for (int i = 0; i < listUrl.size(); i++) {
                    md5Map.put(listUrl.get(i), listMd5.get(i));
                }
            }
        }
        return md5Map;
    }

    public String getFileName() {
        return fileName;
    }

    public List<String> getListFileName() {
        return listFileName;
    }

    // 获取文件的路径
    public List<String> getListFileNamePath() {
        // Example: with savePath "/data/dl/" and names [a.zip, b.zip] the result is
        // [/data/dl/a.zip, /data/dl/b.zip]; getSavePath runs once per name and may create the
        // directory each time.
        List<String> filePathList = new ArrayList<>();

        // Throws if listFileName is null; an explicit savePath needs a trailing separator, and
        // the default directory is used when none is set.
        for (int i = 0; i < listFileName.size(); i++) {
            filePathList.add(getSavePath() + listFileName.get(i));
        }
        return filePathList;
    }

    public boolean isSingleUrl() {
        // When both url and listUrl are set, url wins, so the list-based maps come back empty.
        return !TextUtils.isEmpty(url);
    }

    public Context getContext() {
        return context;
    }

    public String getSavePath() {
        String pathStr;
        if (!TextUtils.isEmpty(savePath)) {
            pathStr = savePath;
        } else {
            // With no savePath, the app-specific external "down" directory is used and a slash is
            // appended so file names can be joined directly; this path needs a non-null context.
            pathStr = context.getExternalFilesDir("down") + "/";
        }
        // The directory and any missing parents are created on each call where it does not exist
        // yet; the path string is returned whatever mkdirs reports.
        File dirPath = new File(pathStr);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        return pathStr;
    }

    public List<String> getListUrl() {
        return listUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getZipOutPath() {
        // An empty zipOutPath falls back to the save directory; an explicit one is returned
        // unchanged, with no separator added, after its directories are created.
        if (TextUtils.isEmpty(zipOutPath)) {
            return getSavePath();
        } else {
            File file = new File(zipOutPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return zipOutPath;
        }
    }

    public List<String> getListZipOutPath() {
        // With no paths given, one copy of the save path is added per url and the new list is
        // stored in the field, so later calls take the else branch; listUrl must be non-null here.
        // Example: three urls and no paths give three entries of the same save directory.
        if (listZipOutPath == null || listZipOutPath.isEmpty()) {
            listZipOutPath = new ArrayList<>();
            for (int i = 0; i < listUrl.size(); i++) {
                listZipOutPath.add(getSavePath());
            }
        } else {
            for (String dirPath : listZipOutPath) {
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }

        return listZipOutPath;
    }

    public List<String> getListMd5() {
        return listMd5;
    }

    public boolean isCheckMd5() {
        return isCheckMd5;
    }

    public IDownLoadListener getDownLoadListener() {
        return downLoadListener;
    }

    public boolean isNeedZip() {
        return isNeedZip;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public boolean isDeleteZip() {
        return isDeleteZip;
    }

    public boolean isDeleteZipPathFile() {
        return isDeleteZipPathFile;
    }

    public int getProgressInterval() {
        return progressInterval;
    }

    /**
     * List fields are assigned by reference, so the config shares the lists passed to the Builder
     * rather than holding copies.
     */
    private DownConfig(Builder builder) {
        this.context = builder.context;
        this.savePath = builder.savePath;
        this.fileName = builder.fileName;
        this.listFileName = builder.listFileName;
        this.listUrl = builder.listUrl;
        this.url = builder.url;
        this.zipOutPath = builder.zipOutPath;
        this.listZipOutPath = builder.listZipOutPath;
        this.downLoadListener = builder.downLoadListener;
        this.isLogEnable = builder.isLogEnable;
        this.isNeedZip = builder.isNeedZip;
        this.listMd5 = builder.listMd5;
        this.isCheckMd5 = builder.isCheckMd5;
        this.isSerial = builder.isSerial;
        this.isDeleteZip = builder.isDeleteZip;
        this.isDeleteZipPathFile = builder.isDeleteZipPathFile;
        this.progressInterval = builder.progressInterval;
    }

    /**
     * Each setter stores one value and returns this for chaining; any subset may be set, and
     * nothing is checked until a getter uses the value.
     */
    public static final class Builder {

        private Context context;
        private String savePath;
        private List<String> listUrl;
        private List<String> listZipOutPath;
        private List<String> listFileName;
        private List<String> listMd5;
        private String url;
        private String zipOutPath;
        private IDownLoadListener downLoadListener;
        private String fileName;
        private boolean isLogEnable;

        // 是否需要解压：true-需要解压下载的文件 false-无需解压
        private boolean isNeedZip = true;
        // 是否需要MD5校验：默认false
        private boolean isCheckMd5;
        // 同步：true-多个同步 ,false-多个异步
        private boolean isSerial = true;

        // 是否删除解压完成的压缩包，默认false
        private boolean isDeleteZip = false;

        // 是否删除解压的String path的文件(压缩包和下载的文件都会删)
        private boolean isDeleteZipPathFile = false;

        // progress的回调间隔
        private int progressInterval = 100;

        public Builder setProgressInterval(int progressInterval) {
            this.progressInterval = progressInterval;
            return this;
        }

        public Builder setIsDeleteZipPathFile(boolean mDeleteZipLocal) {
            this.isDeleteZipPathFile = mDeleteZipLocal;
            return this;
        }

        public Builder setDeleteZip(boolean mDeleteZip) {
            this.isDeleteZip = mDeleteZip;
            return this;
        }

        public Builder setSerial(boolean mSerial) {
            this.isSerial = mSerial;
            return this;
        }

        public Builder setCheckMd5(boolean isCheckMd5) {
            this.isCheckMd5 = isCheckMd5;
            return this;
        }

        public Builder setListMd5(List<String> listMd5) {
            this.listMd5 = listMd5;
            return this;
        }

        public Builder setNeedZip(boolean mNeedZip) {
            this.isNeedZip = mNeedZip;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            isLogEnable = logEnable;
            return this;
        }

        public Builder setDownLoadListener(IDownLoadListener downLoadListener) {
            this.downLoadListener = downLoadListener;
            return this;
        }

        public Builder setFileName(String mFileName) {
            this.fileName = mFileName;
            return this;
        }

        public Builder setListFileName(List<String> listFileName) {
            this.listFileName = listFileName;
            return this;
        }

        public Builder setListZipOutPath(List<String> listZipOutPath) {
            this.listZipOutPath = listZipOutPath;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setListUrl(List<String> listUrl) {
            this.listUrl = listUrl;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setZipOutPath(String zipOutPath) {
            this.zipOutPath = zipOutPath;
            return this;
        }

        /**
         * No validation happens here; whether url or listUrl drives the job is decided later by
         * isSingleUrl.
         */
        public DownConfig build() {
            return new DownConfig(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}
