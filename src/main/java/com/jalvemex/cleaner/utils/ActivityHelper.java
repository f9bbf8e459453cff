/*
 * Wraps a context and checks whether it is an Activity that is still alive, so callers can decide
 * whether a result screen, ad or rate dialog may follow.
 */
package com.jalvemex.cleaner.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Tells whether the activity behind a context is still there to show more screens and dialogs.
 */
public class ActivityHelper {

    private Context context;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the activity is finishing or gone: no ad and no result screen should follow.
     */
    public boolean shouldSkipResult() {
        if (!(context instanceof Activity)) {
            // A non-Activity context, such as the Application, has no window to show anything in,
            // so it counts as gone.
            return true;
        }
        Activity activity = (Activity) context;
        // isFinishing covers the gap between finish() and destruction; isDestroyed covers the
        // activity after that.
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Whether a rate dialog may be offered on the activity.
     */
    public boolean shouldRate() {
        return !shouldSkipResult();
    }
}
