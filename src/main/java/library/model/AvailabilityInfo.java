/*
 * Carries availability figures for one record as mapped by Gson from the JSON keys named on each
 * field: copy counts, holds queue figures, an estimated wait, whether checkout is possible, plus
 * issue dates and formats. Getters return the stored values unchanged, and the numeric and boolean
 * fields are primitives, so a key missing from the JSON reads as 0 or false.
 */
package library.model;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class AvailabilityInfo {

    @SerializedName("recordId")
    private String recordId;

    @SerializedName("checkoutId")
    private String checkoutId;

    @SerializedName("totalCopies")
    private int totalCopies;

    @SerializedName("availableCopies")
    private int availableCopies;

    @SerializedName("holdsQueueSize")
    private int holdsQueueSize;

    @SerializedName("notifiedHolds")
    private int notifiedHolds;

    @SerializedName("totalCopiesBC")
    private int totalCopiesBC;

    @SerializedName("availableCopiesBC")
    private int availableCopiesBC;

    @SerializedName("estimatedWait")
    private int estimatedWait;

    @SerializedName("availableToCheckout")
    private boolean availableToCheckout;

    /**
     * Both lists start empty, so a caller gets an empty list rather than null when the JSON omits
     * the key; the getters hand back the stored list itself, so a caller's changes alter this
     * object.
     */
    @SerializedName("availableIssueDates")
    private List<String> availableIssueDates = new ArrayList<>();

    @SerializedName("formats")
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
