/*
 * Singleton that chooses the app locale from a caller-supplied map of language types to Locales
 * and a choice saved in the default SharedPreferences. attachBaseContext must be called first with
 * the map: it fills the supported set once, resolves the current type from preferences (English by
 * default) and returns a context using that locale. switchLanguage changes and saves the current
 * type, which contexts created afterwards use. The remaining methods turn types into codes,
 * display names, asset keys and report strings.
 */
package com.evlatro.api.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.os.ConfigurationCompat;

import com.evlatro.api.R;
import com.evlatro.api.log.ILog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class LanguageManager {

    private final String TAG = LanguageManager.class.getSimpleName();
    private final String OVERSEAS_LANGUAGE = "overseas-language";
    private final String OVERSEAS_LANGUAGE_CODE = "overseas-language-code";
    /**
     * -1 means not resolved yet; translateLanguageToString maps it to an empty string.
     */
    private int mCurLanguage = -1;
    private int mDefLanguage = TYPE_ENGLISH;
    /**
     * Only some types have constants; the others (4 to 9, 11 to 14, 16) appear as literals in the
     * switch statements below.
     */
    public static final int TYPE_CHINESE_SIM = 0;
    public static final int TYPE_ENGLISH = 1;
    public static final int TYPE_CHINESE_TW = 2;
    public static final int TYPE_THAI = 3;
    public static final int TYPE_VIETNAM = 10;
    public static final int TYPE_INDONESIAN = 15;
    /**
     * Filled once by attachBaseContext; a key is a supported type only if it is present here.
     */
    private final HashMap<Integer, Locale> mSupportLanguage = new HashMap<>();

    public static LanguageManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder{
        private static final LanguageManager INSTANCE = new LanguageManager();
    }

    public Context attachBaseContext(Context context,HashMap<Integer, Locale> supportLanguage) {
        // The incoming map is read only while the stored map is empty; once the stored map is
        // filled, later maps, including the null from newLanguageContext, are not used.
        if (mSupportLanguage.isEmpty() && !supportLanguage.isEmpty()) {
            mSupportLanguage.putAll(supportLanguage);
        }
        int lang = mCurLanguage;
        // Preferences are read only on the first resolution; after that the value held in memory
        // is used.
        if (mCurLanguage < 0) {
            lang = getMobileLang(context);
        }
        // An unsupported type leaves mCurLanguage and the context unchanged.
        if (isSupportLanguage(lang)) {
            mCurLanguage = lang;
            Locale locale = mSupportLanguage.get(lang);
            if (locale != null) {
                Configuration configuration = context.getResources().getConfiguration();
                // On N_MR1 and newer a new configuration context is returned. On N the locales are
                // set on the configuration and a new configuration context is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    LocaleList localeList = new LocaleList(locale);
                    configuration.setLocales(localeList);
                    return context.createConfigurationContext(configuration);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    LocaleList localeList = new LocaleList(locale);
                    configuration.setLocales(localeList);
                    return context.createConfigurationContext(configuration);
                }else{
                    // Below N, the existing resources are changed in place, and the same context
                    // is returned at the end.
                    configuration.locale = locale;
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    context.getResources().updateConfiguration(configuration, dm);
                }
            }
        }
        return context;
    }

    public Context newLanguageContext(final Context context){
        try{
            Context overseasContext = attachBaseContext(context,null);
            final Configuration configuration = overseasContext.getResources().getConfiguration();
            // The wrapper replaces any override configuration with the locale configuration, so
            // setting a theme or override later does not drop the chosen locale; any exception
            // returns the original context.
            return new ContextThemeWrapper(overseasContext, R.style.Theme_AppCompat_Empty){
                @Override
                public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                    if (overrideConfiguration != null) {
                        overrideConfiguration.setTo(configuration);
                    }
                    super.applyOverrideConfiguration(overrideConfiguration);
                }
            };
        }catch (Exception e){
            return context;
        }
    }

    /**
     * 获取支持语言
     * @return
     */
    public HashMap<Integer, Locale> getSupportLanguage() {
        // Returns the live map, not a copy, so changes made by a caller affect the support checks.
        return mSupportLanguage;
    }

    /**
     * 切换语言
     * @param context
     * @param lang
     */
    public Boolean switchLanguage(Context context, int lang) {
        Boolean isHasLanguage = false;
        // Saves the language only when it is supported and differs from the current one; contexts
        // made afterwards use it.
        if (isNewValidLanguage(lang)) {
            Locale locale = mSupportLanguage.get(lang);
            if (locale != null) {
                isHasLanguage = true;
                mCurLanguage = lang;
                // Both the type and the locale's language code are saved, but getMobileLang reads
                // back only the type.
                saveLanguage(context, lang,locale.getLanguage());
            }
        }
        return isHasLanguage;
    }

    /**
     * 保存语言
     * @param context
     * @param lang
     */
    public void saveLanguage(Context context, int lang,String langCode) {
        ILog.d(TAG, "setMobileLang() called with: lang = [" + lang + "]");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(OVERSEAS_LANGUAGE,lang)
                .putString(OVERSEAS_LANGUAGE_CODE,langCode)
                .apply();
    }

    /**
     * 获取当前语言
     * @return
     */
    public int getCurrentLanguage() {
        return mCurLanguage;
    }

    public String getCurrentLanguageName() {
        return translateLanguageName(mCurLanguage);
    }

    /**
     * 获取当前语言
     * @return
     */
    public String getCurrentLanguageString() {
        return translateLanguageToString(mCurLanguage);
    }

    /**
     * 将语言环境转为语言类型
     * @return
     */
    public int translateLanguageToInt(Locale locale) {
        ILog.d(TAG,"translateLanguageToInt >> locale:"+locale.toString());
        // Matches Locale.toString() exactly; for example "zh_CN" gives 0 and "de_AT" gives 14,
        // while "en_US", "pt_BR" or "de_DE" fall to the default 1 because only the listed strings
        // match.
        String language = locale.toString();
        int defaultLanguage = TYPE_ENGLISH;
        switch (language){
            case "zh":
            case "zh_CN": {
                return TYPE_CHINESE_SIM;
            }case "de_AT":
            case "de": {
                return 14;
            }case "es": {
                return 4;
            }case "pt": {
                return 5;
            }case "fr": {
                return 6;
            }case "ja": {
                return 7;
            }case "ar":
            case "ar_EG": {
                return 8;
            }case "ko": {
                return 9;
            }case "vi":
            case "vi_VN": {
                return TYPE_VIETNAM;
            }case "ru":
            case "ru_RU": {
                return 11;
            }case "tr":
            case "tr_TR": {
                return 12;
            }case "it":
            case "it_CH": {
                return 13;
            }case "zh_TW": {
                return TYPE_CHINESE_TW;
            }case "th": {
                return TYPE_THAI;
            }case "ms":
            case "may":
            case "msa": {
                return 16;
            }case "in":
            case "id":
            case "hi_IN": {
                return TYPE_INDONESIAN;
            }default:
                break;
        }
        return defaultLanguage;
    }

    /**
     * 将语言类型转为字符
     * @param lang
     * @return
     */
    public String translateLanguageToString(int lang) {
        String language;
        // Unlisted types become their decimal text, for example 17 becomes "17".
        switch (lang) {
            case -1:
                language = "";
                break;
            case TYPE_ENGLISH:
                language = "en";
                break;
            case TYPE_CHINESE_SIM:
                language = "cn";
                break;
            case TYPE_CHINESE_TW:
                language = "tw";
                break;
            case TYPE_THAI:
                language = "tha";
                break;
            case TYPE_VIETNAM:
                language = "vie";
                break;
            case TYPE_INDONESIAN:
                language = "ind";
                break;
            case 4:
                language = "esn";
                break;
            case 5:
                language = "ptb";
                break;
            case 6:
                language = "fra";
                break;
            case 7:
                language = "jpn";
                break;
            case 8:
                language = "ara";
                break;
            case 9:
                language = "kor";
                break;
            case 11:
                language = "rus";
                break;
            case 12:
                language = "tur";
                break;
            case 13:
                language = "ita";
                break;
            case 14:
                language = "ger";
                break;
            case 16:
                language = "msa";
                break;
            default:
                language = String.valueOf(lang);
                break;
        }
        return language;
    }

    /**
     * 转换成资源文件下标识
     * @return
     */
    public String getLanguageAssets() {
        // Before any language is resolved, the current code is empty, so the code of the default
        // English type, "en", is used.
        String language = getCurrentLanguageString();
        if (TextUtils.isEmpty(language)) {
            language = translateLanguageToString(mDefLanguage);
        }
        return language;
    }

    public String getReportSysMobileLang(){
        String language = "en";
        // Uses the system locale, not the app's chosen language. Chinese returns the full language
        // tag, such as "zh-TW", so the two scripts stay distinct; other languages return only the
        // language code, such as "fr".
        Locale locale = getLocale();
        if (locale != null && !TextUtils.isEmpty(locale.getLanguage())) {
            language =  locale.getLanguage();
            if(language.equalsIgnoreCase("zh") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                language = locale.toLanguageTag();
            }
        }
        return language;
    }

    /**
     * 获取保存的语言
     * @param context
     * @return
     */
    private int getMobileLang(Context context) {
        // Returns the saved type, or English when nothing is saved; the saved value is not checked
        // against the supported map here.
        int lang = mDefLanguage;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if(sp.contains(OVERSEAS_LANGUAGE)) {
            ILog.i(TAG, "getMobileLang: have saved language");
            lang = sp.getInt(OVERSEAS_LANGUAGE, lang);
        }
        ILog.d(TAG, "getMobileLang: result = " + lang);
        Locale locale = context.getResources().getConfiguration().locale;
        translateLanguageToInt(locale);
        return lang;
    }

    /**
     * 是否支持语言
     * @param lang
     * @return
     */
    private Boolean isSupportLanguage(int lang) {
        Boolean isFlag = false;
        // A linear scan of the keys that has the same effect as containsKey; the Integer key is
        // unboxed for the comparison.
        Iterator<Map.Entry<Integer, Locale>> iterator = mSupportLanguage.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Locale> entry = iterator.next();
            if (lang == entry.getKey()) {
                isFlag = true;
                break;
            }
        }
        return isFlag;
    }

    /**
     * 是否更改
     * @param lang
     * @return
     */
    private Boolean isNewValidLanguage(int lang) {
        // True only for a supported type that differs from the current one, so switching to the
        // same language returns false from switchLanguage.
        return isSupportLanguage(lang) && mCurLanguage != lang;
    }

    @SuppressLint("MissingPermission")
    public String getCountryBySIM(Context context){
        // Without READ_PHONE_STATE, the system locale's country is used instead of the SIM.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return getLocale().getCountry();
        }
        TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM value is a lowercase ISO code, while the locale fallback returns an uppercase
        // one, so callers should compare without regard to case.
        String country = mTelephonyMgr.getSimCountryIso();
        if(TextUtils.isEmpty(country)){
            country = getLocale().getCountry();
        }
        return country;
    }

    private Locale getLocale(){
        Locale locale;
        try {
            // Reads the system configuration rather than the app's, so the device locale is
            // returned even after the app overrides its own locale; it falls back to
            // Locale.getDefault() on any exception.
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        }catch (Exception e){
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Only six types have display names; every other type, including -1, gives an empty string.
     */
    public String translateLanguageName(int lang) {
        String languageName = "";
        switch (lang){
            case TYPE_ENGLISH:
                languageName = "English";
                break;
            case TYPE_CHINESE_SIM:
                languageName = "简体中文";
                break;
            case TYPE_CHINESE_TW:
                languageName = "繁體中文";
                break;
            case TYPE_VIETNAM:
                languageName = "Tiếng Việt";
                break;
            case TYPE_THAI:
                languageName = "แบบไทย";
                break;
            case TYPE_INDONESIAN:
                languageName = "Indonesia";
                break;
        }
        return languageName;
    }
}
