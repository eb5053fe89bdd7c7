/*
 * Keeps one Play Billing client for the whole app and mirrors the store in three collections:
 * product details by feature, owned features and pending features. init must run first with a
 * context. startConnection then builds the client once and connects it while it is disconnected. A
 * successful setup queries in-app details for every Feature and the existing purchases, feeding
 * them through the same handlers as live updates. The feature sets and the product map are only
 * touched under the instance lock. Listeners are called through a main-looper Handler.
 */
package com.lorvovel.pro;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The one Play Billing connection. supportsInApp(f) = f is owned, supportsSubscription(f) = a
 * purchase of f is pending. Listeners are told on the main thread. Without a store the client
 * answers BILLING_UNAVAILABLE: no prices, nothing owned.
 */
public final class BillingConnector implements BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Created when the class loads. startConnection needs init to have run, since the client is
     * built from the stored context.
     */
    public static final BillingConnector INSTANCE = new BillingConnector();

    /**
     * Copy-on-write, so the loop in notifyListeners walks a fixed snapshot even if a listener adds
     * or removes itself during a callback.
     */
    private final List<BillingListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Entries are only ever added, so a feature stays owned for the life of the process.
     */
    private final Set<Feature> owned = EnumSet.noneOf(Feature.class);
    /**
     * Added for a PENDING purchase and removed when a PURCHASED one arrives. Other states change
     * neither set.
     */
    private final Set<Feature> pending = EnumSet.noneOf(Feature.class);
    /**
     * Filled only for products with one-time offer details. launchPurchase refuses any feature
     * that is absent here.
     */
    private final Map<Feature, ProductDetails> products = new EnumMap<>(Feature.class);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private BillingClient client;

    // Called by CameraApp.onCreate.
    public void init(Context context) {
        // The application context is kept rather than the caller's, so this long-lived singleton
        // does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Adding the same listener twice registers it twice, so it is called twice per event. remove
     * drops one occurrence.
     */
    public void addPurchase(BillingListener listener) {
        listeners.add(listener);
    }

    public void removePurchase(BillingListener listener) {
        listeners.remove(listener);
    }

    /**
     * Repeated calls reuse the client and only reconnect from DISCONNECTED, so a call while
     * connecting or connected does nothing. enablePendingPurchases lets PENDING purchases reach
     * onPurchasesUpdated.
     */
    public synchronized void startConnection() {
        if (client == null) {
            client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        }
        if (client.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
            client.startConnection(this);
        }
    }

    public synchronized boolean supportsInApp(Feature feature) {
        return owned.contains(feature);
    }

    public synchronized boolean supportsSubscription(Feature feature) {
        return pending.contains(feature);
    }

    /**
     * Opens the store's purchase screen for the feature; returns the billing response code
     * (BILLING_UNAVAILABLE when not connected or the product is unknown to the store).
     */
    public int launchPurchase(Activity activity, Feature feature) {
        ProductDetails details;
        synchronized (this) {
            // The details are copied out under the lock, so the purchase screen is launched
            // without holding it.
            details = products.get(feature);
        }
        // A null details value covers both a product the query did not return and one with no
        // one-time offer.
        if (client == null || !client.isReady() || details == null) {
            return BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())).build();
        return client.launchBillingFlow(activity, params).getResponseCode();
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // On failure, listeners get the same callback as a dropped service and no queries are
        // made, so prices and ownership stay as they were.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w("LorvoVel", "Billing unavailable: " + result.getResponseCode() + " " + result.getDebugMessage());
            notifyListeners(BillingListener::onBillingDisconnected);
            return;
        }
        // Ready is posted before the queries start, so on the main thread listeners hear it before
        // any price or purchase update.
        notifyListeners(BillingListener::onBillingReady);

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (Feature feature : Feature.values()) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(feature.productId).setProductType(BillingClient.ProductType.INAPP).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
                (productsResult, detailsList) -> onProductDetails(detailsList));
        // Existing purchases go through onPurchasesUpdated, so each successful connection
        // re-applies them to owned and pending, just as live updates are applied.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                this::onPurchasesUpdated);
    }

    private void onProductDetails(List<ProductDetails> detailsList) {
        // A fresh map holds only the features found in this reply. For example, two of three
        // features known to the store yield a two-entry map. It is handed to listeners outside the
        // lock.
        Map<Feature, String> prices = new EnumMap<>(Feature.class);
        synchronized (this) {
            for (ProductDetails details : detailsList) {
                Feature feature = Feature.fromProductId(details.getProductId());
                // Products that map to no Feature, or that lack a one-time offer, are skipped, so
                // neither their details nor a price are kept.
                if (feature != null && details.getOneTimePurchaseOfferDetails() != null) {
                    products.put(feature, details);
                    prices.put(feature, details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                }
            }
        }
        notifyListeners(listener -> listener.onBillingProductsUpdated(prices));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only listeners are told. The client is not reconnected here, so startConnection must be
        // called again.
        notifyListeners(BillingListener::onBillingDisconnected);
    }

    /**
     * Purchased products become owned (and are acknowledged), pending ones pending; products of
     * other apps are ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A failed result or a null list, as for a cancelled purchase, changes nothing and
        // notifies no listener.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // A purchase can list several products, and each one that maps to a Feature is updated
            // on its own.
            for (String productId : purchase.getProducts()) {
                Feature feature = Feature.fromProductId(productId);
                if (feature == null) {
                    continue;
                }
                synchronized (this) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        owned.add(feature);
                        pending.remove(feature);
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        pending.add(feature);
                    }
                }
            }
            // Acknowledgement is per purchase and only once it is PURCHASED. The result is only
            // logged, so a purchase still unacknowledged is acknowledged again when a later
            // setup's query returns it.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        ackResult -> Log.i("LorvoVel", "Acknowledged: " + ackResult.getResponseCode()));
            }
        }
        // The callback carries no data, so listeners read the new state through supportsInApp and
        // supportsSubscription.
        notifyListeners(BillingListener::onBillingPurchasesUpdated);
    }

    private void notifyListeners(Consumer<BillingListener> call) {
        // Each notification is posted as one task to the main looper, so listeners run there in
        // posting order, whatever thread the billing client called from.
        mainHandler.post(() -> {
            for (BillingListener listener : listeners) {
                call.accept(listener);
            }
        });
    }
}
