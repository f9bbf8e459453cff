// Stand-in for simple-stack's StateChanger (not served by any registry here).
package com.zhuinden.simplestack;

/** Applies a state change of the backstack, then calls the callback so that the next change may run. */
public interface StateChanger {

    void handleStateChange(StateChange stateChange, Callback callback);

    /** Completion callback of a state change. */
    interface Callback {
        void stateChangeComplete();
    }
}
