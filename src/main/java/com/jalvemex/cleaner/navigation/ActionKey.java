/*
 * Describes the screen that runs one action: of builds the value object, and createFragment turns
 * it into an ActionFragment whose arguments carry the id and the after-rewarded flag.
 */
package com.jalvemex.cleaner.navigation;

import android.os.Bundle;

import com.jalvemex.cleaner.fragments.ActionFragment;

public abstract class ActionKey extends BaseKey {

    public abstract String getActionId();

    public abstract boolean getAfterRewarded();

    @Override
    protected NavigationFragment createFragment() {
        ActionFragment fragment = new ActionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", getActionId());
        bundle.putBoolean("after_rewarded_argument", getAfterRewarded());
        // BaseKey.toFragment later adds the key itself to this same bundle.
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ActionKey of(String actionId, boolean afterRewarded) {
        return new AutoValue_ActionKey(actionId, afterRewarded);
    }

}
