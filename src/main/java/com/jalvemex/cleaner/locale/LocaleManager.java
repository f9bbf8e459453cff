/*
 * Applies the language saved under "country" in the "MyLanguage" preferences, and falls back to
 * the current default locale when none is saved. wrapContext sets that locale as the JVM default,
 * writes it into the application's resources and returns a wrapper around a context built with it.
 * createConfiguration alone yields just the configuration.
 */
package com.jalvemex.cleaner.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jalvemex.cleaner.activity.MainActivity;

import java.util.Locale;

public class LocaleManager {

    public static ContextWrapper wrapContext(Context context) {
        context = context.getApplicationContext();
        final Resources resources = context.getResources();
        Configuration configuration = createConfiguration(context);
        Locale.setDefault(getSavedLocale(context));

        // The new context carries the locale for users of the wrapper, while updateConfiguration
        // also changes the application's own resources.
        context = context.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return new ContextWrapper(context);
    }

    private static Locale getSavedLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
        String language = prefs.getString("country", null);
        if (language != null) {
            language = MainActivity.lowerCase(language);
            return new Locale(language);
        }

        return Locale.getDefault();
    }

    public static Configuration createConfiguration(Context context) {
        Locale locale = getSavedLocale(context);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.locale = locale;
        // Layout direction follows the locale, so right-to-left languages such as Arabic get a
        // right-to-left layout.
        configuration.setLayoutDirection(locale);

        return configuration;
    }

}
