// Stand-in for simple-stack's Navigator (not served by any registry here).
package com.zhuinden.simplestack.navigator;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zhuinden.simplestack.Backstack;
import com.zhuinden.simplestack.History;
import com.zhuinden.simplestack.StateChanger;

/**
 * Installs one backstack per activity. It is kept in the activity's ViewModelStore, so the same
 * history comes back to the activity recreated after a configuration change.
 */
public final class Navigator {

    private Navigator() {
    }

    public static Installer configure() {
        return new Installer();
    }

    /** The backstack installed for this activity. */
    public static Backstack getBackstack(Context activity) {
        return holder(activity).backstack;
    }

    /** Goes back one key; false when the backstack is at its root. */
    public static boolean onBackPressed(Activity activity) {
        return getBackstack(activity).goBack();
    }

    private static Holder holder(Context activity) {
        return new ViewModelProvider((ViewModelStoreOwner) activity, new ViewModelProvider.NewInstanceFactory())
                .get(Holder.class);
    }

    public static final class Installer {
        private StateChanger stateChanger;

        public Installer setStateChanger(StateChanger stateChanger) {
            this.stateChanger = stateChanger;
            return this;
        }

        /** Installs the backstack with the given history, or takes back the one kept for the activity. */
        public Backstack install(Activity activity, ViewGroup container, History initialHistory) {
            // The container is not used here, and the history lives only in the ViewModel, so
            // unlike simple-stack's Navigator it is not saved to the instance state.
            Holder holder = holder(activity);
            if (holder.backstack == null) {
                holder.backstack = new Backstack(initialHistory);
            }
            holder.backstack.setStateChanger(stateChanger);
            return holder.backstack;
        }
    }

    /** Keeps the backstack across activity recreation. */
    public static final class Holder extends ViewModel {
        Backstack backstack;
    }
}
