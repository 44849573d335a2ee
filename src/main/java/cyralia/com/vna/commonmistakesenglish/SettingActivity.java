/*
 * Shows a preference screen whose items are loaded from the setting XML resource once the activity
 * is created.
 */
package cyralia.com.vna.commonmistakesenglish;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
    }
}
