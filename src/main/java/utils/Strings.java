/*
 * String helpers that tolerate null. Character search treats a high surrogate followed by its low
 * surrogate as one code point. Replacement works on literal substrings with an optional cap, and
 * substringBetween extracts text between two delimiters. replace and remove share one loop that
 * copies the text between matches into a pre-sized builder.
 */
package utils;

import org.apache.commons.lang3.ArrayUtils;

public class Strings {

    /**
     * Null or empty text, or an empty or null search set, gives false.
     */
    public static boolean containsAny(final CharSequence cs, final char... searchChars) {
        if (isEmpty(cs) || ArrayUtils.isEmpty(searchChars)) {
            return false;
        }
        int csLength = cs.length();
        int searchLength = searchChars.length;
        int csLastIndex = csLength - 1;
        int searchLastIndex = searchLength - 1;
        for (int i = 0; i < csLength; i++) {
            char ch = cs.charAt(i);
            for (int j = 0; j < searchLength; j++) {
                if (searchChars[j] == ch) {
                    // A high surrogate counts only when the next search char also matches the next
                    // text char, unless it is the last search char, which is accepted alone.
                    if (!Character.isHighSurrogate(ch)) {
                        //ch is in the Basic Multilingual Plane
                        return true;
                    }
                    if (j == searchLastIndex) {
                        // missing low surrogate
                        return true;
                    }
                    if (i < csLastIndex && searchChars[j + 1] == cs.charAt(i + 1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike containsAny, null text or a null set gives true; a match gives false under the same
     * surrogate rule.
     */
    public static boolean containsNone(final CharSequence cs, final char... invalidChars) {
        if (cs == null || invalidChars == null) {
            return true;
        }
        int strSize = cs.length();
        int strLastIndex = strSize - 1;
        int validSize = invalidChars.length;
        int validLastIndex = validSize - 1;
        for (int i = 0; i < strSize; i++) {
            char ch = cs.charAt(i);
            for (int j = 0; j < validSize; j++) {
                if (invalidChars[j] == ch) {
                    if (!Character.isHighSurrogate(ch)) {
                        //ch is in the Basic Multilingual Plane
                        return false;
                    }
                    if (j == validLastIndex) {
                        // missing low surrogate
                        return false;
                    }
                    if (i < strLastIndex && invalidChars[j + 1] == cs.charAt(i + 1)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static String remove(String str, String remove) {
        // Removes every occurrence; null or empty text is returned as it is.
        return !isEmpty(str) && !isEmpty(remove) ? replace(str, remove, "", -1) : str;
    }

    public static String replace(String text, String searchString, String replacement) {
        return replace(text, searchString, replacement, -1);
    }

    public static String replace(String text, String searchString, String replacement, int max) {
        return replaceInternal(text, searchString, replacement, max, false);
    }

    private static String replaceInternal(String text, String searchString, String replacement, int max, boolean ignoreCase) {
        // max below 0 means no limit and 0 means no replacement; a null replacement also returns
        // the text unchanged.
        if (!isEmpty(text) && !isEmpty(searchString) && replacement != null && max != 0) {
            String searchText = text;
            if (ignoreCase) {
                searchText = text.toLowerCase();
                searchString = searchString.toLowerCase();
            }

            int start = 0;
            int end = searchText.indexOf(searchString, start);
            if (end == -1) {
                return text;
            } else {
                int replLength = searchString.length();
                int increase = replacement.length() - replLength;
                increase = increase < 0 ? 0 : increase;
                // A capacity guess: replacing "-" with "--" in "a-b-c" with no limit gives an
                // increase of 1 and assumes 16 replacements, so 5 + 16 = 21.
                int estimatedReplacements = max < 0 ? 16 : (max > 64 ? 64 : max);
                StringBuilder buf = new StringBuilder(text.length() + increase * estimatedReplacements);

                while (end != -1) {
                    buf.append(text, start, end).append(replacement);
                    // Searching resumes after the match, so matches never overlap: "aaa" with "aa"
                    // is replaced once.
                    start = end + replLength;
                    --max;
                    if (max == 0) {
                        break;
                    }

                    end = searchText.indexOf(searchString, start);
                }

                buf.append(text, start, text.length());
                return buf.toString();
            }
        } else {
            return text;
        }
    }

    /**
     * Uses the first open and the first close after it, so "a[b]c" with [ and ] gives b; a missing
     * delimiter or a null argument gives null.
     */
    public static String substringBetween(String str, String open, String close) {
        if (str != null && open != null && close != null) {
            int start = str.indexOf(open);
            if (start != -1) {
                int end = str.indexOf(close, start + open.length());
                if (end != -1) {
                    return str.substring(start + open.length(), end);
                }
            }

            return null;
        } else {
            return null;
        }
    }
}
