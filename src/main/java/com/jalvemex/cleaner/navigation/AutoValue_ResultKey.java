/*
 * Makes ResultKey parcelable by boxing its int action into the parcel and unboxing it on the way
 * back through CREATOR.
 */
package com.jalvemex.cleaner.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_ResultKey extends $AutoValue_ResultKey {

    private static final ClassLoader classLoader = AutoValue_ResultKey.class.getClassLoader();

    public AutoValue_ResultKey(int action) {
        super(action);
    }

    @SuppressWarnings("unchecked")
    private AutoValue_ResultKey(Parcel in) {
        // The value comes back as an Integer and the cast unboxes it, so a parcel holding another
        // type fails with a ClassCastException, and a null throws on unboxing.
        this((int) in.readValue(classLoader));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getAction());
    }

    public static final Parcelable.Creator<AutoValue_ResultKey> CREATOR
            = new Parcelable.Creator<AutoValue_ResultKey>() {

        @Override
        public AutoValue_ResultKey createFromParcel(Parcel in) {
            return new AutoValue_ResultKey(in);
        }

        @Override
        public AutoValue_ResultKey[] newArray(int size) {
            return new AutoValue_ResultKey[size];
        }

    };

}
