// Stand-in for simple-stack's History (not served by any registry here): under the name its callers use.
package com.zhuinden.simplestack;

import java.util.ArrayList;

/** A list of keys, root first. */
public final class g extends ArrayList<Object> {

    /** A history of a single key. */
    public static g a(Object key) {
        g history = new g();
        history.add(key);
        return history;
    }
}
