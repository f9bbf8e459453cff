/*
 * Wraps the shared FirebaseRemoteConfig. The constructor sets the defaults and starts
 * fetchAndActivate, getBoolean reads the active values, and listeners registered before the fetch
 * ends are told when it does.
 */
package com.jalvemex.cleaner.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalvemex.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Firebase Remote Config with the in-app defaults of res/xml/remote_config_defaults.xml. One fetch
 * runs at start; when it ends, fetched or not, the update listeners are called.
 */
public class RemoteConfig {

    private FirebaseRemoteConfig config;
    private List<OnUpdateListener> listeners = new ArrayList<>();

    public RemoteConfig() {
        config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(R.xml.remote_config_defaults);
        // Listeners added after this completion has run are never called, so they must read values
        // directly.
        config.fetchAndActivate().addOnCompleteListener(task -> {
            // The copy lets a listener add another during the loop without a
            // ConcurrentModificationException.
            for (OnUpdateListener listener : new ArrayList<>(listeners)) {
                listener.onUpdate(config);
            }
        });
    }

    public boolean getBoolean(String key) {
        // Returns the activated value, or the in-app default once setDefaultsAsync has applied it.
        return config.getBoolean(key);
    }

    public void addOnUpdateListener(OnUpdateListener listener) {
        listeners.add(listener);
    }

    public interface OnUpdateListener {
        void onUpdate(FirebaseRemoteConfig config);
    }
}
