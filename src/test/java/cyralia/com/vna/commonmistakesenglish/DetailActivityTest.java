/*
 * Robolectric tests of the detail screen. Each test reaches the screen the way a user does: it
 * taps a row on the main list and starts the intent that the tap produced. The tests then check
 * the bar title, the HTML page loaded into the WebView, the return button and the donate button.
 * The billing stub keeps its approval flag in a static field. For that reason unpaid() turns
 * approval off after every test, so a paying test cannot make later tests approve.
 */
package cyralia.com.vna.commonmistakesenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import cyralia.com.vna.data.PreferenceData;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @After
    public void unpaid() {
        BillingClient.setApproving(false);
    }

    /* Taps the row at that position on the main screen and opens the screen it starts. */
    private static Activity openTopic(int position) {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.lst_main);
        list.getChildAt(position).findViewById(R.id.lnl_row_main).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks that the tap really targets DetailActivity before that intent is used to build
        // the screen.
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        ShadowChoreographer.setPaused(true); // the donate icon pulses for ever: frames run only when the clock moves
        // Builds the screen from the captured intent, so it receives whatever extras the tapped
        // row put there.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void tappingARowShowsItsPageAndReturnCloses() {
        // Row 2 is the third topic, so its page follows MainData's id-plus-"st" rule: id 3 gives
        // 3st.html.
        Activity detail = openTopic(2);
        assertEquals("Their, There or They're", ((TextView) detail.findViewById(R.id.txt_bar_app_detail)).getText());
        WebView web = detail.findViewById(R.id.web_view_detail);
        assertEquals("file:///android_asset/data/3st.html", shadowOf(web).getLastLoadedUrl());

        detail.findViewById(R.id.img_bar_return_detail).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void donatePulsesUntilTappedAndSucceedsOncePaid() {
        // Approval must be on before the click, because the stub decides cancel or approve when
        // the flow is launched.
        BillingClient.setApproving(true);
        Activity detail = openTopic(0);
        View donate = detail.findViewById(R.id.img_bar_donate_detail);
        assertNotNull(donate.getAnimation());

        donate.performClick();
        // The purchase and consume results are posted to the main looper, so nothing is delivered
        // until it runs.
        MainActivityTest.idle();
        assertNull(donate.getAnimation());
        assertEquals("Donate Success", ShadowToast.getTextOfLatestToast());
        // A donation is consumed rather than kept, so the no-ads value stays at -1, the same as in
        // an unpaid run.
        assertEquals(-1, new PreferenceData(detail).getNoAds("noads"));
    }
}
