package toc;

/**
 * Format of a book.
 */
public enum BookFormat {
    /**
     * How a book's content is laid out and rendered.
     */
    EPUB,
    FIXED_LAYOUT,
    PDF
}
