/*
 * Appends the identity form className@hexIdentityHash, as Object.toString produces it, to a
 * StringBuffer after growing the buffer once; a null object raises NullPointerException through
 * Validate.notNull.
 */
package utils;

import java.io.Serializable;

public class IdentityToStringUtils {

    public static final IdentityToStringUtils.Marker MARKER = new IdentityToStringUtils.Marker();

    public static void appendIdentityToString(StringBuffer buffer, Object object) {
        Validate.notNull(object, "Cannot get the toString of a null object");
        String name = object.getClass().getName();
        String hexString = Integer.toHexString(System.identityHashCode(object));
        buffer.ensureCapacity(buffer.length() + name.length() + 1 + hexString.length());

        buffer.append(name)
                .append('@')
                .append(hexString);

    }

    public static class Marker implements Serializable {
        Marker() {
        }
    }
}
