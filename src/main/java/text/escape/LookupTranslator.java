/*
 * Replaces substrings using a fixed table of key and replacement pairs, preferring the longest key
 * that matches at the current index. The constructor records each key's first character plus the
 * shortest and longest key lengths, so translate can reject most positions with one set lookup and
 * bound its search window.
 */
package text.escape;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;

@Deprecated
public class LookupTranslator extends CharSequenceTranslator {
    private final HashMap<String, String> lookupMap;
    private final HashSet<Character> prefixSet;
    private final int shortest;
    private final int longest;

    public LookupTranslator(final CharSequence[]... lookup) {
        lookupMap = new HashMap<>();
        prefixSet = new HashSet<>();
        int newShortest = Integer.MAX_VALUE;
        int newLongest = 0;

        if (lookup != null) {
            for (final CharSequence[] seq : lookup) {
                // Each pair's first element is the key and its second the replacement; a repeated
                // key keeps the last value, and an empty key throws at charAt(0).
                lookupMap.put(seq[0].toString(), seq[1].toString());
                prefixSet.add(seq[0].charAt(0));
                final int sz = seq[0].length();
                if (sz < newShortest) {
                    newShortest = sz;
                }
                if (sz > newLongest) {
                    newLongest = sz;
                }
            }
        }
        // With no pairs, shortest stays Integer.MAX_VALUE and longest 0, and the empty prefix set
        // makes translate always return 0.
        shortest = newShortest;
        longest = newLongest;
    }

    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        // check if translation exists for the input at position index
        if (prefixSet.contains(input.charAt(index))) {
            int max = longest;
            // Clamps the window at the end of input; e.g. keys of length 4 and 5 at index 8 of an
            // 11-char input give max 3, below shortest, so the loop never runs and 0 is returned.
            if (index + longest > input.length()) {
                max = input.length() - index;
            }
            // implement greedy algorithm by trying maximum match first
            for (int i = max; i >= shortest; i--) {
                final CharSequence subSeq = input.subSequence(index, index + i);
                final String result = lookupMap.get(subSeq.toString());

                if (result != null) {
                    out.write(result);
                    // Returns the matched key length so the caller advances past it.
                    return i;
                }
            }
        }
        return 0;
    }
}
