/*
 * Wraps a Play Billing client tied to one activity. At construction it reads the remote billing
 * flag, connects, and queries existing in-app purchases, which pass through onPurchasesUpdated
 * just like new ones. A purchase of the ad-free product in the PURCHASED state is acknowledged and
 * sets premium, and listeners are told once. disableAdmob reconnects if needed, looks up the
 * product and launches the purchase flow, whose result also arrives in onPurchasesUpdated.
 */
package com.jalvemex.cleaner.utils;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.jalvemex.cleaner.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad-free purchase through Play Billing, and the remote switch of billing. The app is premium
 * only once the billing client reports a purchase of the ad-free product.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";
    /**
     * Product id looked up for the purchase flow and matched against incoming purchases.
     */
    private static final String AD_FREE_SKU = "disable_ads";

    private Activity activity;
    private BillingClient billingClient;
    private List<PurchaseListener> listeners = new ArrayList<>();
    /**
     * False until a matching purchase is seen; nothing in this class sets it back to false.
     */
    private boolean premium;
    /**
     * Value of the billing_enabled remote flag as of the last update call.
     */
    private boolean enabled;

    public BillingManager(Activity activity) {
        this.activity = activity;
        // With pending purchases enabled, a pending purchase reaches onPurchasesUpdated in the
        // PENDING state and is passed over until it becomes PURCHASED.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // Reads whatever flag value is active right now, which may come before the startup fetch
        // has finished.
        update();
        // Purchases made earlier or on another device come back through the same handler as new
        // ones, so premium is restored on every construction.
        connect(() -> billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this::onPurchasesUpdated));
    }

    private void connect(Runnable onReady) {
        // Each call starts a new connection attempt with its own callback; onReady runs only after
        // a successful setup.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady.run();
                } else {
                    Log.w(TAG, "Billing unavailable: " + result.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void addListener(PurchaseListener listener) {
        // A listener added twice is notified twice.
        listeners.add(listener);
    }

    public void removeListener(PurchaseListener listener) {
        listeners.remove(listener);
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * Starts the purchase of the ad-free product.
     */
    public void disableAdmob() {
        if (!billingClient.isReady()) {
            // Calls itself again once connected; if setup fails, only the warning is logged.
            connect(this::disableAdmob);
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(AD_FREE_SKU))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // Takes the first details returned; only one product is asked for.
        billingClient.querySkuDetailsAsync(params, (result, skuDetails) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetails == null
                    || skuDetails.isEmpty()) {
                Log.w(TAG, "Ad-free product unavailable: " + result.getDebugMessage());
                return;
            }
            // The outcome of the flow goes to onPurchasesUpdated through the listener set in the
            // constructor, not to this callback.
            billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build());
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow, or a null list, changes nothing.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(AD_FREE_SKU)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Acknowledged because Play refunds a purchase left unacknowledged for three days;
                // acknowledge skips purchases that are already acknowledged.
                acknowledge(purchase);
                // Listeners hear only the first change to premium, not later reports of the same
                // purchase.
                if (!premium) {
                    premium = true;
                    // Iterates over a copy, so a listener may remove itself during its callback.
                    for (PurchaseListener listener : new ArrayList<>(listeners)) {
                        listener.onPurchaseCompleted();
                    }
                }
            }
        }
    }

    private void acknowledge(Purchase purchase) {
        // When the client is not ready the acknowledgement is skipped and left for a later update;
        // the result callback ignores the outcome.
        if (!purchase.isAcknowledged() && billingClient.isReady()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
        }
    }

    /**
     * Reads the remote switch of billing again.
     */
    public void update() {
        // Casts the application context to App. FirebaseRemoteConfig gives false for a key with
        // neither a remote nor a default value.
        enabled = ((App) activity.getApplicationContext()).getRemoteConfig().getBoolean("billing_enabled");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public interface PurchaseListener {
        void onPurchaseCompleted();
    }
}
