/*
 * Gathers string helpers into one class reachable by a single name; every method passes its
 * arguments unchanged, in the same order, to one of StringsImpl, StringsImplKt, StringsBase,
 * ElementAppender, TextCleanup, StringBuilderAppender, DoubleParser or NumberParsers and returns
 * the target's result where there is one. No method here holds state or checks its arguments, so
 * null handling, index ranges and the meaning of the mask and obj parameters are set entirely by
 * the target methods. A change in behaviour belongs in the target class, while a signature change
 * here means keeping callers and the matching target in step.
 */
package util.text;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import internal.CaseRules;
import kotlin.ranges.CharRange;

public final class StringsKt extends StringsBase {


    /**
     * Forwards all six arguments to StringsImpl, so mask and obj reach the target exactly as
     * given.
     */
    public static String replaceChar(String str, char oldChar, char newChar, boolean ignoreCase, int mask, Object obj) {
        return StringsImpl.replaceChar(str, oldChar, newChar, ignoreCase, mask, obj);
    }


    /**
     * Same shape as replaceChar but with string values; ignoreCase, mask and obj pass through
     * untouched.
     */
    public static String replaceString(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object obj) {
        return StringsImpl.replaceString(str, oldValue, newValue, ignoreCase, mask, obj);
    }


    /**
     * Routed to StringsImplKt rather than StringsImpl; the boolean it gets back is returned
     * without change.
     */
    public static boolean containsChar(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
        return StringsImplKt.containsChar(charSequence, ch, ignoreCase, mask, obj);
    }


    /**
     * Takes no mask or obj, unlike startsWithOffset below, and startIndex goes on without any
     * range check here.
     */
    public static boolean startsWithAt(String str, String prefix, int startIndex, boolean ignoreCase) {
        return StringsImpl.startsWithAt(str, prefix, startIndex, ignoreCase);
    }


    /**
     * Three-argument form with no mask or obj; endsWithIgnoreCase and endsWithSuffix take them as
     * well.
     */
    public static boolean endsWithString(String str, String suffix, boolean ignoreCase) {
        return StringsImpl.endsWithString(str, suffix, ignoreCase);
    }


    public static boolean startsWithOffset(String str, String prefix, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return StringsImpl.startsWithOffset(str, prefix, startIndex, ignoreCase, mask, obj);
    }


    public static boolean endsWithIgnoreCase(String str, String suffix, boolean ignoreCase, int mask, Object obj) {
        return StringsImpl.endsWithIgnoreCase(str, suffix, ignoreCase, mask, obj);
    }


    /**
     * The fallback is handed on to StringsImplKt, which alone decides what comes back when the
     * delimiter is absent.
     */
    public static String substringAfterString(String str, String delimiter, String fallback) {
        return StringsImplKt.substringAfterString(str, delimiter, fallback);
    }


    public static String substringBeforeChar(String str, char delimiter, String fallback, int mask, Object obj) {
        return StringsImplKt.substringBeforeChar(str, delimiter, fallback, mask, obj);
    }


    public static String substringBeforeString(String str, String delimiter, String fallback, int mask, Object obj) {
        return StringsImplKt.substringBeforeString(str, delimiter, fallback, mask, obj);
    }


    public static String substringAfterChar(String str, char delimiter, String fallback) {
        return StringsImplKt.substringAfterChar(str, delimiter, fallback);
    }


    /**
     * Returns the boolean from StringsImplKt.indexOfCharAny; the int-returning variant with a
     * start index is indexOfCharFrom.
     */
    public static boolean indexOfCharAny(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
        return StringsImplKt.indexOfCharAny(charSequence, ch, ignoreCase, mask, obj);
    }


    public static boolean containsSequence(CharSequence charSequence, CharSequence other, boolean ignoreCase, int mask, Object obj) {
        return StringsImplKt.containsSequence(charSequence, other, ignoreCase, mask, obj);
    }


    public static String substringAfterLastChar(String str, char delimiter, String fallback, int mask, Object obj) {
        return StringsImplKt.substringAfterLastChar(str, delimiter, fallback, mask, obj);
    }


    public static String substringAfterLastString(String str, String delimiter, String fallback, int mask, Object obj) {
        return StringsImplKt.substringAfterLastString(str, delimiter, fallback, mask, obj);
    }


