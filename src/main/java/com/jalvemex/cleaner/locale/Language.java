/*
 * Plain holder for one language choice. Its code, two names and flag resource id are set once in
 * the constructor and only read afterwards.
 */
package com.jalvemex.cleaner.locale;

/**
 * One selectable language: its country code, names and flag drawable.
 */
public class Language {

    private String code;
    private String nativeName;
    private String name;
    /**
     * Drawable resource id, an int from R.drawable, not an image.
     */
    private int flag;

    public Language(String code, String nativeName, String name, int flag) {
        this.code = code;
        this.nativeName = nativeName;
        this.name = name;
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }
}
