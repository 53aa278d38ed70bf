/*
 * Argument checks: isTrue throws IllegalArgumentException and notNull throws NullPointerException,
 * each with a message built by String.format from the given values; notNull returns its argument
 * for inline use.
 */
package utils;

public class Validate {

    public static void isTrue(boolean expression, String message, Object... values) {
        if(!expression) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }

    public static <T> T notNull(T object, String message, Object... values) {
        if (object == null) {
            throw new NullPointerException(String.format(message, values));
        }

        return object;
    }

}