    /**
     * Returns a boolean like indexOfCharAny; lastIndexOfCharFrom is the int-returning form with a
     * start index.
     */
    public static boolean lastIndexOfChar(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
        return StringsImplKt.lastIndexOfChar(charSequence, ch, ignoreCase, mask, obj);
    }


    public static String substringBeforeLastChar(String str, char delimiter, String fallback, int mask, Object obj) {
        return StringsImplKt.substringBeforeLastChar(str, delimiter, fallback, mask, obj);
    }


    public static String substringBeforeLastString(String str, String delimiter, String fallback, int mask, Object obj) {
        return StringsImplKt.substringBeforeLastString(str, delimiter, fallback, mask, obj);
    }


    /**
     * Returns the CharRange that StringsImplKt builds for the sequence, with no check or copy
     * here.
     */
    public static CharRange rangeOf(CharSequence charSequence) {
        return StringsImplKt.rangeOf(charSequence);
    }


    /**
     * The count comes entirely from StringsImplKt.lineCount.
     */
    public static int lineCount(CharSequence charSequence) {
        return StringsImplKt.lineCount(charSequence);
    }


    public static String replaceAfterString(String str, String delimiter, String replacement) {
        return StringsImplKt.replaceAfterString(str, delimiter, replacement);
    }


    public static String replaceBeforeChar(String str, char delimiter, String replacement, int mask, Object obj) {
        return StringsImplKt.replaceBeforeChar(str, delimiter, replacement, mask, obj);
    }


    /**
     * Returns a CharSequence rather than a String, so callers needing a String must convert it.
     */
    public static CharSequence trimStartSpaces(CharSequence charSequence) {
        return StringsImplKt.trimStartSpaces(charSequence);
    }


    /**
     * Mirror of trimStartSpaces, also returning a CharSequence.
     */
    public static CharSequence trimEndSpaces(CharSequence charSequence) {
        return StringsImplKt.trimEndSpaces(charSequence);
    }


    public static int indexOfCharFrom(CharSequence charSequence, char ch, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return StringsImplKt.indexOfCharFrom(charSequence, ch, startIndex, ignoreCase, mask, obj);
    }


    /**
     * Resolved against StringsBase, the superclass, rather than StringsImpl or StringsImplKt.
     */
    public static char firstCharOf(CharSequence charSequence) {
        return StringsBase.firstCharOf(charSequence);
    }


    public static int indexOfStringFrom(CharSequence charSequence, String str, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return StringsImplKt.indexOfStringFrom(charSequence, str, startIndex, ignoreCase, mask, obj);
    }


    /**
     * count is passed on unchecked, so any limit on its range is set by StringsBase.takeFirst.
     */
    public static String takeFirst(String str, int count) {
        return StringsBase.takeFirst(str, count);
    }


    /**
     * Counterpart of takeFirst, again forwarding count unchecked to StringsBase.
     */
    public static String takeLast(String str, int count) {
        return StringsBase.takeLast(str, count);
    }


    /**
     * Returns nothing; an IOException raised by the Appendable propagates to the caller, and
     * transform is passed as a raw Function1.
     */
    public static void appendElement(Appendable appendable, Object obj, Function1 transform) throws IOException {
        ElementAppender.appendElement(appendable, obj, transform);
    }


    public static int lastIndexOfCharFrom(CharSequence charSequence, char ch, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return StringsImplKt.lastIndexOfCharFrom(charSequence, ch, startIndex, ignoreCase, mask, obj);
    }


    public static int lastIndexOfStringFrom(CharSequence charSequence, String str, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return StringsImplKt.lastIndexOfStringFrom(charSequence, str, startIndex, ignoreCase, mask, obj);
    }


    /**
     * Handled by TextCleanup rather than the StringsImpl classes.
     */
    public static String normalizeSpaces(String str) {
        return TextCleanup.normalizeSpaces(str);
    }


    /**
     * Also routed to TextCleanup, with mask and obj passed through.
     */
    public static String removeSurroundingText(String str, String delimiter, int mask, Object obj) {
        return TextCleanup.removeSurroundingText(str, delimiter, mask, obj);
    }


    /**
     * The varargs arrive as one array that is passed on whole, and the builder the target returns
     * is returned as is.
     */
    public static StringBuilder appendAllStrings(StringBuilder builder, String... values) {
        return StringBuilderAppender.appendAllStrings(builder, values);
    }


