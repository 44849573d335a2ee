/*
 * Shows one entry's HTML page from the app assets in a WebView, under a custom action bar with a
 * marquee title, a back icon and a donate icon that pulses until tapped. onCreate runs fixed setup
 * steps in order: the action bar view first, because widget lookup reads it, then the intent
 * model, because the title and page path read it. A Payment and a BillingManager are created
 * together, with the activity as callback for both and exposed through getBillingManager.
 * Purchases are queried again on resume and billing is released on destroy. The banner ad is shown
 * only when the no-ads preference reads -1 and the network is available.
 */
package cyralia.com.vna.commonmistakesenglish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cyralia.com.vna.common.BillingManager;
import cyralia.com.vna.common.BillingProvider;
import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.common.Payment;
import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.data.PreferenceData;
import cyralia.com.vna.model.MainModel;

public class DetailActivity extends AppCompatActivity implements Payment.OnCallback, BillingProvider {
    private Typeface mTypeFontBase;
    private Animation mZoomIn, mZoomOut;
    private Activity mActivity;
    private Payment mPayment;
    private BillingManager mBillingManager;

    private MainModel mMainModel;
    private WebSettings mWebSetting;

    private View mView;
    private ImageView mImgBarReturn;
    private ImageView mImgBarDonate;
    private TextView mTxtBarApp;
    private WebView mWebDetail;
    private FrameLayout mFrmAds;
    private AdView mAdView;

    private PreferenceData mPreData;
    private FunctionCommon mFunctionCommon;

    /**
     * Set once the donate icon is tapped; each zoom animation's end listener starts the other only
     * while this is false, so the pulse loop stops for good.
     */
    private boolean chkClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Order matters: mView from the action bar, mMainModel from the intent and the widgets
        // must all exist before the listeners and page load use them.
        onActionBarCustom();
        onGetIntentInit();
        onGetForWidget();
        onSetupAdapter();
        onEventForWidget();
        onLoadDataHtml();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchases are queried again each time the screen returns to the foreground, but only
        // while the manager reports client response code 0.
        if (mBillingManager != null
                && mBillingManager.getBillingClientResponseCode() == 0) {
            mBillingManager.queryPurchases();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view and the billing manager are released before super.onDestroy so neither
        // outlives the activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        super.onDestroy();
    }

    /* ACTION BAR CUSTOM */
    private void onActionBarCustom() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_detail);
        // mView holds the inflated bar layout; onGetForWidget finds the back, donate and title
        // views inside it, not in the content view.
        mView = getSupportActionBar().getCustomView();
    }

    /* GET INTENT INIT */
    private void onGetIntentInit() {
        Intent mIntent = getIntent();
        try {
            // If the bundle is missing or holds another type, the exception is swallowed and
            // mMainModel stays null.
            Bundle mBundle = mIntent.getBundleExtra(VariableCommon.VNA_DATA);
            mMainModel = (MainModel) mBundle.getSerializable(VariableCommon.VNA_OBJ);
        } catch (Exception e) {

        }
    }

    /* GET FOR WIDGET */
    private void onGetForWidget() {
        mActivity = DetailActivity.this;
        mTypeFontBase = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");

        mImgBarReturn = mView.findViewById(R.id.img_bar_return_detail);
        mImgBarDonate = mView.findViewById(R.id.img_bar_donate_detail);
        mTxtBarApp = mView.findViewById(R.id.txt_bar_app_detail);
        mTxtBarApp.setTypeface(mTypeFontBase);
        mWebDetail = findViewById(R.id.web_view_detail);
        mWebDetail.setBackgroundColor(Color.TRANSPARENT);
        mZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        mZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        chkClick = false;
        // Starts the pulse loop; the listeners that chain zoom-in and zoom-out are attached in
        // onEventForWidget.
        mImgBarDonate.startAnimation(mZoomIn);

        mPayment = new Payment(this, this);
        mPayment.setmCallback(this);

        // The billing manager wraps the same Payment instance, and this activity receives
        // callbacks from both.
        mBillingManager = new BillingManager(this, mPayment);
        mBillingManager.setmCallback(this);

        mFrmAds = findViewById(R.id.frm_ad_view_detail);
        mAdView = findViewById(R.id.ad_view_detail);

        mFunctionCommon = new FunctionCommon(mActivity);
        mPreData = new PreferenceData(mActivity);

        // The ad request is made even when the banner frame is hidden below.
        onAdsView();

        // A stored value of -1 means no no-ads purchase is recorded, so the banner slides in only
        // when the network is also available; otherwise the frame is gone.
        if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
            if (mFunctionCommon.isNetworkAvailable(mActivity)) {
                mFrmAds.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.silde_right);
                mFrmAds.startAnimation(animation);
            } else {
                mFrmAds.setVisibility(View.GONE);
            }
        } else {
            mFrmAds.setVisibility(View.GONE);
        }

    }

    /* SETUP ADAPTER */
    private void onSetupAdapter() {
        mWebSetting = mWebDetail.getSettings();
        mWebSetting.setBuiltInZoomControls(true);
        // JavaScript and built-in zoom are both enabled for the local asset pages.
        mWebDetail.getSettings().setJavaScriptEnabled(true);
    }

    /* EVENT FOR WIDGET */
    private void onEventForWidget() {
        // Selecting the title lets a marquee-ellipsized TextView scroll.
        mTxtBarApp.setSelected(true);
        mTxtBarApp.setText(mMainModel.getTitleMain());

        mZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Zoom-in ending starts zoom-out, and zoom-out ending starts zoom-in, giving an
                // endless pulse until chkClick is set.
                if (!chkClick) {
                    mImgBarDonate.startAnimation(mZoomOut);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!chkClick) {
                    mImgBarDonate.startAnimation(mZoomIn);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mImgBarDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the running animation and setting chkClick before buying means neither
                // end listener restarts the pulse.
                mImgBarDonate.clearAnimation();
                chkClick = true;
                if (mBillingManager != null) {
                    mBillingManager.buyItem(0);
                }
            }
        });

        mImgBarReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial is shown on the way out only while ads are not removed; finish
                // runs either way.
                if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                    mFunctionCommon.onShowInterstitial();
                }
                finish();
            }
        });
    }

    /* LOAD FILE */
    private void onLoadDataHtml() {
        try {
            mWebDetail.loadUrl("file:///android_asset/data/" + mMainModel.getHtmlMain() + ".html");
            mWebDetail.setWebViewClient(new WebViewController());
        } catch (Exception e) {

        }
    }

    /**
     * Loads every link the user follows inside this same WebView; returning true tells WebView the
     * navigation was already handled.
     */
    class WebViewController extends WebViewClient {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

    }

    /* ADS VIEW */
    private void onAdsView() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onSuccess(int item) {
        // The success toast is posted to the UI thread; the item value is not used on this screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DetailActivity.this, "Donate Success", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onFail(int item) {
        Toast.makeText(DetailActivity.this, "Donate Fail", Toast.LENGTH_LONG).show();
    }

    @Override
    public BillingManager getBillingManager() {
        // Supplies the manager to callers that go through the BillingProvider interface.
        return mBillingManager;
    }
}
