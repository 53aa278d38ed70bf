/*
 * Maps gender options to fixed integer codes and to their sign-up label strings, and turns a
 * stored code back into a constant.
 */
package app.signup;

import es.velvitro.digcomp.R;

import java.util.HashMap;
import java.util.Map;

public enum Gender {
    OTHER(0), MAN(1), FEMALE(2);

    /**
     * Filled once in the static block from each constant's code, so a lookup by code is one map
     * access.
     */
    private static final Map<Integer, Gender> intToTypeMap = new HashMap<>();

    static {
        for (Gender type : Gender.values()) {
            intToTypeMap.put(type.numVal, type);
        }
    }

    private final int numVal;

    Gender(int num) {
        numVal = num;
    }

    /**
     * Unknown codes return null; for example, fromValue(3) is null because only 0, 1 and 2 are
     * registered.
     */
    public static Gender fromValue(int i) {
        return intToTypeMap.get(i);
    }

    public int getLabelRes() {
        switch (this) {
            case OTHER:
                return R.string.SIGNUP_GENDER_OTHER;
            case MAN:
                return R.string.SIGNUP_GENDER_MAN;
            case FEMALE:
                return R.string.SIGNUP_GENDER_WOMAN;
            default:
                return -1;
        }
    }
}
