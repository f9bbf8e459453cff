// Stand-in for simple-stack's History (not served by any registry here).
package com.zhuinden.simplestack;

import java.util.ArrayList;

/** A list of keys, root first. */
public final class History extends ArrayList<Object> {

    /** A history of a single key. */
    public static History single(Object key) {
        // Mutable here; simple-stack's History is immutable.
        History history = new History();
        history.add(key);
        return history;
    }
}
