/*
 * Drives one fragment container from a simple-stack StateChange: it builds one transaction from
 * the previous and new key lists, matching keys to fragments by tag, commits it, then reports to
 * the listener. The direction picks the slide animations.
 */
package com.jalvemex.cleaner.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.jalvemex.cleaner.R;
import com.zhuinden.simplestack.StateChange;

import java.util.List;

public class StackFragmentChanger {

    private FragmentManager fragmentManager;
    private int containerId;
    private FragmentChangeListener listener;

    public StackFragmentChanger(FragmentManager fragmentManager, int containerId, FragmentChangeListener listener) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.listener = listener;
    }

    /**
     * Keys absent from newKeys lose their fragment, the rest are hidden, and only the key equal to
     * stateChange.topNewKey() is shown or added.
     */
    public void applyStateChange(StateChange stateChange) {
        // Nothing goes on the fragment back stack; history lives in the key lists of the state
        // change.
        FragmentTransaction ft = fragmentManager
                .beginTransaction()
                .disallowAddToBackStack();

        // 1 is a forward move and -1 a backward one; any other direction, such as a replace, uses
        // default transitions.
        if (stateChange.getDirection() == 1) {
            ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (stateChange.getDirection() == -1) {
            ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }

        List<BaseKey> previousKeys = stateChange.getPreviousKeys();
        List<BaseKey> newKeys = stateChange.getNewKeys();

        // Holds the fragment looked up last; it is handed to the listener at the end
        Fragment fragment = null;

        for (BaseKey key : previousKeys) {
            fragment = fragmentManager.findFragmentByTag(key.getTag());
            if (fragment != null) {
                // contains relies on the keys' equals, so an equal but separate key instance still
                // keeps its fragment.
                if (!newKeys.contains(key)) {
                    ft.remove(fragment);
                } else {
                    if (!fragment.isHidden()) {
                        ft.hide(fragment);
                    }
                }
            }
        }

        for (BaseKey key : newKeys) {
            fragment = fragmentManager.findFragmentByTag(key.getTag());
            if (key.equals(stateChange.topNewKey())) {
                if (fragment != null) {
                    // A fragment already on its way out cannot be shown again, so a fresh one is
                    // built from the key under the same tag.
                    if (fragment.isRemoving()) {
                        fragment = key.toFragment();
                        ft.replace(containerId, fragment, key.getTag());
                    } else if (fragment.isHidden()) {
                        ft.show(fragment);
                    }
                } else {
                    fragment = key.toFragment();
                    ft.add(containerId, fragment, key.getTag());
                }
            } else {
                if (fragment != null && !fragment.isHidden()) {
                    ft.hide(fragment);
                }
            }
        }
        // A failed commit, such as one made after the activity saved its state, is logged and not
        // rethrown, and the listener is still called.
        try {
            ft.commit();
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
        // fragment is whatever the last new key's lookup produced, or the last previous key's
        // lookup if newKeys is empty.
        if (listener != null) {
            listener.onFragmentChanged(fragment);
        }
    }

    public interface FragmentChangeListener {
        void onFragmentChanged(Fragment fragment);
    }

}
