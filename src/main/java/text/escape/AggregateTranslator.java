/*
 * Combines several translators into one by trying them in constructor order at each index; the
 * first to consume a nonzero number of characters wins and its count is returned, while 0 means
 * none matched. The argument array is cloned, so later changes to it leave the chain unchanged.
 */
package text.escape;

import java.io.IOException;
import java.io.Writer;
import org.apache.commons.lang3.ArrayUtils;

import org.apache.commons.lang3.ArrayUtils;

@Deprecated
public class AggregateTranslator extends CharSequenceTranslator {

    private final CharSequenceTranslator[] translators;

    public AggregateTranslator(final CharSequenceTranslator... translators) {
        this.translators = ArrayUtils.clone(translators);
    }

    @Override
    public int translate(final CharSequence charSequence, final int index, final Writer writer) throws IOException {
        for (final CharSequenceTranslator translator : translators) {
            final int consumed = translator.translate(charSequence, index, writer);
            if (consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }

}
