/*
 * Shared string constants: the bundle keys that carry a MainModel to the detail screen, preference
 * and log names, the bundled data file path, and the ids of the two purchasable items.
 */
package cyralia.com.vna.common;

public class VariableCommon {
    /*DATA SAVE*/
    public static final String VNA_DATA = "vna_data";
    public static final String VNA_OBJ = "vna_obj";

    public static final String PRE_DATA = "preference_data";

    /*LOG*/
    public static final String LOG_TAG = "vna_high";

    /*ITEM PURCHASE*/
    public static String[] ITEM_PURCHASE = { VariableCommon.VNA_DONATE, VariableCommon.VNA_NO_ADS };

    public static final String MAIN_DATA = "data/commonmistakes.ini";

    /*ITEM*/
    public static final String VNA_DONATE = "donate";
    public static final String VNA_NO_ADS = "noads";
}
