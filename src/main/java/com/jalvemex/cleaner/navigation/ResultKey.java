/*
 * Describes the result screen for an int action: of builds the value object, and createFragment
 * passes the action to ResultFragment as its "action" argument.
 */
package com.jalvemex.cleaner.navigation;

import android.os.Bundle;

import com.jalvemex.cleaner.fragments.ResultFragment;

public abstract class ResultKey extends BaseKey {

    public abstract int getAction();

    @Override
    protected NavigationFragment createFragment() {
        ResultFragment fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("action", getAction());
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ResultKey of(int action) {
        return new AutoValue_ResultKey(action);
    }

}
