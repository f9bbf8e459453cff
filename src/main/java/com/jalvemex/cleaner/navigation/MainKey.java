/*
 * Key for the main screen: it has no fields, and its MainFragment gets only the "KEY" argument
 * that BaseKey.toFragment adds.
 */
package com.jalvemex.cleaner.navigation;

import com.jalvemex.cleaner.fragments.MainFragment;

public abstract class MainKey extends BaseKey {

    @Override
    protected NavigationFragment createFragment() {
        return new MainFragment();
    }

    public static MainKey of() {
        return new AutoValue_MainKey();
    }

}
