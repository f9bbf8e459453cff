/*
 * Base of the navigation keys: toFragment asks a subclass for its fragment, then stores the key
 * itself under "KEY" in that fragment's arguments.
 */
package com.jalvemex.cleaner.navigation;

import android.os.Bundle;
import android.os.Parcelable;

public abstract class BaseKey implements Parcelable {

    public String getTag() {
        return this.toString();
    }

    public final NavigationFragment toFragment() {
        NavigationFragment fragment = createFragment();
        Bundle bundle = fragment.getArguments();
        // Keys whose createFragment sets no arguments, such as MainKey, reach this branch.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("KEY", this);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected abstract NavigationFragment createFragment();

}
