/*
 * Claims code points in the UTF-16 surrogate range, U+D800 to U+DFFF, without writing anything.
 * Because codePointAt turns a valid pair into one supplementary code point, only lone surrogates
 * match, and they are dropped from the output.
 */
package text.escape;

import java.io.IOException;
import java.io.Writer;

@Deprecated
public class SurrogateCodePointMatcher extends CodePointTranslator {
    @Override
    public boolean translateCodePoint(int codepoint, Writer out) throws IOException {
        return codepoint >= Character.MIN_HIGH_SURROGATE && codepoint <= Character.MAX_LOW_SURROGATE;
    }
}
