/*
 * Receives billing callbacks and turns finished purchases into app outcomes. onPurchasesUpdated
 * sends each donate or noads purchase for consumption and records that product's position in the
 * index field. onConsumeFinished later reads that same field to decide what succeeded. It stores a
 * no-ads flag when index is 1 and reports the result to the optional callback. Because index is a
 * single field, a result reports the position set by the most recent purchase handled.
 */
package cyralia.com.vna.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import cyralia.com.vna.data.PreferenceData;

import java.util.List;

public class Payment implements BillingManager.BillingUpdatesListener {
    public BillingProvider mActivity;
    public Activity mContext;
    /**
     * Position in VariableCommon.ITEM_PURCHASE of the product last sent for consumption; it is
     * read when consumption finishes.
     */
    public int index;

    /**
     * Optional. When it is null, results are only logged and the no-ads flag is not stored.
     */
    OnCallback mCallback;

    public void setmCallback(OnCallback mCallback) {
        this.mCallback = mCallback;
    }

    public Payment(BillingProvider act, Activity context) {
        this.mActivity = act;
        this.mContext = context;
    }

    @Override
    public void onBillingClientSetupFinished() {
        Log.d("vna_high", "onBillingClientSetupFinished");
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        Log.d("vna_high", "Consumption finished. Purchase token: " + token + ", result: " + result);

        final Bundle bundle = new Bundle();
        bundle.putInt("itemId", index);

        // On success, a no-ads preference is stored when index is 1, then the index is passed to
        // onSuccess; any other response code goes to onFail.
        if (result == BillingClient.BillingResponse.OK) {
            Log.d("vna_high", "DONATE SUCCESS!");
            if (mCallback != null) {
                if (index == 1){
                    PreferenceData mPreferenceData = new PreferenceData(mContext);
                    mPreferenceData.addNoAds("noads",1);
                }
                mCallback.onSuccess(index);
            }
        } else {
            Log.d("vna_high", "DONATE FAIL! " + result);
            if (mCallback != null) {
                mCallback.onFail(index);
            }
        }

        Log.d("vna_high", "End consumption flow.");
    }

    public interface OnCallback {

        public void onSuccess(int index);

        public void onFail(int index);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // Purchases of products other than donate and noads are left unconsumed and do not change
        // index.
        for (Purchase purchase : purchases) {

            Bundle bundle = new Bundle();
            bundle.putInt("itemId", index);

            switch (purchase.getSku()) {
                case "donate":
                    index = getIndex("donate");
                    mActivity.getBillingManager().consumeAsync(purchase.getPurchaseToken());
                    break;
                case "noads":
                    index = getIndex("noads");
                    mActivity.getBillingManager().consumeAsync(purchase.getPurchaseToken());
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Linear search of ITEM_PURCHASE that returns the first matching position. It returns 0 when
     * the name is absent, which cannot be told apart from a match at position 0.
     */
    public int getIndex(String name) {
        int index = 0;
        for (int i = 0; i < VariableCommon.ITEM_PURCHASE.length; i++) {
            if (name.equals(VariableCommon.ITEM_PURCHASE[i])) {
                index = i;
                break;
            }
        }
        return index;
    }
}
