/*
 * Lists identity document kinds with fixed numeric codes. These are used to turn stored codes back
 * into constants and to pick the username label for the sign-up form. Codes run from 0 to 13
 * without gaps, with OTHER at 99 and NULL at 100.
 */
package app.signup;

import es.velvitro.digcomp.R;

import java.util.HashMap;
import java.util.Map;

public enum IdentityType {
    DNI(0),
    NIF(1),
    NIE(2),
    PASSPORT(3),
    RESIDENCE_CARD(4),
    REGISTRATION_ID(5),
    ASSOCIATED_ID(6),
    OTHER_IDENTIFICATION(7),
    NO_IDENTIFICATION(8),
    USER_ID(9),
    EMAIL(10),
    TARJETA_INDENTIDAD(11),
    CEDULA_CIUDADANIA(12),
    RUT(13),
    OTHER(99),
    NULL(100);

    /**
     * Built in the static block from every constant's code; the codes are unique, so no entry
     * overwrites another.
     */
    private static final Map<Integer, IdentityType> intToTypeMap = new HashMap<>();

    static {
        for (IdentityType type : IdentityType.values()) {
            intToTypeMap.put(type.numVal, type);
        }
    }

    private final int numVal;

    IdentityType(int num) {
        numVal = num;
    }

    /**
     * An unregistered code falls back to OTHER instead of null; for example, 50 maps to OTHER
     * while 100 maps to NULL.
     */
    public static IdentityType fromValue(int i) {
        return intToTypeMap.containsKey(i)
                ? intToTypeMap.get(i)
                : OTHER;
    }

    /**
     * This is the code to store or send so that fromValue can restore this constant.
     */
    public int getNumVal() {
        return numVal;
    }

    public int getUsernameLabelRes() {
        switch (this) {
            case DNI:
                return R.string.SIGNUP_USERNAME_DNI;
            case NIE:
                return R.string.SIGNUP_USERNAME_NIE;
            case NIF:
                return R.string.SIGNUP_USERNAME_NIF;
            case PASSPORT:
                return R.string.SIGNUP_USERNAME_PASSPORT;
            case RESIDENCE_CARD:
                return R.string.SIGNUP_USERNAME_RCARD;
            case REGISTRATION_ID:
                return R.string.SIGNUP_USERNAME_REGID;
            case ASSOCIATED_ID:
                return R.string.SIGNUP_USERNAME_ASSID;
            case EMAIL:
                return R.string.SIGNUP_USERNAME_EMAIL;
            case USER_ID:
                return R.string.SIGNUP_USERNAME_USERID;
            case CEDULA_CIUDADANIA:
                return R.string.LOGIN_CITIZENSHIP;
            case TARJETA_INDENTIDAD:
                return R.string.LOGIN_IDENTITY_CARD;
            case RUT:
                return R.string.LOGIN_RUT;
            // NULL shows an empty label instead of a prompt.
            case NULL:
                return R.string.empty;

            // These three kinds share the label resource that is also used for the "other" gender
            // option.
            case NO_IDENTIFICATION:
            case OTHER_IDENTIFICATION:
            case OTHER:
            default:
                return R.string.SIGNUP_GENDER_OTHER;
        }
    }
}
