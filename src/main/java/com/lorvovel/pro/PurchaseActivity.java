/*
 * Resolves the feature from the intent and builds the unlock screen. It then registers itself with
 * the shared billing connector and starts the connection. The connector's callbacks update the
 * status text, the buy button's enabled state and its price label. The screen is unregistered in
 * onDestroy.
 */
package com.lorvovel.pro;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

import java.util.Map;

/**
 * Unlock screen for the feature named by the "product_id" extra: shows its price when the store
 * gives one and starts the store's purchase flow through BillingConnector.
 */
public class PurchaseActivity extends AppCompatActivity implements BillingListener {
    public Feature feature;
    public TextView statusText;
    public Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feature = Feature.fromProductId(getIntent().getStringExtra("product_id"));
        // An unknown or missing product id closes the screen before any view or listener is set
        // up.
        if (feature == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_purchase);
        ((TextView) findViewById(R.id.purchaseTitle)).setText(featureTitle());
        statusText = findViewById(R.id.purchaseStatus);
        buyButton = findViewById(R.id.buyButton);
        buyButton.setOnClickListener(v -> {
            // Any launch result other than OK leaves the button enabled and shows the unavailable
            // message.
            if (BillingConnector.INSTANCE.launchPurchase(this, feature) != BillingClient.BillingResponseCode.OK) {
                statusText.setText(R.string.unavailable);
            }
        });
        BillingConnector.INSTANCE.addPurchase(this);
        BillingConnector.INSTANCE.startConnection();
        // Called once directly so an owned or pending state shows before the connector reports any
        // update.
        onBillingPurchasesUpdated();
    }

    @Override
    protected void onDestroy() {
        BillingConnector.INSTANCE.removePurchase(this);
        super.onDestroy();
    }

    private String featureTitle() {
        return getString(feature == Feature.VIDEO_RENDERER ? R.string.video_render : R.string.photo_render);
    }

    @Override
    public void onBillingReady() {
        // Clears an earlier unavailable message once the connection is up.
        statusText.setText(null);
    }

    @Override
    public void onBillingDisconnected() {
        statusText.setText(R.string.unavailable);
    }

    // Owned: nothing left to buy; pending: the store is still processing the payment.
    @Override
    public void onBillingPurchasesUpdated() {
        boolean owned = BillingConnector.INSTANCE.supportsInApp(feature);
        // Owned is checked first, so it wins over pending; when neither holds, the status text is
        // left as it was.
        if (owned) {
            statusText.setText(R.string.purchased);
        } else if (BillingConnector.INSTANCE.supportsSubscription(feature)) {
            statusText.setText(R.string.purchase_pending);
        }
        // Only the owned state disables the button; a pending purchase leaves it pressable.
        buyButton.setEnabled(!owned);
    }

    @Override
    public void onBillingProductsUpdated(Map<Feature, String> prices) {
        String price = prices.get(feature);
        // Without a store price, the button keeps the text from its layout.
        if (price != null) {
            buyButton.setText(getString(R.string.unlock_with_price, featureTitle(), price));
        }
    }
}
