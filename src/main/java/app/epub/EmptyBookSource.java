/*
 * A do-nothing BookSource: opening always succeeds, no resource or table-of-contents stream is
 * ever produced, no file counts as missing, and its only state is the spine list last handed to
 * setSpineItems.
 */
package app.epub;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import app.book.BookStream;
import app.reader.position.BookPosition;
import app.view.contract.HoldsView;

public class EmptyBookSource implements BookSource {

    /**
     * Starts empty so getSpineItems returns a list, not null, before any setSpineItems call.
     */
    private ArrayList<BookPosition> spineItems = new ArrayList<>();

    /**
     * Both arguments are ignored.
     */
    public EmptyBookSource(HoldsView book, boolean online) {
    }

    @Override
    public InputStream getResourceStream(String path) {
        return null;
    }

    @Override
    public boolean open(String bookId) {
        return true;
    }

    @Override
    public void setSpineItems(ArrayList<BookPosition> spineItems) {
        this.spineItems = spineItems;
    }

    @Override
    public void reload(String bookId, String password) {
    }

    @Override
    public boolean isMissingFile(File file) {
        return false;
    }

    @Override
    public ArrayList<BookStream> getTocEntries() {
        // A fresh empty list on each call, so adding to it changes nothing held here.
        return new ArrayList<>();
    }

    @Override
    public ArrayList<BookPosition> getSpineItems() {
        return spineItems;
    }
}
