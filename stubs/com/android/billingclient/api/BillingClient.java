/*
 * Stand-in for Play Billing's client, a billing service that is not served here. It connects with OK and
 * answers unpaid: a launched purchase comes back cancelled with no purchase, unless a test's own call to
 * setApproving(true) makes it approve. An approved purchase is owned until it is consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface BillingClientStateListener {
        void onBillingSetupFinished(int responseCode);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(int responseCode, String purchaseToken);
    }

    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sApproving;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** Only a test calls this. */
    public static void setApproving(boolean approving) {
        sApproving = approving;
    }

    public void startConnection(BillingClientStateListener listener) {
        mHandler.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void launchBillingFlow(Activity activity, String sku) {
        if (!sApproving) {
            mHandler.post(() -> mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
            return;
        }
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
        sOwned.add(purchase);
        mHandler.post(() -> mListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase)));
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<>(sOwned);
    }

    public void consumeAsync(String token, ConsumeResponseListener listener) {
        boolean owned = sOwned.removeIf(purchase -> purchase.getPurchaseToken().equals(token));
        mHandler.post(() -> listener.onConsumeResponse(owned ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, token));
    }

    public void endConnection() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
