package text.escape;

@Deprecated
public class OutsideRangeUnicodeEscaper extends RangeEscaper {

    public OutsideRangeUnicodeEscaper(final int safeRangeStart, final int safeRangeEnd, final boolean invertedLogic) {
        super(safeRangeStart, safeRangeEnd, invertedLogic);
    }

    /**
     * Escapes everything <b>outside</b> of the given range.
     */
    public static OutsideRangeUnicodeEscaper outsideOf(final int safeRangeStart, final int safeRangeEnd) {
        // With invertedLogic false, code points inside the inclusive range are left as they are
        // and all others are escaped.
        return new OutsideRangeUnicodeEscaper(safeRangeStart, safeRangeEnd, false);
    }

    @Override
    protected String surrogatePairEscape(final int codePoint) {
        char[] c = Character.toChars(codePoint);
        return "\\u" + hex(c[0]) + "\\u" + hex(c[1]);
    }
}
