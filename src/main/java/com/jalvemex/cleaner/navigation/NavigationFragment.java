/*
 * Base fragment for navigation screens, giving typed access to the App and MainActivity plus
 * defaults for title, transition and back handling that subclasses may override.
 */
package com.jalvemex.cleaner.navigation;

import androidx.fragment.app.Fragment;

import com.jalvemex.cleaner.App;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.activity.MainActivity;

public abstract class NavigationFragment extends Fragment {

    public App getApp() {
        if (this.getContext() != null && this.getContext().getApplicationContext() != null) {
            // Returns null while the fragment is not attached to a context; the cast fails if the
            // application class is not App.
            return ((App) this.getContext().getApplicationContext());
        }
        return null;
    }

    public MainActivity getMainActivity() {
        if (this.getActivity() == null) {
            return null;
        }
        return ((MainActivity) this.getActivity());
    }

    public int getTitleResId() {
        return R.string.app_name;
    }

    public boolean isTransitionEnabled() {
        return true;
    }

    public boolean isBackEnabled() {
        return true;
    }

}
