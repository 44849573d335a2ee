/*
 * Loads the app's list of main entries from a bundled asset text file, one entry per line, turning
 * each line into a MainModel. The caller passes an Activity only so its AssetManager can open the
 * file named by VariableCommon.MAIN_DATA.
 */
package cyralia.com.vna.data;

import android.app.Activity;

import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.model.MainModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainData {

    public MainData() {

    }

    /**
     * Returns the entries in file order; on an IOException the list holds whatever was read before
     * the failure, possibly nothing.
     */
    public ArrayList<MainModel> getMainLists(Activity activity) {

        ArrayList<MainModel> mArrMains = new ArrayList<MainModel>();

        BufferedReader buffReader = null;
        try {

            buffReader = new BufferedReader(new InputStreamReader(activity.getAssets().open(VariableCommon.MAIN_DATA)));

            String line;

            // Each entry is "id=title"; reading stops at the end or at the first empty line
            while ((line = buffReader.readLine()) != null && !line.equals(""))

            {
                // Only the first two pieces are used, so a title containing "=" is cut at that
                // sign; a line with no "=" throws ArrayIndexOutOfBoundsException, which is not
                // caught here.
                String[] temps = line.split("=");
                MainModel mainModel = new MainModel();
                mainModel.setIdMain(Integer.parseInt(temps[0].trim()));
                mainModel.setTitleMain(temps[1].trim());
                // For "3=Intro" this gives id 3, title "Intro" and html name "3st".
                mainModel.setHtmlMain(temps[0].trim() + "st");

                mArrMains.add(mainModel);
            }

        } catch (IOException e) {

        } finally {
            // The reader is closed even after an exception.
            if (buffReader != null) {
                try {
                    buffReader.close();
                } catch (IOException e) {
                }
            }
        }

        return mArrMains;
    }


}
