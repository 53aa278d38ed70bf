/*
 * Maps library locations to fixed codes, which are turned back from stored integers into constants
 * and into sign-up label strings.
 */
package app.signup;

import es.velvitro.digcomp.R;

import java.util.HashMap;
import java.util.Map;

public enum LibraryLocation {
    BIBLIOMETRO(0), AEROPUERTO(1), SANTIAGO(2), MALLBARRIOINDEPENDENCIA(3), NEVER(4);

    /**
     * Indexed once by code in the static block; codes 0 to 4 each belong to one constant.
     */
    private static final Map<Integer, LibraryLocation> intToTypeMap = new HashMap<>();

    static {
        for (LibraryLocation type : LibraryLocation.values()) {
            intToTypeMap.put(type.numVal, type);
        }
    }

    private final int numVal;

    LibraryLocation(int num) {
        numVal = num;
    }

    /**
     * Returns null for codes outside 0 to 4, such as 7, so callers must check the result before
     * calling getLabelRes.
     */
    public static LibraryLocation fromValue(int i) {
        return intToTypeMap.get(i);
    }

    /**
     * The case order differs from the declaration order, but each constant has its own label, and
     * NEVER uses the "none of them" string.
     */
    public int getLabelRes() {
        switch (this) {
            case BIBLIOMETRO:
                return R.string.SIGNUP_DIBAM_BIBLIOMETRO;
            case MALLBARRIOINDEPENDENCIA:
                return R.string.SIGNUP_DIBAM_MALLBARRIOINDEPENDENCIA;
            case AEROPUERTO:
                return R.string.SIGNUP_DIBAM_AEROPUERTO;
            case SANTIAGO:
                return R.string.SIGNUP_DIBAM_SANTIAGO;
            case NEVER:
                return R.string.SIGNUP_NONE_OF_THEM;
            default:
                return -1;
        }
    }
}
