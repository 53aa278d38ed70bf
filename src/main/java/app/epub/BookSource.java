/*
 * Contract for opening a book, streaming its internal resources by path, holding its spine
 * positions and listing the streams behind its table of contents.
 */
package app.epub;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import app.book.BookStream;
import app.reader.position.BookPosition;

public interface BookSource {
    InputStream getResourceStream(String path);

    boolean open(String bookId);

    void setSpineItems(ArrayList<BookPosition> spineItems);

    void reload(String bookId, String password);

    boolean isMissingFile(File file);

    ArrayList<BookStream> getTocEntries();

    ArrayList<BookPosition> getSpineItems();
}
