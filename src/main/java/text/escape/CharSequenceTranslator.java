package text.escape;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

/**
 * Translates a text, a code point or a run of chars at a time, into a Writer.
 */
@Deprecated
public abstract class CharSequenceTranslator {

    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Translates the chars at index and returns how many chars were consumed; 0 means nothing
     * matched there.
     */
    public abstract int translate(CharSequence input, int index, Writer out) throws IOException;

    /**
     * The code point in upper-case hexadecimal, without leading zeros.
     */
    public static String hex(final int codepoint) {
        return Integer.toHexString(codepoint).toUpperCase(Locale.ENGLISH);
    }
}
