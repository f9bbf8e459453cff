// Stand-in for simple-stack's Backstack (not served by any registry here).
package com.zhuinden.simplestack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

/**
 * The history of keys. Every change goes to the state changer, one at a time: a change asked for
 * while another waits for its callback, or while no state changer is set, runs after it.
 */
public final class Backstack {

    private List<Object> history;
    private StateChanger stateChanger;
    private final Queue<Runnable> pending = new ArrayDeque<>();
    private boolean changing;

    public Backstack(List<Object> keys) {
        // No check here; simple-stack rejects an empty key list, which would make replaceTop and
        // jumpToRoot throw here.
        history = new ArrayList<>(keys);
    }

    /** The history, root first. */
    public List<Object> getHistory() {
        return Collections.unmodifiableList(history);
    }

    /** Goes to the key: back to it when it is in the history, else pushes it. */
    public void goTo(Object key) {
        enqueue(() -> {
            int index = history.indexOf(key);
            if (index >= 0) {
                change(new ArrayList<>(history.subList(0, index + 1)), -1);
            } else {
                List<Object> keys = new ArrayList<>(history);
                keys.add(key);
                change(keys, 1);
            }
        });
    }

    /** Replaces the top key. */
    public void replaceTop(Object key, int direction) {
        enqueue(() -> {
            List<Object> keys = new ArrayList<>(history.subList(0, history.size() - 1));
            keys.add(key);
            change(keys, direction);
        });
    }

    /** Returns to the root key. */
    public void jumpToRoot() {
        enqueue(() -> change(new ArrayList<>(history.subList(0, 1)), -1));
    }

    /** Removes the top key; false when only the root is left. */
    public boolean goBack() {
        if (history.size() <= 1) {
            return false;
        }
        enqueue(() -> change(new ArrayList<>(history.subList(0, history.size() - 1)), -1));
        return true;
    }

    /** Sets the state changer and hands it the whole history, as a change from nothing. */
    public void setStateChanger(StateChanger stateChanger) {
        this.stateChanger = stateChanger;
        pending.add(() -> {
            List<Object> keys = history;
            history = new ArrayList<>();
            change(keys, 0);
        });
        next();
    }

    private void enqueue(Runnable change) {
        pending.add(change);
        next();
    }

    private void next() {
        if (!changing && stateChanger != null && !pending.isEmpty()) {
            pending.poll().run();
        }
    }

    private void change(List<Object> keys, int direction) {
        changing = true;
        StateChange stateChange = new StateChange(history, keys, direction);
        history = keys;
        stateChanger.handleStateChange(stateChange, () -> {
            changing = false;
            next();
        });
    }
}