    public static String padStartWithChar(String str, int length, char padChar) {
        return StringsImplKt.padStartWithChar(str, length, padChar);
    }


    /**
     * Returns a boxed Double; unboxing a null result into a double throws NullPointerException, so
     * test it first.
     */
    public static Double toDoubleOrNull(String str) {
        return DoubleParser.toDoubleOrNull(str);
    }


    /**
     * Boxed Integer from NumberParsers, with the same null caution before unboxing.
     */
    public static Integer toIntOrNull(String str) {
        return NumberParsers.toIntOrNull(str);
    }


    /**
     * Boxed Long from NumberParsers, with the same null caution before unboxing.
     */
    public static Long toLongOrNull(String str) {
        return NumberParsers.toLongOrNull(str);
    }


    /**
     * Passes the whole array; charsToString below takes an index range instead.
     */
    public static String concatChars(char[] chars) {
        return StringsImpl.concatChars(chars);
    }


    /**
     * The prefix is typed as a CharSequence, so a StringBuilder or other sequence works as well as
     * a String.
     */
    public static String removePrefixSequence(String str, CharSequence prefix) {
        return StringsImplKt.removePrefixSequence(str, prefix);
    }


    /**
     * startIndex and endIndex reach StringsImpl unchecked.
     */
    public static String charsToString(char[] chars, int startIndex, int endIndex) {
        return StringsImpl.charsToString(chars, startIndex, endIndex);
    }


    /**
     * Suffix counterpart of removePrefixSequence, also taking a CharSequence.
     */
    public static String removeSuffixSequence(String str, CharSequence suffix) {
        return StringsImplKt.removeSuffixSequence(str, suffix);
    }


    /**
     * One delimiter serves both ends here, with no mask or obj, unlike removeSurroundingText.
     */
    public static String removeSurroundingSequence(String str, CharSequence delimiter) {
        return StringsImplKt.removeSurroundingSequence(str, delimiter);
    }


    /**
     * Takes mask and obj where startsWithPrefix below does not.
     */
    public static boolean startsWithIgnoreCase(String str, String prefix, boolean ignoreCase, int mask, Object obj) {
        return StringsImpl.startsWithIgnoreCase(str, prefix, ignoreCase, mask, obj);
    }


    public static boolean startsWithPrefix(String str, String prefix, boolean ignoreCase) {
        return StringsImpl.startsWithPrefix(str, prefix, ignoreCase);
    }


    public static boolean endsWithSuffix(String str, String suffix, boolean ignoreCase, int mask, Object obj) {
        return StringsImpl.endsWithSuffix(str, suffix, ignoreCase, mask, obj);
    }


    /**
     * Returns a raw Comparator built from the given CaseRules, so callers get no element type
     * checking.
     */
    public static Comparator caseInsensitiveOrder(CaseRules caseRules) {
        return StringsImpl.caseInsensitiveOrder(caseRules);
    }


    /**
     * Whatever counts as blank is decided by StringsImpl.isBlankText.
     */
    public static boolean isBlankText(CharSequence charSequence) {
        return StringsImpl.isBlankText(charSequence);
    }


    /**
     * Returns a raw List; limit, mask and obj all pass through to StringsImplKt.
     */
    public static List splitByChars(CharSequence charSequence, char[] delimiters, boolean ignoreCase, int limit, int mask, Object obj) {
        return StringsImplKt.splitByChars(charSequence, delimiters, ignoreCase, limit, mask, obj);
    }


    /**
     * All eight arguments keep their order, so thisOffset applies to str and otherOffset to other.
     */
    public static boolean regionMatchesAt(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase, int mask, Object obj) {
        return StringsImpl.regionMatchesAt(str, thisOffset, other, otherOffset, length, ignoreCase, mask, obj);
    }


    /**
     * String-delimiter counterpart of splitByChars, also returning a raw List.
     */
    public static List splitByStrings(CharSequence charSequence, String[] delimiters, boolean ignoreCase, int limit, int mask, Object obj) {
        return StringsImplKt.splitByStrings(charSequence, delimiters, ignoreCase, limit, mask, obj);
    }


    /**
     * Works on any CharSequence through StringsImpl, whereas takeFirst takes a String and goes
     * through StringsBase.
     */
    public static String takeFirstChars(CharSequence charSequence, int count) {
        return StringsImpl.takeFirstChars(charSequence, count);
    }
}
