// Stand-in for simple-stack's StateChange (not served by any registry here).
package com.zhuinden.simplestack;

import java.util.List;

/** One change of the history: the keys before and after it and its direction. */
public final class StateChange {

    private final List<Object> previousKeys;
    private final List<Object> newKeys;
    private final int direction;

    StateChange(List<Object> previousKeys, List<Object> newKeys, int direction) {
        this.previousKeys = previousKeys;
        this.newKeys = newKeys;
        this.direction = direction;
    }

    /** Whether the new top key equals the previous top key. */
    public boolean isTopNewKeyEqualToPrevious() {
        return !previousKeys.isEmpty() && topNewKey().equals(previousKeys.get(previousKeys.size() - 1));
    }

    /** The history before the change, root first. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getPreviousKeys() {
        return (List<T>) previousKeys;
    }

    /** The history after the change, root first. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getNewKeys() {
        return (List<T>) newKeys;
    }

    /** 1 forward, -1 backward, 0 replace. */
    public int getDirection() {
        return direction;
    }

    /** The new top key. */
    public Object topNewKey() {
        return newKeys.get(newKeys.size() - 1);
    }
}
