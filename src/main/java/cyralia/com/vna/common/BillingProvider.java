/*
 * Declares one method that returns a BillingManager from whatever object implements this
 * interface.
 */
package cyralia.com.vna.common;

public interface BillingProvider {
    BillingManager getBillingManager();
}
