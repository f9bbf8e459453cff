// Stand-in for simple-stack's StateChanger (not served by any registry here): under the name its callers use.
package com.zhuinden.simplestack;

/** Applies a state change of the backstack, then calls the callback so that the next change may run. */
public interface t {

    void a(s stateChange, a_2 callback);

    /** Completion callback of a state change. */
    interface a_2 {
        void a();
    }
}
