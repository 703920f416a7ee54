/*
 * Maps the app's stored language type numbers (5 to 11) to locale codes, display names and a menu
 * order, and switches the app's resource locale to match. checkLanguage compares the current
 * configuration's language with the code for the type stored in AppConfig. If they differ,
 * applyLanguageSetting picks a Locale and passes it to changeLanguage. changeLanguage updates the
 * resources configuration, empties the static country list and notifies the application object.
 */
package com.ralvivik.elfinbook.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.ralvivik.EApp;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.ui.user.CountryCodeActivity;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class LanguageUtil {
    /**
     * Keys are the language type values stored in AppConfig. checkLanguage compares these codes
     * with the current locale's language, so type 8 is matched through the "zh-TW" form that
     * checkLanguage builds.
     */
    public static final Map<Integer, String> LANGUAGE_CODES = new HashMap<Integer, String>() {{
        put(5, "zh");
        put(6, "en");
        put(7, "ja");
        put(8, "zh-TW");
        put(9, "fr");
        put(10, "ru");
        put(11, "es");
    }};

    /**
     * These two languages have no predefined Locale constant, so they are built here with explicit
     * countries.
     */
    public static final Locale RUSSIAN_LOCALE = new Locale("ru", "RU");
    public static final Locale SPANISH_LOCALE = new Locale("es", "ES");

    public static final Map<Integer, String> LANGUAGE_NAMES = new HashMap<Integer, String>() {{
        put(5, "简体中文");
        put(6, "English");
        put(7, "日本語");
        put(8, "繁體中文");
        put(9, "Français");
        put(10, "P\u0443\u0441\u0441\u043a\u0438\u0439");
        put(11, "Español");
    }};

    /**
     * Lists the same seven types in display order, with traditional Chinese placed right after
     * simplified.
     */
    public static final List<Integer> LANGUAGE_ORDER = new ArrayList<Integer>() {{
        add(5);
        add(8);
        add(6);
        add(7);
        add(9);
        add(10);
        add(11);
    }};

    public static void changeLanguage(Context context, Locale locale) {
        Logger.logDebug("[Language]", "语言改变为:" + locale.getDisplayLanguage());
        Logger.logInfo("[Language]", "语言改变为:" + locale.getDisplayLanguage());
        try {
            // A throwaway WebView is created and destroyed before the configuration update. If
            // this fails, the error is printed and the locale change still goes ahead.
            WebView webView = new WebView(context);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // setLocale is used from API 17 on; older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;

        }
        resources.updateConfiguration(config, dm);
        // Empties the static country list held by CountryCodeActivity.
        clearCountryCache();
        EApp.getInstance().onLocaleChanged();
    }

    private static void clearCountryCache() {
        List<CountryBean> countryList = CountryCodeActivity.countryList;
        if (countryList != null) {
            countryList.clear();
        }
    }

    /**
     * Returns the language code, except that Chinese with country TW gives lowercase "zh-tw".
     * Examples: zh_CN gives "zh", zh_TW gives "zh-tw", en_US gives "en".
     */
    public static String getLanguageCode(Context context) {
        String lauange = context.getResources().getConfiguration().locale.getLanguage();
        if (lauange != null && lauange.equals("zh")) {
            if (context.getResources().getConfiguration().locale.getCountry().equals("TW")) {

                lauange = "zh-tw";
            }
        }
        return lauange;
    }

    public static String getLanguageName(int type) {
        String name = LANGUAGE_NAMES.get(type);
        // A type with no name in the map falls back to the simplified Chinese name.
        return name != null ? name : "简体中文";
    }

    public static String getSystemLanguage() {
        // Reads the device's system configuration, not the app's updated resources, so it is
        // unaffected by changeLanguage.
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    public static boolean isChineseSelected() {
        int type = AppConfig.getLanguageType();
        return type == 5 || type == 8;
    }

    public static boolean isSimplifiedChineseSelected() {
        return AppConfig.getLanguageType() == 5;
    }

    /**
     * Reapplies the stored language only when the current locale's code does not equal the
     * stored type's code. A type missing from LANGUAGE_CODES makes requireNonNull throw, and the
     * catch leaves the locale unchanged.
     */
    public static void checkLanguage(Context context) {
        try {
            String currentSystemLanguage = context.getResources().getConfiguration().locale.getLanguage();
            Logger.logInfo("[Language]", "App 语言:" + currentSystemLanguage);
            if (currentSystemLanguage != null) {
                if (currentSystemLanguage.equals("zh")) {
                    if (context.getResources().getConfiguration().locale.getCountry().equals("TW")) {

                        currentSystemLanguage = "zh-TW";
                    }
                }
                // Example: locale zh_TW with stored type 8 gives "zh-TW" on both sides, so nothing
                // happens. Locale en with stored type 7 compares "en" with "ja" and reapplies the
                // setting.
                if (!currentSystemLanguage.equals(Objects.requireNonNull(LANGUAGE_CODES.get(AppConfig.getLanguageType())))) {
                    applyLanguageSetting(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored type again for each comparison. Any type outside 5 to 11 falls back to
     * English.
     */
    public static void applyLanguageSetting(Context context) {
        Logger.logInfo("[ImportantStatus]", "重设App语言:" + AppConfig.getLanguageType());
        if (AppConfig.getLanguageType() == 5) {
            changeLanguage(context, Locale.SIMPLIFIED_CHINESE);
        } else if (AppConfig.getLanguageType() == 6) {
            changeLanguage(context, Locale.ENGLISH);
        } else if (AppConfig.getLanguageType() == 7) {
            changeLanguage(context, Locale.JAPANESE);
        } else if (AppConfig.getLanguageType() == 8) {
            changeLanguage(context, Locale.TRADITIONAL_CHINESE);
        } else if (AppConfig.getLanguageType() == 9) {
            changeLanguage(context, Locale.FRENCH);
        } else if (AppConfig.getLanguageType() == 10) {
            changeLanguage(context, RUSSIAN_LOCALE);
        } else if (AppConfig.getLanguageType() == 11) {
            changeLanguage(context, SPANISH_LOCALE);
        } else {
            changeLanguage(context, Locale.ENGLISH);
        }
    }
}
