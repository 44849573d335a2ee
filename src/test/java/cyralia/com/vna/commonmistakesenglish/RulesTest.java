/*
 * Checks three rules behind the main screen. The first is how MainData parses the topic asset,
 * tested against a known string fed in through a mocked AssetManager. The second is how
 * MainAdapter's filter matches typed text against the numbered titles. The third is how Payment
 * handles a consume that comes back ITEM_NOT_OWNED: it calls onFail with its index and stores no
 * no-ads value.
 */
package cyralia.com.vna.commonmistakesenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.content.res.AssetManager;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import cyralia.com.vna.adapter.MainAdapter;
import cyralia.com.vna.common.Payment;
import cyralia.com.vna.data.MainData;
import cyralia.com.vna.data.PreferenceData;
import cyralia.com.vna.model.MainModel;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void mainDataReadsIdEqualsTitleUpToTheFirstEmptyLine() throws Exception {
        Activity activity = mock(Activity.class);
        AssetManager assets = mock(AssetManager.class);
        when(activity.getAssets()).thenReturn(assets);
        when(assets.open("data/commonmistakes.ini"))
                .thenReturn(new ByteArrayInputStream("1=First\n12 = Second \n\n13=Hidden\n".getBytes()));

        ArrayList<MainModel> mains = new MainData().getMainLists(activity);
        assertEquals(2, mains.size());
        assertEquals(12, mains.get(1).getIdMain());
        assertEquals("Second", mains.get(1).getTitleMain());
        // The page name is the id followed by "st": id 12 gives "12st".
        assertEquals("12st", mains.get(1).getHtmlMain());
    }

    private static List<String> filter(MainAdapter adapter, String query) {
        // The filter publishes its results through a posted message, so the helper idles before
        // counting rows.
        adapter.getFilter().filter(query);
        MainActivityTest.idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(MainActivityTest.row(adapter, i));
        }
        return rows;
    }

    @Test
    public void filterMatchesTheNumberedTitleIgnoringCaseAndAnEmptyQueryGivesAll() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        MainAdapter adapter = new MainAdapter(activity, new MainData().getMainLists(activity));

        // A query is matched against the "number title" text, so "07 l" matches "07 Lose or
        // Loose". Case is ignored, as "YOUR" shows.
        assertEquals(List.of("07 Lose or Loose"), filter(adapter, "07 l"));
        assertEquals(List.of("02 Your or You're"), filter(adapter, "YOUR"));
        assertEquals(10, filter(adapter, "").size());
    }

    @Test
    public void aFailedConsumeCallsOnFailAndStoresNoNoAds() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Payment payment = new Payment(activity, activity);
        final List<Integer> fails = new ArrayList<>();
        payment.setmCallback(new Payment.OnCallback() {
            @Override
            public void onSuccess(int index) {
                fail();
            }

            @Override
            public void onFail(int index) {
                fails.add(index);
            }
        });
        // Sets the index directly, as if a noads purchase were in progress. getIndex maps "noads"
        // to 1.
        payment.index = payment.getIndex("noads");
        // Feeds a consume failure straight in. It must reach onFail with index 1, never onSuccess.
        payment.onConsumeFinished("token", BillingClient.BillingResponse.ITEM_NOT_OWNED);

        assertEquals(List.of(1), fails);
        assertEquals(-1, new PreferenceData(activity).getNoAds("noads"));
        // A sku that getIndex does not know maps to 0.
        assertEquals(0, payment.getIndex("unknown"));
    }
}
