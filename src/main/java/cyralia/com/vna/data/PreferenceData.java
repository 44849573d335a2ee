/*
 * Saves and reads integer values in a private SharedPreferences file named "preference_data",
 * through one Editor created in the constructor and reused.
 */
package cyralia.com.vna.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceData {

    private SharedPreferences mSharePreferences;
    private SharedPreferences.Editor mEditor;

    public PreferenceData(Context ctx) {
        mSharePreferences = ctx.getSharedPreferences("preference_data",
                Context.MODE_PRIVATE);
        mEditor = mSharePreferences.edit();
    }

    /**
     * commit writes synchronously before returning.
     */
    public void addNoAds(String key, int val) {
        mEditor.putInt(key, val);
        mEditor.commit();
    }

    public int getNoAds(String key) {
        // Gives -1 when the key was never stored.
        return mSharePreferences.getInt(key, -1);
    }


}
