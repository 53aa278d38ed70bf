package app.util.math;

/**
 * Delegates to RoundingMath for round().
 */
public final class FloatMath extends RoundingMath {

    private FloatMath() {}

    /**
     * Passes the call straight to RoundingMath.round.
     */
    public static int round(float f) {
        return RoundingMath.round(f);
    }

}
