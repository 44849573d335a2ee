/*
 * Gives an activity shared helpers: a network check, styling of one or two text views from saved
 * preferences, and a full-screen interstitial ad. Building the helper starts loading an ad at
 * once, so onShowInterstitial can only show one after that load has finished. After each shown ad
 * is closed, a fresh one is requested so the next call can find one ready. onGetDataSetting reads
 * three string preferences and maps each known name to a size, a font loaded from assets, or a
 * colour. Anything it does not recognise falls back to a default.
 */
package cyralia.com.vna.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cyralia.com.vna.commonmistakesenglish.R;

public class FunctionCommon {
    /**
     * Activity the helper was built with. It supplies resource strings, font assets and the ad
     * context, while the methods' own activity parameters serve only the network check and the
     * preference lookup.
     */
    private Activity mActivity;
    /**
     * Single ad instance reused across shows. It is created in the constructor and reloaded after
     * each close.
     */
    private InterstitialAd mInterstitialAd;

    public FunctionCommon(Activity activity) {
        this.mActivity = activity;

        // Loading starts here so an ad may be ready by the first onShowInterstitial call; a call
        // made before loading completes shows nothing.
        onAdsFullView();
    }

    /**
     * Returns true as soon as any network reported by the connectivity service is in the CONNECTED
     * state. A null service or a null network list gives false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * Applies the size to txt1 only, but the font and colour to txt1 and also to txt2 when it is
     * not null. Unset preferences default to size 16, style Default and colour Default.
     */
    public void onGetDataSetting(Activity activity, TextView txt1, TextView txt2){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        String fontSize = sp.getString(mActivity.getString(R.string.key_font_size), "16");
        String fontStyle = sp.getString(mActivity.getString(R.string.key_font_style), "Default");
        String fontColor = sp.getString(mActivity.getString(R.string.key_font_color), "Default");

        // The stored string becomes the size in setTextSize's default scaled unit, so a saved "18"
        // gives 18. A non-integer string makes parseInt throw NumberFormatException.
        txt1.setTextSize(Integer.parseInt(fontSize));
        // Any style name not matched below, including Default, keeps the system default typeface.
        Typeface font1 = Typeface.DEFAULT;
        if (fontStyle.equals("Advert Black")) {
            // Each match loads a new Typeface from the app's assets folder on every call. The path
            // must name an existing asset exactly, or loading fails.
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AdvertBlack.otf");
        } else if (fontStyle.equals("Aller Display")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AllerDisplay.ttf");
        } else if (fontStyle.equals("Avance Bold Italic")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AvanceBoldItalic.otf");
        } else if (fontStyle.equals("Base Futara")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");
        }  else if (fontStyle.equals("Chalk Hand Lettering")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/ChalkHandLettering.ttf");
        } else if (fontStyle.equals("Chunk Five")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/ChunkFive.otf");
        } else if (fontStyle.equals("Josefin Sans")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/JosefinSans.ttf");
        } else if (fontStyle.equals("Lato Bold")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/LatoBold.ttf");
        } else if (fontStyle.equals("Lato Regular")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/LatoRegular.ttf");
        } else if (fontStyle.equals("League Gothic")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/LeagueGothic.otf");
        }  else if (fontStyle.equals("Lobster Two")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/LobsterTwo.otf");
        }  else if (fontStyle.equals("Montserrat Regular")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/MontserratRegular.otf");
        } else if (fontStyle.equals("Open Sans Semibold")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/OpenSansSemibold.ttf");
        } else if (fontStyle.equals("Oswald Regular")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/OswaldRegular.ttf");
        }  else if (fontStyle.equals("Poppins Bold")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/PoppinsBold.otf");
        }  else if (fontStyle.equals("Poppins Regular")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/PoppinsRegular.otf");
        }  else if (fontStyle.equals("Quadra Bold")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/QuadraBold.ttf");
        }  else if (fontStyle.equals("Quicksand Regular")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/QuicksandRegular.otf");
        }  else if (fontStyle.equals("Raleway Regular")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/RalewayRegular.ttf");
        }  else if (fontStyle.equals("Roboto Bold")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/RobotoBold.ttf");
        }  else if (fontStyle.equals("Roboto Regular")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/RobotoRegular.ttf");
        } else  if (fontStyle.equals("Seaside Resort")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/SeasideResort.ttf");
        } else  if (fontStyle.equals("Source Sans Pro")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/SourceSansPro.otf");
        } else  if (fontStyle.equals("Titillium Regular")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/TitilliumRegular.otf");
        } else  if (fontStyle.equals("Tokyo One Solid")) {
            font1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/TokyoOneSolid.otf");
        }
        // The chosen typeface is shared by both views, so they always end up with the same font.
        txt1.setTypeface(font1);
        if (txt2 != null){
            txt2.setTypeface(font1);
        }
        // Colour names are compared case-sensitively. Any other value, including the Default
        // preference, falls through to black.
        if (fontColor.equals("White")){
            txt1.setTextColor(Color.WHITE);
            if (txt2 != null){
                txt2.setTextColor(Color.WHITE);
            }
        } else if (fontColor.equals("Red")){
            txt1.setTextColor(Color.RED);
            if (txt2 != null){
                txt2.setTextColor(Color.RED);
            }
        } else if (fontColor.equals("Blue")){
            txt1.setTextColor(Color.BLUE);
            if (txt2 != null){
                txt2.setTextColor(Color.BLUE);
            }
        } else if (fontColor.equals("Dark Green")){
            // Colours without a Color constant are given as hex RGB strings and parsed on each
            // call.
            txt1.setTextColor(Color.parseColor("#006400"));
            if (txt2 != null){
                txt2.setTextColor(Color.parseColor("#006400"));
            }
        } else if (fontColor.equals("Saddle Brown")){
            txt1.setTextColor(Color.parseColor("#8B4513"));
            if (txt2 != null){
                txt2.setTextColor(Color.parseColor("#8B4513"));
            }
        } else if (fontColor.equals("Orange Red")){
            txt1.setTextColor(Color.parseColor("#FF4500"));
            if (txt2 != null){
                txt2.setTextColor(Color.parseColor("#FF4500"));
            }
        } else if (fontColor.equals("Blue Violet")){
            txt1.setTextColor(Color.parseColor("#8A2BE2"));
            if (txt2 != null){
                txt2.setTextColor(Color.parseColor("#8A2BE2"));
            }
        } else if (fontColor.equals("Deep Pink")){
            txt1.setTextColor(Color.parseColor("#FF1493"));
            if (txt2 != null){
                txt2.setTextColor(Color.parseColor("#FF1493"));
            }
        } else if (fontColor.equals("Navy Blue")){
            txt1.setTextColor(Color.parseColor("#000080"));
            if (txt2 != null){
                txt2.setTextColor(Color.parseColor("#000080"));
            }
        } else {
            txt1.setTextColor(Color.BLACK);
            if (txt2 != null){
                txt2.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Creates the interstitial with the ad unit id taken from resources and starts an asynchronous
     * load with a plain request.
     */
    private void onAdsFullView() {
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(mActivity.getString(R.string.ads_full));
        AdRequest adRequestFull = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestFull);
    }

    /**
     * Does nothing when no ad has loaded yet, so callers may invoke it at any time; it does not
     * queue a show for later.
     */
    public void onShowInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The listener is attached after show. On close it requests a new ad, so a later call
            // can find one loaded.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            });
        }
    }
}
