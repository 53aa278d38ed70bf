/*
 * Tags the origin of a view update, such as CHECKOUT_HOLD after a hold.
 */
package records;

public enum RecordSource {
    CAROUSEL, FAVORITE, PREVIEW, RECORD_INFO, CHECKOUT_HOLD, CANCEL_HOLD, PHYSICAL, REVIEW
}
