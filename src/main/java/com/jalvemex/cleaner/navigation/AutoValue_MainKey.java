/*
 * Makes MainKey parcelable even though it carries no fields: nothing is written, nothing is read,
 * and CREATOR simply builds a new instance.
 */
package com.jalvemex.cleaner.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_MainKey extends $AutoValue_MainKey {

    private static final ClassLoader classLoader = AutoValue_MainKey.class.getClassLoader();

    public AutoValue_MainKey() {
    }

    @SuppressWarnings("unchecked")
    private AutoValue_MainKey(Parcel in) {
        // Reading nothing here matches writeToParcel writing nothing, so the parcel position stays
        // in step for whatever follows.
        this();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AutoValue_MainKey> CREATOR
            = new Parcelable.Creator<AutoValue_MainKey>() {

        @Override
        public AutoValue_MainKey createFromParcel(Parcel in) {
            return new AutoValue_MainKey(in);
        }

        @Override
        public AutoValue_MainKey[] newArray(int size) {
            return new AutoValue_MainKey[size];
        }

    };

}
