/*
 * Home screen: a ListView of entries built by MainData into a MainAdapter, a custom action bar
 * that swaps between a title row and a search row, a left slide-out ResideMenu, a banner ad and
 * the purchase flow. Typing in the search box filters through the adapter's filter, while the back
 * and delete icons rebuild the adapter from the full data. Interstitials are shown before many
 * navigation actions whenever the no-ads preference reads -1. Pressing back opens a rate dialog
 * whose buttons both send the task to the background. Payment and BillingManager are wired as in
 * the detail screen, with purchases queried again on resume.
 */
package cyralia.com.vna.commonmistakesenglish;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import cyralia.com.vna.adapter.MainAdapter;
import cyralia.com.vna.common.BillingManager;
import cyralia.com.vna.common.BillingProvider;
import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.common.Payment;
import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.data.MainData;
import cyralia.com.vna.data.PreferenceData;
import cyralia.com.vna.model.MainModel;

import java.util.ArrayList;

/**
 * Also serves as the click listener for the reside menu items; onClick tells them apart by
 * reference identity.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Payment.OnCallback,
        BillingProvider {

    private Typeface mTypeFontBase, mTypeRoboto;
    private InputMethodManager mInputMethodManager;
    private Activity mActivity;
    private ArrayList<MainModel> mArrMains;
    private Payment mPayment;
    private BillingManager mBillingManager;

    private ResideMenu mResideMenu;
    private ResideMenuItem mItemHome, mItemRate, mItemMore, mItemSpace, mItemNoAds, mItemExit;
    private MainAdapter mAdapterMain;
    private MainData mMainData;

    private View mView;
    private RelativeLayout mRltFirst, mRltSecond;
    private ImageView mImgBarMenu, mImgBarSearch, mImgBarBack, mImgBarDelete, mImgSetting;
    private EditText mEdtSearch;
    private TextView mTxtBarApp;
    private ListView mLstMain;
    private FrameLayout mFrmAds;
    private AdView mAdView;

    private FunctionCommon mFunctionCommon;
    private PreferenceData mPreData;

    /**
     * Swaps the menu icon to its off image while the menu is open and back to on when it closes.
     */
    private ResideMenu.OnMenuListener onMenuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            mImgBarMenu.setImageResource(R.drawable.img_menu_off);
        }

        @Override
        public void closeMenu() {
            mImgBarMenu.setImageResource(R.drawable.img_menu_on);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters: onSetupResideMenu assigns mActivity, which onGetForWidget uses for fonts
        // and helpers; onSetupAdapter needs mLstMain; the search watcher filters mAdapterMain.
        onActionBarCustom();
        onSetupResideMenu();
        onGetForWidget();
        onSetupAdapter();
        onEventForWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard through the root view's window token so it does not stay up
        // after the screen is left.
        View view = MainActivity.this.getWindow().getDecorView().getRootView();
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the existing adapter, so the list redraws from whatever contents, filtered or
        // not, that adapter currently holds.
        mAdapterMain.notifyDataSetChanged();
        mLstMain.setAdapter(mAdapterMain);
        if (mBillingManager != null
                && mBillingManager.getBillingClientResponseCode() == 0) {
            mBillingManager.queryPurchases();
        }
    }

    @Override
    public void onDestroy() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; it always shows the rate dialog.
        onShowRate();
    }

    /* ACTION BAR CUSTOM */
    private void onActionBarCustom() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        mView = getSupportActionBar().getCustomView();
    }

    /* SETUP RESIDE MENU */
    private void onSetupResideMenu() {
        mActivity = MainActivity.this;
        mResideMenu = new ResideMenu(this);
        mResideMenu.setBackground(R.drawable.menu_background);
        mResideMenu.attachToActivity(this);
        mResideMenu.setMenuListener(onMenuListener);
        // The content is drawn at 0.6 scale while the menu is open.
        mResideMenu.setScaleValue(0.6f);

        mItemHome = new ResideMenuItem(mActivity, R.drawable.img_home, "Home");
        mItemRate = new ResideMenuItem(mActivity, R.drawable.img_rate, "Rate");
        mItemMore = new ResideMenuItem(mActivity, R.drawable.img_more, "More");
        // A blank item with no listener, used only as a gap before No Ads and Exit.
        mItemSpace = new ResideMenuItem(mActivity);
        mItemNoAds = new ResideMenuItem(mActivity, R.drawable.no_ads, "No Ads");
        mItemExit = new ResideMenuItem(mActivity, R.drawable.img_exit, "Exit");

        mItemHome.setOnClickListener(this);
        mItemRate.setOnClickListener(this);
        mItemMore.setOnClickListener(this);
        mItemNoAds.setOnClickListener(this);
        mItemExit.setOnClickListener(this);

        mResideMenu.addMenuItem(mItemHome, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemRate, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemMore, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemSpace, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemNoAds, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemExit, ResideMenu.DIRECTION_LEFT);

        // Both swipe directions are disabled, so swiping never opens the menu; the menu icon is
        // the way in.
        mResideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        mResideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
    }

    /* GET FOR WIDGET */
    private void onGetForWidget() {
        mMainData = new MainData();
        // A placeholder; onSetupAdapter replaces it with the loaded list.
        mArrMains = new ArrayList<>();

        mTypeFontBase = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");
        mTypeRoboto = Typeface.createFromAsset(mActivity.getAssets(), "fonts/RobotoRegular.ttf");

        mRltFirst = mView.findViewById(R.id.rlt_bar_first);
        mRltSecond = mView.findViewById(R.id.rlt_bar_second);
        mImgBarMenu = mView.findViewById(R.id.img_bar_menu);
        mImgBarSearch = mView.findViewById(R.id.img_bar_search);
        mImgSetting = mView.findViewById(R.id.img_bar_setting);
        mImgBarBack = mView.findViewById(R.id.img_bar_back);
        mImgBarDelete = mView.findViewById(R.id.img_bar_delete);
        mEdtSearch = mView.findViewById(R.id.edt_bar_search);
        mTxtBarApp = mView.findViewById(R.id.txt_bar_app);
        mLstMain = findViewById(R.id.lst_main);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mTxtBarApp.setTypeface(mTypeFontBase);
        mEdtSearch.setTypeface(mTypeRoboto);

        mFrmAds = findViewById(R.id.frm_ad_view);
        mAdView = findViewById(R.id.ad_view_main);

        mFunctionCommon = new FunctionCommon(mActivity);
        mPreData = new PreferenceData(mActivity);

        onAdsView();

        // The same gating as the detail screen: the banner slides in only when no no-ads purchase
        // is recorded (-1) and the network is available.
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

        mPayment = new Payment(this, this);
        mPayment.setmCallback(this);

        mBillingManager = new BillingManager(this, mPayment);
        mBillingManager.setmCallback(this);
    }

    /* EVENT FOR WIDGET */
    private void onEventForWidget() {
        // Selecting the title lets a marquee-ellipsized TextView scroll.
        mTxtBarApp.setSelected(true);
        mImgBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any interstitial is requested before the menu slides open.
                if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                    mFunctionCommon.onShowInterstitial();
                }
                mResideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        mImgBarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                    mFunctionCommon.onShowInterstitial();
                }
                // Switches the bar to the search row, focuses the field and forces the keyboard
                // open.
                mRltSecond.setVisibility(View.VISIBLE);
                mRltFirst.setVisibility(View.GONE);
                mEdtSearch.requestFocus();
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        mImgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoToSettings();
            }
        });

        mImgBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving search restores the title row, hides the keyboard and rebuilds the
                // adapter from the full data, dropping any filter; the typed text is not cleared.
                if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                    mFunctionCommon.onShowInterstitial();
                }
                mRltFirst.setVisibility(View.VISIBLE);
                mRltSecond.setVisibility(View.GONE);
                View view = MainActivity.this.getWindow().getDecorView().getRootView();
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                onSetupAdapter();
            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the delete icon and binds its listener again on every
                // change; empty text hides it. Either way the adapter filters on the current text,
                // e.g. typing "ab" filters by "ab".
                if (!s.toString().equals("")) {
                    mImgBarDelete.setVisibility(View.VISIBLE);
                    mImgBarDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                                mFunctionCommon.onShowInterstitial();
                            }
                            // Clearing the text fires onTextChanged again, which hides the icon
                            // and filters with an empty string, before onSetupAdapter replaces the
                            // adapter anyway.
                            mEdtSearch.setText("");
                            mEdtSearch.requestFocus();
                            onSetupAdapter();
                        }
                    });
                } else {
                    mImgBarDelete.setVisibility(View.GONE);
                }
                mAdapterMain.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /* SETUP ADAPTER */
    private void onSetupAdapter() {
        // Each call reloads entries from MainData and builds a new adapter, so any earlier filter
        // state is discarded.
        mArrMains = mMainData.getMainLists(mActivity);
        mAdapterMain = new MainAdapter(mActivity, mArrMains);
        mAdapterMain.notifyDataSetChanged();
        mLstMain.setAdapter(mAdapterMain);
    }

    /* EVENT FOR RESIDE MENU ON CLICK */
    @Override
    public void onClick(View v) {
        // Home only closes the menu, after an optional interstitial; mItemSpace has no listener
        // and never reaches here.
        if (v == mItemHome) {
            if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                mFunctionCommon.onShowInterstitial();
            }
            mResideMenu.closeMenu();
        } else if (v == mItemRate) {
            onRateForApp();
        } else if (v == mItemMore) {
            onMoreApps();
        } else if (v == mItemNoAds) {
            if (mBillingManager != null) {
                // The no-ads item is bought (buyItem(1)) only while the preference still reads -1;
                // otherwise a toast says the ads are already removed.
                if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                    mBillingManager.buyItem(1);
                } else {
                    Toast.makeText(mActivity, "The ads has been removed. The function can not use", Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else if (v == mItemExit) {
            // Exit sends the task to the background instead of finishing the activity.
            moveTaskToBack(true);
        }
    }

    /* ADS VIEW */
    private void onAdsView() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /* SHOW RATE */
    private void onShowRate() {
        // Builds the back-press dialog; requestFeature for no title must come before
        // setContentView, as Android requires.
        final Dialog dialog = new Dialog(mActivity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_app);
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;

        TextView mTxtRateTitle = dialog.findViewById(R.id.txt_rate_title);
        TextView mTxtRateContent = dialog.findViewById(R.id.txt_rate_content);
        Button mBtnRateOk = dialog.findViewById(R.id.btn_rate_ok);
        Button mBtnRateLater = dialog.findViewById(R.id.btn_rate_later);

        mTxtRateTitle.setTypeface(mTypeFontBase);
        mTxtRateContent.setTypeface(mTypeRoboto);
        mBtnRateOk.setTypeface(mTypeRoboto);
        mBtnRateLater.setTypeface(mTypeRoboto);

        // The content text scrolls inside its TextView if it overflows.
        mTxtRateContent.setMovementMethod(new ScrollingMovementMethod());

        mTxtRateContent.setText("If you feel this app interesting " + "and well-experienced, please rate us 5 stars "
                + "for supporting us!\nFrom dev team with love :)");

        mBtnRateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok opens the store page, then dismisses and backgrounds the task; Later only
                // dismisses and backgrounds.
                onRateForApp();
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });

        mBtnRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });

        dialog.show();
    }

    /* GO TO SETTINGS */
    private void onGoToSettings() {
        startActivity(new Intent(mActivity, SettingActivity.class));
        if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
            mFunctionCommon.onShowInterstitial();
        }
    }

    /* RATE FOR APP */
    private void onRateForApp() {
        Uri mUri = Uri.parse("market://details?id=" + getPackageName());
        Intent mGoToMarket = new Intent(Intent.ACTION_VIEW, mUri);
        mGoToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(mGoToMarket);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    /* MORE APPS */
    private void onMoreApps() {
        Intent mIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Example Studio"));
        startActivity(mIntent);
    }

    @Override
    public void onSuccess(final int item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Item 1, the no-ads purchase, gets "Removed Ads"; any other item gets the donate
                // success text.
                if (item == 1) {
                    Toast.makeText(MainActivity.this, "Removed Ads", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, "Donate Success", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onFail(int item) {
        // The same failure text is shown whatever item failed, and it is shown without posting to
        // the UI thread.
        Toast.makeText(MainActivity.this, "Donate Fail", Toast.LENGTH_LONG).show();
    }

    @Override
    public BillingManager getBillingManager() {
        // Supplies the manager to callers that go through the BillingProvider interface.
        return mBillingManager;
    }
}
