/*
 * Decodes a backslash followed by one to three octal digits into the single character with that
 * value. translate returns the number of input characters consumed, backslash included, or 0 when
 * the text at index is not such an escape.
 */
package text.escape;

import java.io.IOException;
import java.io.Writer;

@Deprecated
public class OctalUnescaper extends CharSequenceTranslator {

    private boolean isOctalDigit(char ch) {
        return ch >= '0' && ch <= '7';
    }

    private boolean isZeroToThree(char ch) {
        return ch >= '0' && ch <= '3';
    }

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        final int remaining = input.length() - index - 1; // how many characters left, ignoring the first \
        final StringBuilder builder = new StringBuilder();
        // At least one octal digit must follow the backslash; a trailing lone backslash or a
        // backslash before 8 is not consumed.
        if (input.charAt(index) == '\\' && remaining > 0 && isOctalDigit(input.charAt(index + 1))) {
            final int next = index + 1;
            final int nextNext = index + 2;
            final int nextNextNext = index + 3;

            builder.append(input.charAt(next));

            if (remaining > 1 && isOctalDigit(input.charAt(nextNext))) {
                builder.append(input.charAt(nextNext));
                // a third digit is only taken when the first one is 0 to 3
                if (remaining > 2 && isZeroToThree(input.charAt(next)) && isOctalDigit(input.charAt(nextNextNext))) {
                    builder.append(input.charAt(nextNextNext));
                }
            }

            // E.g. \101 takes three digits because 1 is 0 to 3, giving 65 ('A') and consuming 4
            // chars; \477 stops at 47, giving 39 and leaving the 7. Capping the first of three
            // digits at 3 keeps the value at most 255.
            int value = Integer.parseInt(builder.toString(), 8);
            // Writer.write(int) emits the value as one char.
            out.write(value);
            return builder.length() + 1;
        }

        return 0;
    }

}
