package text.escape;

import java.io.IOException;
import java.io.Writer;

@Deprecated
public class RangeEscaper extends CodePointTranslator {

    private final int rangeStart;
    private final int rangeEnd;
    private final boolean inverted;

    protected RangeEscaper(final int rangeStart, final int rangeEnd, final boolean inverted) {
        super();
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.inverted = inverted;
    }

    @Override
    public boolean translateCodePoint(final int codepoint, final Writer writer) throws IOException {
        boolean between = codepoint >= rangeStart && codepoint <= rangeEnd;
        // Returning false leaves the code point to other translators; e.g. range 32 to 126 with
        // inverted false passes 'A' (65) and escapes 233.
        if (between != inverted) {
            return false;
        }
        if (codepoint > 0xffff) {
            writer.write(surrogatePairEscape(codepoint));
        } else {
            writer.write("\\u");
            // Each write takes one 4-bit nibble, most significant first; 233 (0x00E9) picks
            // HEX_DIGITS indices 0, 0, 14 and 9.
            writer.write(HEX_DIGITS[(codepoint >> 12) & 15]);
            writer.write(HEX_DIGITS[(codepoint >> 8) & 15]);
            writer.write(HEX_DIGITS[(codepoint >> 4) & 15]);
            writer.write(HEX_DIGITS[(codepoint) & 15]);
        }
        return true;
    }

    protected String surrogatePairEscape(final int codePoint) {
        throw null;
    }

}
