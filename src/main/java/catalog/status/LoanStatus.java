/*
 * Parses loan-availability text into constants and maps each one to an Android string resource for
 * display. The text form of each constant equals its name, so fromString and toString round-trip.
 */
package catalog.status;

import es.velvitro.digcomp.R;

public enum LoanStatus {

    AVAILABLE ("AVAILABLE"),
    EXCLUDED_FROM_LOAN ("EXCLUDED_FROM_LOAN"),
    ALREADY_ON_LOAN ("ALREADY_ON_LOAN"),
    UNDEFINED ("UNDEFINED");

    private final String status;

    LoanStatus(String status) {
        this.status = status;
    }

    /**
     * The lookup ignores case, so "already_on_loan" gives ALREADY_ON_LOAN. Null or unrecognised
     * text returns UNDEFINED rather than throwing.
     */
    public static LoanStatus fromString(String value){
        for (LoanStatus status: values()){
            if(status.toString().equalsIgnoreCase(value)){
                return status;
            }
        }
        return UNDEFINED;
    }

    /**
     * UNDEFINED shares its label with the default branch, so every constant gets a resource.
     */
    public int getLabelRes() {
        switch (this) {
        case AVAILABLE:
            return R.string.PHYSICAL_BOOK_STATUS_AVAILABLE;
        case EXCLUDED_FROM_LOAN:
            return R.string.PHYSICAL_BOOK_STATUS_EXCLUDED_FROM_LOAN;
        case ALREADY_ON_LOAN:
            return R.string.PHYSICAL_BOOK_STATUS_ALREADY_ON_LOAN;
        case UNDEFINED:
        default:
            return R.string.PHYSICAL_BOOK_STATUS_UNDEFINED;
        }
    }

    @Override
    public String toString() {
        return status;
    }
}
