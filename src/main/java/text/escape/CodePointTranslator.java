/*
 * Adapts code-point translators to the CharSequenceTranslator contract: translate reads the code
 * point at index and reports one character consumed when translateCodePoint handled it, zero
 * otherwise.
 */
package text.escape;

import java.io.IOException;
import java.io.Writer;

@Deprecated
public abstract class CodePointTranslator extends CharSequenceTranslator {

    /**
     * @return if the translation was performed it should return true
     */
    public abstract boolean translateCodePoint(int codepoint, Writer out) throws IOException;

    @Override
    public final int translate(CharSequence input, int index, Writer out) throws IOException {
        // codePointAt joins a valid surrogate pair starting at index into one supplementary code
        // point.
        int codepoint = Character.codePointAt(input, index);
        boolean consumed = translateCodePoint(codepoint, out);
        return consumed ? 1 : 0;
    }
}
