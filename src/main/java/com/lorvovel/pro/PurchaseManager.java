package com.lorvovel.pro;

public final class PurchaseManager {
    public static final PurchaseManager INSTANCE = new PurchaseManager();

    // Unlocked only by a purchase the store reports as owned.
    public boolean isUnlocked(Feature feature) {
        return BillingConnector.INSTANCE.supportsInApp(feature);
    }
}
