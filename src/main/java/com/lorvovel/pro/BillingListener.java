package com.lorvovel.pro;

import java.util.Map;

/**
 * Told by BillingConnector about the store connection, purchases and prices (formatted, per feature).
 */
public interface BillingListener {
    void onBillingReady();

    void onBillingDisconnected();

    void onBillingPurchasesUpdated();

    void onBillingProductsUpdated(Map<Feature, String> prices);
}
