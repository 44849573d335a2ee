/*
 * Starts the app the way a launcher would, by asking the package manager for the package's launch
 * intent rather than naming an activity. It then prints the bar title, every topic row as number
 * and title, and whether the banner frame is visible. The test makes no assertions, so it fails
 * only if launching or reading the views throws.
 */
package cyralia.com.vna.commonmistakesenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* The start: launches the activity that the manifest names as launcher, as Android would, and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loads the class named in the intent. asSubclass throws ClassCastException if that class
        // is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        System.out.println("Bar: " + ((TextView) activity.findViewById(R.id.txt_bar_app)).getText());
        ListView list = activity.findViewById(R.id.lst_main);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh with the list as its parent, so rows beyond those the
            // list has laid out are printed too.
            View row = adapter.getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.txt_row_number)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.txt_row_tittle)).getText());
        }
        // Prints true or false depending on whether the banner frame is VISIBLE after setup.
        System.out.println("Banner frame shown: " + (activity.findViewById(R.id.frm_ad_view).getVisibility() == View.VISIBLE));
    }
}
