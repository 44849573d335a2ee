/*
 * Wraps a billing client for one activity and passes its results to a BillingUpdatesListener. The
 * constructor opens the connection, and only an OK setup notifies the listener and pushes the
 * currently owned purchases. buyItem remembers the item index and launches the flow for that entry
 * of ITEM_PURCHASE. The purchase result arrives in onPurchasesUpdated, which forwards OK lists and
 * reports anything else for the remembered index to the optional callback.
 */
package cyralia.com.vna.common;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingManager implements BillingClient.PurchasesUpdatedListener {
    private Activity mActivity;
    private BillingClient mBillingClient;
    private BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Stays -1 until the setup callback runs, so callers can tell "not connected yet" from a real
     * response code.
     */
    private int mBillingClientResponseCode = -1;
    /**
     * Only the latest buyItem index is kept, so a second buy before the first result makes a
     * failure report the later index.
     */
    private int mIndex;

    Payment.OnCallback mCallback;

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        this.mActivity = activity;
        this.mBillingUpdatesListener = updatesListener;
        mBillingClient = new BillingClient(mActivity, this);
        mBillingClient.startConnection(new BillingClient.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Stored before the OK check so that failed setup codes stay visible too.
                mBillingClientResponseCode = responseCode;
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    queryPurchases();
                }
            }
        });
    }

    public void setmCallback(Payment.OnCallback mCallback) {
        this.mCallback = mCallback;
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public void queryPurchases() {
        mBillingUpdatesListener.onPurchasesUpdated(mBillingClient.queryPurchases());
    }

    public void buyItem(int index) {
        // Set before launching so a failed result can name the item; the index must lie within
        // ITEM_PURCHASE.
        mIndex = index;
        mBillingClient.launchBillingFlow(mActivity, VariableCommon.ITEM_PURCHASE[index]);
    }

    public void consumeAsync(String token) {
        mBillingClient.consumeAsync(token, new BillingClient.ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                // The listener takes the token first and the code second, the reverse of this
                // callback.
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else {
            Log.d(VariableCommon.LOG_TAG, "Purchase not completed: " + responseCode);
            if (mCallback != null) {
                // Any non-OK code, e.g. USER_CANCELED, ends here; without a callback the failure
                // is only logged.
                mCallback.onFail(mIndex);
            }
        }
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
