/*
 * Builds one shared list of Language entries, matched by index from three resource string arrays
 * and a fixed table of flag drawables. The first context passed to getInstance is the one used,
 * and later calls get the same list whatever context they pass.
 */
package com.jalvemex.cleaner.locale;

import android.content.Context;

import com.jalvemex.cleaner.R;

import java.util.ArrayList;

public class LanguageList {

    private static LanguageList instance;
    private ArrayList<Language> languages = null;
    private Context context;

    private LanguageList(Context context) {
        this.context = context;

        languages = new ArrayList<>();

        String[] languageNames = context.getResources().getStringArray(R.array.languageNames);
        String[] languageCountries = context.getResources().getStringArray(R.array.languageCountry);
        String[] languageIcons = context.getResources().getStringArray(R.array.languagesIcons);
        // The order must match the resource arrays. The loop needs these flags and the name and
        // icon arrays to be at least as long as languageCountries, so there can be at most eight
        // languages.
        int[] flags = {
                R.drawable.icons_rus,
                R.drawable.icons_usa,
                R.drawable.icons_es,
                R.drawable.icons_id,
                R.drawable.icons_pt,
                R.drawable.icons_de,
                R.drawable.icons_fr,
                R.drawable.icons_it
        };

        for (int i = 0; i < languageCountries.length; ++i) {
            languages.add(new Language(languageCountries[i], languageIcons[i], languageNames[i], flags[i]));
        }
    }

    public static LanguageList getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageList(context);
        }
        return instance;
    }

    /**
     * Returns the shared list itself, so a caller's changes are seen by every other caller.
     */
    public ArrayList<Language> getLanguages() {
        return languages;
    }
}
