package library.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Availability of a record as mapped from the response fields named in each annotation.
 */
public class AvailabilityInfo {

    @lc.c_2("recordId")
    private String recordId;

    @lc.c_2("checkoutId")
    private String checkoutId;

    @lc.c_2("totalCopies")
    private int totalCopies;

    @lc.c_2("availableCopies")
    private int availableCopies;

    @lc.c_2("holdsQueueSize")
    private int holdsQueueSize;

    @lc.c_2("notifiedHolds")
    private int notifiedHolds;

    @lc.c_2("totalCopiesBC")
    private int totalCopiesBC;

    @lc.c_2("availableCopiesBC")
    private int availableCopiesBC;

    @lc.c_2("estimatedWait")
    private int estimatedWait;

    /**
     * Stays false when the field is absent from the response.
     */
    @lc.c_2("availableToCheckout")
    private boolean availableToCheckout;

    /**
     * Starts as an empty list so callers can iterate even when the response omits the field.
     */
    @lc.c_2("availableIssueDates")
    private List<String> availableIssueDates = new ArrayList<>();

    @lc.c_2("formats")
    private List<String> formats = new ArrayList<>();

    public int getAvailableCopies() {
        return availableCopies;
    }

    public List<String> getAvailableIssueDates() {
        return availableIssueDates;
    }

    public int getEstimatedWait() {
        return estimatedWait;
    }

    public List<String> getFormats() {
        return formats;
    }

    public int getHoldsQueueSize() {
        return holdsQueueSize;
    }

    public int getNotifiedHolds() {
        return notifiedHolds;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getTotalCopies() {
        return totalCopies;
    }

    public boolean isAvailableToCheckout() {
        return availableToCheckout;
    }
}
