package page;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.book.BookStream;
import app.book.BookStreamDao;
import velvitro.reader.base.view.AppDatabase;

/**
 * Finds where a page of a paged book (PDF, comic) lies: the book's streams are stored in reading
 * order, each with the number of pages it holds.
 */
public class PageRepository {

    private final BookStreamDao bookStreamDao;

    public PageRepository(Context context) {
        bookStreamDao = AppDatabase.getInstance(context).getHoldDao();
    }

    /**
     * The stream of the record that holds the given page (pages count from 1). A page past the
     * last stream falls in the last one; a record with no streams gives null.
     */
    public BookStream findStreamForPage(String recordId, int page) {
        List<BookStream> streams = new ArrayList<>(bookStreamDao.findAllByPath(recordId));
        Collections.sort(streams, Comparator.comparingInt(BookStream::getOrder));
        int firstPage = 1;
        for (BookStream stream : streams) {
            if (page < firstPage + stream.getCount()) {
                return stream;
            }
            firstPage += stream.getCount();
        }
        return streams.isEmpty() ? null : streams.get(streams.size() - 1);
    }
}
