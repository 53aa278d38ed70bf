/*
 * Checks user-entered identity numbers, emails, postal codes and passwords against fixed regular
 * expressions, choosing the identity check from an IdentityType. Each pattern is compiled on every
 * call and tests format only.
 */
package app.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

import app.signup.IdentityType;

public class InputValidator {
    public static boolean isValidByType(String userInput, IdentityType identityType) {
        // Identity types without a case here are accepted unconditionally. A null identityType
        // throws NullPointerException at the switch.
        switch (identityType) {
            case DNI:
                return isValidDni(userInput);
            case NIE:
                return isValidNie(userInput);
            case NIF:
                return isValidNif(userInput);
            case EMAIL:
                return isValidEmail(userInput);
            case RUT:
                return isValidRut(userInput);
            default:
                return true;
        }
    }

    public static boolean isInvalidPostalCode(String postalCode) {
        Pattern pattern = Pattern.compile("^[0-9]{5}-[0-9]{3}$");
        // Returns true when the code is invalid. A valid code is five digits, a hyphen and three
        // digits, as in 12345-678, and null or empty counts as invalid.
        return TextUtils.isEmpty(postalCode) || !pattern.matcher(postalCode).matches();
    }

    public static boolean isValidEmail(String eMail) {
        return Patterns.EMAIL_ADDRESS.matcher(eMail).matches();
    }

    public static boolean isAllowedEmailDomain(String email, String allowedDomains, String excludeDomains) {
        if (allowedDomains.isEmpty() && excludeDomains.isEmpty()) {
            return true;
        }

        // Exclusions are checked first and win over allowed domains. Matching is a
        // case-insensitive suffix test on the whole address.
        if (!excludeDomains.isEmpty()) {
            for (String domain : excludeDomains.split(";")) {
                if (email.toLowerCase().endsWith(domain.toLowerCase())) {
                    return false;
                }
            }
        }
        for (String domain : allowedDomains.split(";")) {
            if (email.toLowerCase().endsWith(domain.toLowerCase())) {
                return true;
            }
        }
        return allowedDomains.isEmpty();
    }

    public static boolean isValidRut(String rut) {
        Pattern pattern = Pattern.compile("^\\d{7,8}-[0-9kK]$");
        return !TextUtils.isEmpty(rut) && pattern.matcher(rut).matches();
    }

    private static boolean isValidDni(String dni) {
        Pattern pattern = Pattern.compile("^(\\d{8})$");
        return !TextUtils.isEmpty(dni) && pattern.matcher(dni).matches();
    }

    private static boolean isValidNie(String nie) {
        Pattern pattern = Pattern.compile("^[XYZ][0-9]{7}[TRWAGMYFPDXBNJZSQVHLCKE]$");
        return !TextUtils.isEmpty(nie) && pattern.matcher(nie).matches();
    }

    private static boolean isValidNif(String nif) {
        Pattern pattern = Pattern.compile("^[0-9]{8}[TRWAGMYFPDXBNJZSQVHLCKE]$");
        return !TextUtils.isEmpty(nif) && pattern.matcher(nif).matches();
    }

    public static boolean isValidPassword(String password) {
        // Requires at least eight characters, all ASCII letters or digits, with at least one
        // digit, one uppercase and one lowercase letter. For example, Abcdefg1 passes and Abcdefg!
        // fails.
        Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])(?=[A-Za-z0-9]*$).{8,}$");
        return !TextUtils.isEmpty(password) && pattern.matcher(password).matches();
    }
}
