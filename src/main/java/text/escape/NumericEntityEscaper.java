/*
 * Writes code points inside an inclusive range as decimal numeric character references; code
 * points outside it return false and are left for other translators. between is the only factory
 * and the constructor is private, so every instance has inRange set to true.
 */
package text.escape;

import java.io.IOException;
import java.io.Writer;

@Deprecated
public class NumericEntityEscaper extends CodePointTranslator {

    private final int rangeStart;
    private final int rangeEnd;
    private final boolean inRange;

    private NumericEntityEscaper(final int rangeStart, final int rangeEnd, final boolean inRange) {
        super();
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.inRange = inRange;
    }

    public static NumericEntityEscaper between(final int codepointLow, final int codepointHigh) {
        return new NumericEntityEscaper(codepointLow, codepointHigh, true);
    }

    @Override
    public boolean translateCodePoint(int codepoint, Writer out) throws IOException {
        if (inRange) {
            // Both bounds are inclusive: between(127, 159) escapes 127 and 159 but not 160.
            if (codepoint < rangeStart || codepoint > rangeEnd) {
                return false;
            }
        } else {
            if (codepoint >= rangeStart && codepoint <= rangeEnd) {
                return false;
            }
        }

        out.write("&#");
        // Written in decimal, e.g. code point 233 becomes "&#233;".
        out.write(Integer.toString(codepoint, 10));
        out.write(';');
        return true;
    }
}
