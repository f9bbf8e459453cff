// Stand-in for simple-stack's Navigator (not served by any registry here): under the name its callers use.
package com.zhuinden.simplestack.a;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zhuinden.simplestack.a_2;
import com.zhuinden.simplestack.g;
import com.zhuinden.simplestack.t;

/**
 * Installs one backstack per activity. It is kept in the activity's ViewModelStore, so the same
 * history comes back to the activity recreated after a configuration change.
 */
public final class d {

    private d() {
    }

    public static Installer a() {
        return new Installer();
    }

    /** The backstack installed for this activity. */
    public static a_2 b(Context activity) {
        return holder(activity).backstack;
    }

    /** Goes back one key; false when the backstack is at its root. */
    public static boolean a(Activity activity) {
        return b(activity).goBack();
    }

    private static Holder holder(Context activity) {
        return new ViewModelProvider((ViewModelStoreOwner) activity, new ViewModelProvider.NewInstanceFactory())
                .get(Holder.class);
    }

    public static final class Installer {
        private t stateChanger;

        public Installer a(t stateChanger) {
            this.stateChanger = stateChanger;
            return this;
        }

        /** Installs the backstack with the given history, or takes back the one kept for the activity. */
        public a_2 a(Activity activity, ViewGroup container, g initialHistory) {
            Holder holder = holder(activity);
            if (holder.backstack == null) {
                holder.backstack = new a_2(initialHistory);
            }
            holder.backstack.setStateChanger(stateChanger);
            return holder.backstack;
        }
    }

    /** Keeps the backstack across activity recreation. */
    public static final class Holder extends ViewModel {
        a_2 backstack;
    }
}
