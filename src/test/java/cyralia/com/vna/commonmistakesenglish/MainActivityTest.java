/*
 * Robolectric tests that drive MainActivity through its views. They cover the topic list and its
 * row colours, the search bar's filter, font settings saved through SettingActivity, and the side
 * menu built on the ResideMenu stub. They also cover the rate dialog, the no-ads purchase and the
 * ad banner. The shared helpers do three jobs: idle() runs posted work, row() reads a row as
 * "number title", and a walk of the window's view tree finds menu items. RulesTest and
 * DetailActivityTest reuse idle() and row(). The billing stub keeps its approval flag and owned
 * purchases in statics, so unpaid() turns approval off after each test. Paid state is read back
 * through PreferenceData: 1 once ads are removed, -1 otherwise.
 */
package cyralia.com.vna.commonmistakesenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cyralia.com.vna.data.PreferenceData;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Store address that both the Rate menu item and the rate dialog's OK button are expected to
     * open.
     */
    private static final String MARKET = "market://details?id=cyralia.com.vna.commonmistakesenglish";

    @After
    public void unpaid() {
        BillingClient.setApproving(false);
    }

    /* Lets every looper run what is due, and the main one over the next frames too. */
    public static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String row(ListAdapter adapter, int position) {
        // Inflates a fresh row with no recycled view and no parent, so rows not laid out yet can
        // still be read.
        View row = adapter.getView(position, null, null);
        // Joins number and title with one space, for example "01 Its or It's".
        return ((TextView) row.findViewById(R.id.txt_row_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_row_tittle)).getText();
    }

    /**
     * Depth-first walk that collects every ResideMenuItem in child order. It does not descend into
     * an item once found. The stub adds its left menu layout before its right one, so left items
     * come first.
     */
    private static void menuItems(View view, List<View> items) {
        if (view instanceof ResideMenuItem) {
            items.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                menuItems(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }

    private static String title(View item) {
        // In the stub, a titled item's second child is its TextView. An item with fewer than two
        // children, such as one built with ResideMenuItem(Context) alone, gives an empty title.
        return item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1
                ? ((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString() : "";
    }

    /* Taps the menu icon and gives the side menu's items in order. */
    private static List<View> openMenu(Activity activity) {
        activity.findViewById(R.id.img_bar_menu).performClick();
        List<View> items = new ArrayList<>();
        // The walk starts at the decor view because the menu attaches itself there, beside the
        // content rather than inside it.
        menuItems(activity.getWindow().getDecorView(), items);
        return items;
    }

    /* Opens the side menu and taps the item with that title. */
    static void tapMenu(Activity activity, String title) {
        // Every item whose title matches is clicked. A title that matches nothing clicks nothing
        // and does not fail.
        for (View item : openMenu(activity)) {
            if (title(item).equals(title)) {
                item.performClick();
            }
        }
        // Runs the posted work the tap caused, so toasts and stored values are in place before the
        // caller asserts.
        idle();
    }

    private static int noAds(Activity activity) {
        // -1 means nothing is stored. 1 means the ads were removed, as the purchase tests below
        // show.
        return new PreferenceData(activity).getNoAds("noads");
    }

    @Test
    public void browseListsTheTopicsInAlternatingRows() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.lst_main);

        // Ten topics, numbered 01 to 10 with two digits.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("01 Its or It's", row(list.getAdapter(), 0));
        assertEquals("10 Advice or Advise", row(list.getAdapter(), 9));
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        int unPress = activity.getResources().getColor(R.color.colorButtonUnPress);
        // Only the first four rows are checked, since getChildAt returns only rows the ListView
        // has laid out. Even rows use colorPrimary and odd rows colorButtonUnPress: row 0 is
        // primary and row 1 is unPress.
        for (int i = 0; i < 4; i++) {
            View background = list.getChildAt(i).findViewById(R.id.view_row_main);
            assertEquals(i % 2 == 0 ? primary : unPress, ((ColorDrawable) background.getBackground()).getColor());
        }
    }

    @Test
    public void searchFiltersClearsAndGoesBack() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.lst_main);
        EditText search = activity.findViewById(R.id.edt_bar_search);
        View delete = activity.findViewById(R.id.img_bar_delete);

        // The search icon swaps the bars: the second bar, holding the search field, shows and the
        // first bar hides.
        activity.findViewById(R.id.img_bar_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlt_bar_second).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlt_bar_first).getVisibility());

        search.setText("your");
        // Filtering runs through the adapter's Filter, whose results are published later, so the
        // count is read only after idling.
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("02 Your or You're", row(list.getAdapter(), 0));
        // The delete icon appears only while the search text is non-empty.
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Delete must clear the text, hide itself and bring back all 10 rows together.
        delete.performClick();
        idle();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(10, list.getAdapter().getCount());

        search.setText("lose");
        idle();
        assertEquals(1, list.getAdapter().getCount());
        // Emptying the field by typing restores the full list too, not only the delete icon.
        search.setText("");
        idle();
        assertEquals(10, list.getAdapter().getCount());

        search.setText("lose");
        idle();
        // Back is pressed with "lose" still typed. The list must still return to 10 rows, so back
        // has to reset the filter as well as the bars.
        activity.findViewById(R.id.img_bar_back).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlt_bar_first).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlt_bar_second).getVisibility());
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void fontSettingsAreSavedAndTakenByTheTitles() {
        // Keeps the controller so the main screen can be paused and resumed around the settings
        // screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.img_bar_setting).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        // Mirrors the lifecycle of leaving for settings and coming back. The titles are checked
        // only after resume, so the new font settings must take effect there.
        main.pause();
        PreferenceActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ((ListPreference) settings.findPreference(settings.getString(R.string.key_font_size))).setValue("20");
        ((ListPreference) settings.findPreference(settings.getString(R.string.key_font_style))).setValue("Lato Bold");
        ((ListPreference) settings.findPreference(settings.getString(R.string.key_font_color))).setValue("Red");
        main.resume();
        idle();

        ListView list = main.get().findViewById(R.id.lst_main);
        TextView title = list.getChildAt(0).findViewById(R.id.txt_row_tittle);
        // Converts 20 sp to pixels with the display metrics. At density 1 and font scale 1 this is
        // 20 px.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, settings.getResources().getDisplayMetrics());
        assertEquals(size, title.getTextSize(), 0.01);
        // Only checks that some non-default typeface was applied, not which font file.
        assertNotSame(Typeface.DEFAULT, title.getTypeface());
        assertEquals(Color.RED, title.getCurrentTextColor());
    }

    @Test
    public void sideMenuOpensWithItsItemsAndEachItemWorks() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        ImageView menuIcon = activity.findViewById(R.id.img_bar_menu);
        List<View> items = openMenu(activity);
        List<String> titles = new ArrayList<>();
        for (View item : items) {
            titles.add(title(item));
        }
        // Six items in this order. The fourth has no title.
        assertEquals(List.of("Home", "Rate", "More", "", "No Ads", "Exit"), titles);
        // An item's parent is one side's LinearLayout, and that layout's parent is the ResideMenu
        // itself.
        View menu = (View) items.get(0).getParent().getParent();
        assertTrue(menu instanceof ResideMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // While the menu is open, the menu icon shows img_menu_off.
        assertEquals(R.drawable.img_menu_off, shadowOf(menuIcon.getDrawable()).getCreatedFromResId());

        // Tapping Home closes the menu, and the icon goes back to img_menu_on.
        items.get(0).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(R.drawable.img_menu_on, shadowOf(menuIcon.getDrawable()).getCreatedFromResId());

        // Robolectric starts the market intent without checking that any app handles it, so the
        // market URI is what gets started here.
        tapMenu(activity, "Rate");
        assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());
        tapMenu(activity, "More");
        assertEquals("https://play.google.com/store/apps/developer?id=Example Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Exit moves the task to the back instead of finishing the activity.
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        tapMenu(activity, "Exit");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // The web fallback uses http and the package name read at run time.
        String page = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser only for the web page's intent. With checkActivities(true),
        // Robolectric throws ActivityNotFoundException for the unresolved market intent, which
        // forces the fallback path.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        tapMenu(activity, "Rate");
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheRateDialog() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        // Back does not leave the app directly. It shows the rate dialog first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Later closes the dialog and moves the task back without starting any activity.
        dialog.findViewById(R.id.btn_rate_later).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // A second back press shows a new dialog, and its OK button opens the market page.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_ok).performClick();
        assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void noAdsRemovesTheAdsOncePaid() {
        // Approval must be on before the activity launches the flow, because the stub decides at
        // launch.
        BillingClient.setApproving(true);
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        tapMenu(activity, "No Ads");
        assertEquals("Removed Ads", ShadowToast.getTextOfLatestToast());
        // The no-ads value is stored as 1 once the purchase is accepted.
        assertEquals(1, noAds(activity));

        // A new activity reads the stored value at start. It hides the banner and refuses a second
        // No Ads purchase with a toast.
        Activity next = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, next.findViewById(R.id.frm_ad_view).getVisibility());
        tapMenu(next, "No Ads");
        assertEquals("The ads has been removed. The function can not use", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAdsUnpaidFailsAndKeepsTheAds() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // Without approval the stub answers USER_CANCELED with no purchase. The app shows "Donate
        // Fail" and stores nothing.
        tapMenu(activity, "No Ads");
        assertEquals("Donate Fail", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, noAds(activity));
    }

    @Test
    public void bannerShowsAndSlidesInWhileANetworkIsUp() {
        // Only create() runs, so the banner and its slide-in animation are checked as onCreate
        // leaves them.
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        View banner = activity.findViewById(R.id.frm_ad_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getAnimation());
    }

    @Test
    public void bannerHidesWithoutANetwork() {
        // Turns the default network off before the activity exists, so its network check at start
        // sees no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.frm_ad_view).getVisibility());
    }

    @Test
    public void resumeRestoresAnOwnedPurchase() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        // Approval is turned on only after setup, so the only purchase is the explicit launch
        // below. Its empty listener stores nothing, and the stub keeps the purchase as owned.
        BillingClient.setApproving(true);
        new BillingClient(activity, (responseCode, purchases) -> { }).launchBillingFlow(activity, "noads");
        idle();
        assertEquals(-1, noAds(activity));

        // After the pause and resume, the activity finds the owned noads purchase in the stub and
        // applies it: a toast is shown and 1 is stored.
        controller.pause().resume();
        idle();
        assertEquals("Removed Ads", ShadowToast.getTextOfLatestToast());
        assertEquals(1, noAds(activity));
    }
}
