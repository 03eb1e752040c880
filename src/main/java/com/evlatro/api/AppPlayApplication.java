/*
 * Localizes the app context, loads native libraries and, in the main process only, stores the
 * start time, API id and app paths in AppUtils before starting ad-id lookup and the client method
 * API. Subclasses provide the API id and supported locales, and may override which client method
 * subject is used.
 */
package com.evlatro.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.belretra.utils.AppUtils;
import cn.belretra.utils.ExtStorageUtils;
import cn.belretra.utils.ProcessUtils;

import com.facebook.soloader.SoLoader;
import com.evlatro.api.client.UniverseClientMethodSubject;
import com.evlatro.api.utils.IdDevice;
import com.evlatro.api.utils.LanguageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.syvirex.lib.ClientMethodCommonApi;
import org.syvirex.lib.client.ClientMethodSubject;

public abstract class AppPlayApplication extends Application implements IdDevice.OnAdIdListener {

    @Override
    protected void attachBaseContext(Context base) {
        base = LanguageManager.getInstance().attachBaseContext(base,
                getSupportLanguage());

        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SoLoader.init(this, false /* native exopackage */);

        initGameSettings(this, this);
    }

    protected ClientMethodSubject getClientMethodSubject() {
        return new UniverseClientMethodSubject(this);
    }

    protected abstract int getApiId();

    protected abstract HashMap<Integer, Locale> getSupportLanguage();

    private void initGameSettings(Application application, IdDevice.OnAdIdListener appIdCallback) {
        // Secondary processes skip every step below, including ad-id and client API setup.
        if (!ProcessUtils.isMainProcess(application)) {
            return;
        }

        AppUtils.setApplication(application);

        AppUtils.setStartTime(System.currentTimeMillis());
        AppUtils.setApiId(getApiId());
        try {
            String packageName = application.getPackageName();
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(packageName, 0);
            AppUtils.setSourcePath(appInfo.sourceDir);
            // The internal data directory is the default and is replaced below when the external
            // package directory can be used.
            AppUtils.setDataDir(appInfo.dataDir);

            File f = ExtStorageUtils.getExternalStoragePackageDirectory(application);
            // An existing directory is taken without a space check, while a new one must be
            // created and have more than 5 × 1024 × 1024 = 5,242,880 bytes free.
            if (f.exists() ||
                    (f.mkdirs() && f.getUsableSpace() > 5 * 1024 * 1024)) {
                AppUtils.setDataDir(f.getAbsolutePath());
            }

            Log.v("AppPlayApplication", "sourcePath = " + AppUtils.getSourcePath());
            Log.v("AppPlayApplication", "dataDir = " + AppUtils.getDataDir());
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppPlayApplication", "initGameSettings >> e = " + e.getLocalizedMessage());
        }

        IdDevice.initAdId(application, appIdCallback);

        // The subject comes from getClientMethodSubject, so a subclass override takes effect here.
        ClientMethodCommonApi.init(getClientMethodSubject());

        Log.e("AppPlayApplication", "initGameSettings >> Finished! ");
    }
}
