/*
 * Lists the states a hold can be in, each with a lowercase string id used both for parsing and for
 * toString. fromString turns an id back into a constant, and getStringRes and getCircleRes choose
 * the Android string and drawable resources by switching on the constant.
 */
package app.holds.model;

import es.velvitro.digcomp.R;

public enum HoldStatus {
    WAITING("waiting"),
    INFORMED("informed"),
    DOWNLOADED("downloaded"),
    EXPIRED("expired"),
    CANCELED("canceled");

    /**
     * Get a status by id
     *
     * @param status id
     * @return status category
     */
    public static HoldStatus fromString(String status) {
        // Ids that match no constant fall back to WAITING. Null falls back too, because
        // equalsIgnoreCase returns false for null.
        HoldStatus result = WAITING;

        for(final HoldStatus currentStatus: values()) {
            // The match ignores case, so "Expired" and "EXPIRED" both give EXPIRED.
            if (currentStatus.toString().equalsIgnoreCase(status)) {
                result = currentStatus;
                break;
            }
        }

        return result;
    }

    private final String status;

    HoldStatus(String status) { this.status = status; }

    @Override
    public String toString() {
        return this.status;
    }

    public int getStringRes() {
        switch (this) {
            case WAITING:
                return R.string.STRING_HOLD_STATUS_WAITING;
            case INFORMED:
                return R.string.STRING_HOLD_STATUS_INFORMED;
            case DOWNLOADED:
                return R.string.STRING_HOLD_STATUS_DOWNLOADED;
            case EXPIRED:
                return R.string.STRING_HOLD_STATUS_EXPIRED;
            case CANCELED:
                return R.string.STRING_HOLD_STATUS_CANCELED;
            default:
                return R.string.STRING_HOLD_STATUS_WAITING;
        }
    }

    public int getCircleRes() {
        switch (this) {
            case EXPIRED:
                return R.drawable.circle_color_grey;
            case WAITING:
                return R.drawable.circle_color_waiting;
            case INFORMED:
            case DOWNLOADED:
                return R.drawable.circle_color_green;
            default:
                // CANCELED has no circle drawable and gets -1, which is not a resource id, so
                // callers have to handle that value before using it.
                return -1;
        }
    }
}
