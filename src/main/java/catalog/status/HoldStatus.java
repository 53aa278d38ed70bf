/*
 * Maps hold-availability text to a fixed set of constants, each of which prints as its own name.
 */
package catalog.status;

public enum HoldStatus {
    AVAILABLE ("AVAILABLE"),
    EXCLUDED_FROM_HOLD ("EXCLUDED_FROM_HOLD"),
    ALREADY_HELD ("ALREADY_HELD"),
    UNDEFINED ("UNDEFINED");

    private final String status;

    HoldStatus(String status) {
        this.status = status;
    }



    /**
     * The match ignores case. Unknown or null text returns UNDEFINED, because
     * equalsIgnoreCase(null) is false.
     */
    public static HoldStatus fromString(String value){
        for (HoldStatus status: values()){
            if(status.toString().equalsIgnoreCase(value)){
                return status;
            }
        }
        return UNDEFINED;
    }

    @Override
    public String toString() {
        return status;
    }

}
