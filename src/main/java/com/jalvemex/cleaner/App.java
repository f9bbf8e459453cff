/*
 * Builds the boost, cooling, junk and energy managers, the native ad loader, analytics and remote
 * config once per process in onCreate. Each is exposed through a getter, so every screen that
 * reaches the Application gets the same instance.
 */
package com.jalvemex.cleaner;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.jalvemex.cleaner.monitor.BoostManager;
import com.jalvemex.cleaner.monitor.CoolingManager;
import com.jalvemex.cleaner.monitor.EnergyController;
import com.jalvemex.cleaner.monitor.JunkManager;
import com.jalvemex.cleaner.utils.Analytics;
import com.jalvemex.cleaner.utils.NativeAdLoader;
import com.jalvemex.cleaner.utils.RemoteConfig;

/**
 * Creates once, and hands out, the managers and services that the screens share.
 */
public class App extends Application {

    private BoostManager boostManager;
    private CoolingManager coolingManager;
    private JunkManager junkManager;
    private EnergyController energyController;
    private NativeAdLoader nativeAdLoader;
    private Analytics analytics;
    private RemoteConfig remoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase's options come from the google_app_id, google_api_key and project_id settings.
        // Its init provider does this too; a second call returns the app already made.
        FirebaseApp.initializeApp(this);
        // Each manager is given the Application itself as its context, so it is not tied to any
        // one activity's lifetime.
        boostManager = new BoostManager(this);
        coolingManager = new CoolingManager(this);
        junkManager = new JunkManager(this);
        energyController = new EnergyController(this);
        nativeAdLoader = new NativeAdLoader(this);
        // Analytics and RemoteConfig ask Firebase for its instances as they are built, so they
        // must stay after initializeApp above.
        analytics = new Analytics(this);
        // RemoteConfig's constructor starts its fetch at once, so remote values are already on
        // their way from process start.
        remoteConfig = new RemoteConfig();
    }

    /**
     * These getters return null until onCreate has run; nothing here builds an instance lazily.
     */
    public BoostManager getBoostManager() {
        return boostManager;
    }

    public CoolingManager getCoolingManager() {
        return coolingManager;
    }

    public JunkManager getJunkManager() {
        return junkManager;
    }

    public EnergyController getEnergyController() {
        return energyController;
    }

    public NativeAdLoader getNativeAdLoader() {
        return nativeAdLoader;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }
}
