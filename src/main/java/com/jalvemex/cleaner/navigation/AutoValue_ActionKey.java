/*
 * Makes ActionKey parcelable so it can travel inside a fragment's argument Bundle: writeToParcel
 * writes the id then the flag, and the private constructor reads them back in that order through
 * CREATOR.
 */
package com.jalvemex.cleaner.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_ActionKey extends $AutoValue_ActionKey {

    private static final ClassLoader classLoader = AutoValue_ActionKey.class.getClassLoader();

    public AutoValue_ActionKey(String actionId, boolean afterRewarded) {
        super(actionId, afterRewarded);
    }

    @SuppressWarnings("unchecked")
    private AutoValue_ActionKey(Parcel in) {
        // Reads must follow the write order; a null in the flag slot would throw on unboxing, and
        // a null id is rejected by the superclass constructor.
        this((String) in.readValue(classLoader), (boolean) in.readValue(classLoader));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getActionId());
        dest.writeValue(getAfterRewarded());
    }

    public static final Parcelable.Creator<AutoValue_ActionKey> CREATOR
            = new Parcelable.Creator<AutoValue_ActionKey>() {

        @Override
        public AutoValue_ActionKey createFromParcel(Parcel in) {
            return new AutoValue_ActionKey(in);
        }

        @Override
        public AutoValue_ActionKey[] newArray(int size) {
            return new AutoValue_ActionKey[size];
        }

    };

}
