package purchase;

import es.velvitro.digcomp.R;

/**
 * State of a purchase suggestion: waiting for the library, bought, refused, or erased by the
 * patron. toString returns the constant name, which is what the server sends and valueOf reads.
 */
public enum PurchaseStatus {
    WAITING(R.string.STRING_HOLD_STATUS_WAITING),
    BOUGHT(R.string.PHYSICAL_BOOK_STATUS_AVAILABLE),
    REFUSED(R.string.SUGGESTIONS_OPL_SUGGESTION_REJECTED),
    ERASED(R.string.STRING_HOLD_STATUS_CANCELED);

    private final int labelRes;

    PurchaseStatus(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /** A status the app does not know (or none) reads as WAITING. */
    public static PurchaseStatus fromValue(String value) {
        for (PurchaseStatus status : values()) {
            if (status.name().equalsIgnoreCase(value)) {
                return status;
            }
        }
        return WAITING;
    }
}
