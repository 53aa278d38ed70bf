/*
 * Gives three character helpers one static entry point, each passing its argument straight to
 * CharsImpl or CharsBase and returning that result.
 */
package util.text;

public final class CharsKt extends CharsBase {

    public static int charCountOf(int value) {
        return CharsImpl.charCountOf(value);
    }

    public static boolean isWhitespaceChar(char ch) {
        return CharsImpl.isWhitespaceChar(ch);
    }

    public static String toDisplayChar(char ch) {
        return CharsBase.toDisplayChar(ch);
    }
}
