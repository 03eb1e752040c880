/*
 * Keeps a local package directory in step with a remote config, pausing and resuming the work as
 * connectivity changes. init picks the host, prepares the directory, loads the record of already
 * downloaded packages on an IO thread and registers for network callbacks, which then drive
 * startDownload and pauseDownload. A first download fetches the remote config, and its entries are
 * compared by name and md5 against the local record. Only new or changed packages are then fetched
 * one after another, and each success updates and rewrites the record. The instance stops
 * listening for network changes when no packages need fetching or after the last download
 * finishes.
 */
package com.syvatra.ministar.lite;

import com.evlatro.common.download.DownloadManager;
import com.evlatro.common.download.bean.DownConfig;
import com.evlatro.common.download.inter.IDownLoadListener;
import com.evlatro.common.network.NetworkManager;
import com.evlatro.common.network.core.Network;
import com.evlatro.common.util.DLog;
import com.evlatro.common.util.FileManager;
import com.evlatro.common.util.ResourceHelper;
import com.evlatro.common.view.toast.ToastManager;
import com.syvatra.ministar.common.AppHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePkgs {
    private static final String TAG = "CommonDownload";

    private static final String PKGHOST = "https://assets.example/";
    private static final String PKGHOSTDEV = "https://assets-dev.example/";
    private static final String CFGFILE = "pkg.cfg";
    private static final String LOCALCFG = "localpkg.cfg";

    /**
     * mPkgsHost and mVersionStr together form the base URL for the config and for each package,
     * for example host + "0.1.13/" + name.
     */
    private String mPkgsHost;
    private String mVersionStr;
    private String mPkgsDir;

    private JSONArray mPkgCfg; // 程序包配置文件
    private JSONArray mLocalPkgsCfg; // 已经下载的程序包配置

    /**
     * Guards startDownload and pauseDownload so that repeated callbacks reporting the same state
     * do nothing. It is volatile so that writes made in IO-thread callbacks are seen by other
     * threads.
     */
    private volatile Boolean isDownloading = false;
    /**
     * Switches startDownload from fetching the config to resuming the package queue. It becomes
     * true only in downLoadPkg, once at least one package is queued.
     */
    private Boolean isToDownloadPkg = false;

    /**
     * The nested holder creates the single instance lazily, through class initialization, on the
     * first getInstance call.
     */
    private static class Holder {
        private static final UpdatePkgs INSTANCE = new UpdatePkgs();
    }

    public static UpdatePkgs getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The host defaults to production or dev by environment, and a non-null server("/pkg/") value
     * overrides both. The local record is read asynchronously and may still be null when later
     * callbacks run, so those callbacks check for null.
     */
    public void init(String root) {
        if (AppHelper.INSTANCE.getENV_PRODUCTION()) {
            mPkgsHost = PKGHOST;
        } else {
            mPkgsHost = PKGHOSTDEV;
        }
        if (AppHelper.INSTANCE.server("/pkg/") != null) mPkgsHost = AppHelper.INSTANCE.server("/pkg/");
        mVersionStr = "0.1.13";

        mPkgsDir = root + "/pkg/";
        File file = new File(mPkgsDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // A missing or unparseable localpkg.cfg falls back to an empty array, so every package in
        // the remote config then counts as new.
        ResourceHelper.INSTANCE.runOnIOThread(() -> {
            try {
                String cfgStr = FileManager.Companion.getInstance().readFileAsync(mPkgsDir + "/" + LOCALCFG, false);
                if (cfgStr != null) {
                    mLocalPkgsCfg = new JSONArray(cfgStr);
                } else {
                    mLocalPkgsCfg = new JSONArray();
                }
            } catch (JSONException e) {
                mLocalPkgsCfg = new JSONArray();
            }
            DLog.INSTANCE.i(TAG, "init >> mLocalPkgsCfg = " + mLocalPkgsCfg);
        });

        // Registering lets the network manager deliver connectivity changes to the @Network method
        // onNetworkChanged.
        NetworkManager.Companion.getInstance().register(this);
    }

    /**
     * Two phases share this entry point. Before any package list exists, it clears the current
     * task and fetches pkg.cfg into the package directory, and the listener hands the file to
     * onPkgCfgDownloadSuccess. After that, it resumes the DownloadManager queue with start().
     */
    public void startDownload() {
        if (isDownloading) return;
        isDownloading = true;
        DLog.INSTANCE.v(TAG, "startDownload >> ................isToDownloadPkg = " + isToDownloadPkg);
        if (isToDownloadPkg) {
            ToastManager.Companion.getInstance().showTestLog("PKG下载...");
            DownloadManager.getInstance().start();
        } else {
            ToastManager.Companion.getInstance().showTestLog("PKG配置下载...");
            DownloadManager.getInstance().clearCurrentTask();
            DownloadManager.getInstance().DownAndZip(
                    DownConfig.builder()
                            .setSavePath(mPkgsDir)
                            .setUrl(mPkgsHost + mVersionStr + "/" + CFGFILE)
                            .setFileName(CFGFILE)
                            .setLogEnable(true)
                            .setNeedZip(false)
                            .setDownLoadListener(filePath -> {
                                DLog.INSTANCE.i(TAG, "onDownSuccess: " + filePath);
                                onPkgCfgDownloadSuccess(filePath);
                            })
                            .build()
            );
        }
    }

    /**
     * Resetting isDownloading lets the next callback for an available non-mobile network call
     * startDownload again.
     */
    public void pauseDownload() {
        if (!isDownloading) return;
        isDownloading = false;
        DLog.INSTANCE.v(TAG, "pauseDownload >> ======================");
        ToastManager.Companion.getInstance().showTestLog("PKG暂停下载!");
        DownloadManager.getInstance().pause();
    }

    /**
     * Runs on an IO thread. An entry is skipped when its name would fall outside the package
     * directory, or when the local record holds the same name and md5, compared ignoring case. For
     * example, if the record has a.zip with md5 AB12 and the config lists a.zip with ab12 plus
     * b.zip, only b.zip is queued. A null read returns without queuing anything, and a JSON error
     * clears mPkgCfg and queues nothing.
     */
    private void onPkgCfgDownloadSuccess(String cfgPath) {
        ResourceHelper.INSTANCE.runOnIOThread(() -> {
            try {
                String cfgStr = FileManager.Companion.getInstance().readFileAsync(cfgPath, false);
                if (cfgStr == null) {
                    return;
                }

                mPkgCfg = new JSONArray(cfgStr);
                List<String> pkgNames = new ArrayList<>();
                List<String> pkgUrls = new ArrayList<>();
                for (int i = 0; i < mPkgCfg.length(); i++) {
                    JSONObject pkgItem = mPkgCfg.getJSONObject(i);
                    if (pkgItem == null) {
                        continue;
                    }
                    String pkgName = pkgItem.optString("name");
                    String pkgMd5 = pkgItem.optString("md5");
                    if (!isInsidePkgsDir(pkgName)) {
                        DLog.INSTANCE.w(TAG, "onPkgCfgDownloadSuccess >> invalid pkgName = " + pkgName);
                        continue;
                    }

                    boolean bExisted = false;
                    if (mLocalPkgsCfg != null) {
                        for (int j = 0; j < mLocalPkgsCfg.length(); j++) {
                            JSONObject pkgCfg = mLocalPkgsCfg.getJSONObject(j);
                            if (pkgName.equalsIgnoreCase(pkgCfg.optString("name")) && pkgMd5.equalsIgnoreCase(pkgCfg.optString("md5"))) {
                                bExisted = true;
                                break;
                            }
                        }
                    }
                    if (bExisted) {
                        continue;
                    }
                    pkgNames.add(pkgName);
                    pkgUrls.add(mPkgsHost + mVersionStr + "/" + pkgName);
                }

                downLoadPkg(pkgNames, pkgUrls);
            } catch (JSONException e) {
                mPkgCfg = null;
                DLog.INSTANCE.w(TAG, "onPkgCfgDownloadSuccess >> e = " + e.getMessage());
            }
        });
    }

    /**
     * Both paths are resolved canonically, so ".." segments and links are followed before the
     * comparison. "a.zip" resolves under the base and passes, while "../x" resolves beside it and
     * fails. The added separator also rejects "../pkg2/x", whose path starts with the base text
     * but sits in a sibling folder. A null or empty name, or an I/O error, gives false.
     */
    private boolean isInsidePkgsDir(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            String base = new File(mPkgsDir).getCanonicalPath();
            String target = new File(mPkgsDir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * An empty list ends the run at once. Otherwise old files with the queued names are deleted
     * first, then the URLs are downloaded serially into the package directory under the matching
     * names, so the two lists must line up index by index.
     */
    private void downLoadPkg(List<String> pkgNames, List<String> pkgUrls) {
        DLog.INSTANCE.v(TAG, "downLoadPkg >> pkgNames = " + pkgNames + " , pkgUrls = " + pkgUrls);
        if (pkgNames.isEmpty() || pkgUrls.isEmpty()) {
            downloadFinished();
            return;
        }
        for (String pkgName : pkgNames) {
            // 删除旧PKG
            FileManager.Companion.getInstance().deleteFile(mPkgsDir + "/" + pkgName);
        }

        // From here on, startDownload resumes this queue instead of fetching the config again.
        isToDownloadPkg = true;
        DLog.INSTANCE.v(TAG, "downLoadPkg >> ------------------------ start");
        DownloadManager.getInstance().DownAndZip(
                DownConfig.builder()
                        .setSavePath(mPkgsDir)
                        .setListUrl(pkgUrls)
                        .setListFileName(pkgNames)
                        .setLogEnable(true)
                        .setNeedZip(false)
                        .setSerial(true)
                        .setDownLoadListener(new IDownLoadListener() {
                            @Override
                            public void onDownSuccess(String path) {
                                DLog.INSTANCE.i(TAG, "downLoadPkg >>  onDownSuccess: " + path);
                                // Each finished file updates the local record right away, so a
                                // pause midway still leaves entries for the files already
                                // downloaded.
                                onUpdateLocalCfg(path);
                            }

                            @Override
                            public void onDownFinishedSuccess(List<String> filePaths) {
                                DLog.INSTANCE.i(TAG, "downLoadPkg >>  onDownFinishedSuccess: " + filePaths);
                                downloadFinished();
                            }
                        })
                        .build()
        );
    }

    /**
     * The name is the text after the last '/', and the md5 is computed from the file on disk, not
     * taken from the remote config. An entry with exactly the same name gets its md5 replaced, and
     * otherwise a new entry is appended. The whole record is then rewritten to localpkg.cfg.
     */
    private void onUpdateLocalCfg(String filePath) {
        ResourceHelper.INSTANCE.runOnIOThread(() -> {
            try {
                String pkgName = filePath.substring(filePath.lastIndexOf('/') + 1);
                String md5 = FileManager.Companion.getInstance().calculateMd5Async(filePath);

                int index = -1;
                if (mLocalPkgsCfg != null) {
                    for (int i = 0; i < mLocalPkgsCfg.length(); i++) {
                        JSONObject pkg = mLocalPkgsCfg.optJSONObject(i);
                        if (pkg == null) {
                            continue;
                        }
                        String name = pkg.optString("name");
                        if (pkgName.equals(name)) {
                            index = i;
                            break;
                        }
                    }
                } else {
                    mLocalPkgsCfg = new JSONArray();
                }
                if (index >= 0){
                    mLocalPkgsCfg.optJSONObject(index).put("md5", md5);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", pkgName);
                    jsonObject.put("md5", md5);
                    mLocalPkgsCfg.put(jsonObject);
                }

                FileManager.Companion.getInstance().writeFileAsync(mPkgsDir + "/" + LOCALCFG, mLocalPkgsCfg.toString(), false);
            } catch (JSONException e) {
                DLog.INSTANCE.w(TAG, "onUpdateLocalCfg >> e = " + e.getMessage());
            }
        });
    }

    /**
     * Unregistering stops further network callbacks, so later connectivity changes no longer pause
     * or restart downloads.
     */
    private void downloadFinished() {
        NetworkManager.Companion.getInstance().unRegister(this);
        ToastManager.Companion.getInstance().showTestLog("PKG下载完成。");
    }

    @Network
    public void onNetworkChanged(Boolean isAvailable) {
        // A mobile network or no connectivity pauses, and any other available network starts or
        // resumes. Each call does nothing when isDownloading already matches.
        ResourceHelper.INSTANCE.runOnIOThread(() -> {
            DLog.INSTANCE.v(TAG, "onNetworkChanged >>  isAvailable = " + isAvailable);
            if (isAvailable) {
                DLog.INSTANCE.v(TAG, "onNetworkChanged >>  isMobileNetwork = " + NetworkManager.Companion.getInstance().isMobileNetwork());
                // 判断是否是手机网络
                if (NetworkManager.Companion.getInstance().isMobileNetwork()) {
                    // 暂停下载
                    pauseDownload();
                } else {
                    // 恢复下载
                    startDownload();
                }
            } else {
                // 暂停下载
                pauseDownload();
            }
        });
    }
}
