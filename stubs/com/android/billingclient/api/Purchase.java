/* Stand-in for Play Billing's purchase: an item's sku and the token that consumes it. */
package com.android.billingclient.api;

public class Purchase {
    private final String mSku;
    private final String mPurchaseToken;

    /**
     * Play Billing's Purchase is built from purchase JSON and a signature.
     */
    public Purchase(String sku, String purchaseToken) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }
}
