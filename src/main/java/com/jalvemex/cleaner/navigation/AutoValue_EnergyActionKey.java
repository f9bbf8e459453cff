/*
 * Makes EnergyActionKey parcelable by writing its single mode string and reading it back through
 * CREATOR, so the key survives being stored in fragment arguments.
 */
package com.jalvemex.cleaner.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_EnergyActionKey extends $AutoValue_EnergyActionKey {

    private static final ClassLoader classLoader = AutoValue_EnergyActionKey.class.getClassLoader();

    public AutoValue_EnergyActionKey(String mode) {
        super(mode);
    }


    @SuppressWarnings("unchecked")
    private AutoValue_EnergyActionKey(Parcel in) {
        // A parcel holding null for the mode ends in the superclass's NullPointerException rather
        // than a key with no mode.
        this((String) in.readValue(classLoader));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getMode());
    }

    public static final Parcelable.Creator<AutoValue_EnergyActionKey> CREATOR
            = new Parcelable.Creator<AutoValue_EnergyActionKey>() {

        @Override
        public AutoValue_EnergyActionKey createFromParcel(Parcel in) {
            return new AutoValue_EnergyActionKey(in);
        }

        @Override
        public AutoValue_EnergyActionKey[] newArray(int size) {
            return new AutoValue_EnergyActionKey[size];
        }

    };


}
