package page;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.annotation2.BookRecord;
import app.annotation2.RecordRepository;
import app.book.Book;
import app.book.BookDao;
import app.book.BookStream;
import app.book.BookStreamDao;
import app.book.LastUsed;
import app.book.LastUsedDao;
import evlenix.PageEntry;
import util.AppUtils;
import velvitro.reader.base.view.AppDatabase;

/**
 * Finds where a page of a paged book (PDF, comic) lies: the book's streams are stored in reading
 * order, each with the number of pages it holds.
 */
public class PageRepository {

    private final BookStreamDao bookStreamDao;
    private final BookDao bookDao;
    private final LastUsedDao lastUsedDao;
    private final RecordRepository records;

    public PageRepository(Context context) {
        bookStreamDao = AppDatabase.getInstance(context).getHoldDao();
        bookDao = AppDatabase.getInstance(context).getLoanDao();
        lastUsedDao = AppDatabase.getInstance(context).getLastUsedDao();
        records = new RecordRepository();
    }

    /**
     * The book's page count as last saved with its position, 0 when none was saved.
     */
    public int getPageCount(String recordId) {
        Book book = bookDao.findByRecordId(recordId);
        return book != null ? book.getTotalPage() : 0;
    }

    /**
     * The book's parts in reading order, each numbered by its index in the list; a book with no
     * stored streams is one synthetic part holding all its pages.
     */
    public List<PageEntry> getPageEntries(String recordId) {
        List<BookStream> streams = new ArrayList<>(bookStreamDao.findAllByPath(recordId));
        Collections.sort(streams, Comparator.comparingInt(BookStream::getOrder));
        List<PageEntry> entries = new ArrayList<>();
        for (BookStream stream : streams) {
            PageEntry entry = new PageEntry(stream);
            entry.setOrder(entries.size());
            entries.add(entry);
        }
        if (entries.isEmpty()) {
            entries.add(new PageEntry(recordId, getPageCount(recordId)));
        }
        return entries;
    }

    /**
     * The part holding the given 0-based page: a page past the last part falls in the last one.
     */
    public PageEntry getEntry(String recordId, int page) {
        List<PageEntry> entries = getPageEntries(recordId);
        for (PageEntry entry : entries) {
            if (page < entry.getPosition() + entry.getSize()) {
                return entry;
            }
        }
        return entries.get(entries.size() - 1);
    }

    public boolean hasPage(String recordId, int page) {
        for (PageEntry entry : getPageEntries(recordId)) {
            if (page >= entry.getPosition() && page < entry.getPosition() + entry.getSize()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the 1-based page as the book's last-used position (with its progress in percent) and
     * the page and page count on the book's row.
     */
    public void savePosition(String recordId, int page, int totalPages) {
        LastUsed lastUsed = lastUsedDao.findByRecordId(recordId);
        if (lastUsed == null) {
            lastUsed = new LastUsed();
            lastUsed.setRecordId(recordId);
        }
        lastUsed.setPosition(String.valueOf(page));
        lastUsed.setProgress((double) page / (double) totalPages * 100d);
        lastUsed.setDateLastUsed(System.currentTimeMillis());
        lastUsedDao.insert(lastUsed);

        Book book = bookDao.findByRecordId(recordId);
        if (book != null) {
            book.setPageNumber(page);
            book.setTotalPage(totalPages);
            bookDao.insert(book);
        }
    }

    /**
     * The 0-based page to open: the saved 1-based position less one, the first page when none
     * was saved.
     */
    public int getLastPage(String recordId) {
        LastUsed lastUsed = lastUsedDao.findByRecordId(recordId);
        if (lastUsed == null || lastUsed.getPosition() == null || lastUsed.getPosition().isEmpty()) {
            return 0;
        }
        return Math.max(AppUtils.parseIntSafe(lastUsed.getPosition()) - 1, 0);
    }

    /**
     * A page's bookmark (an Annotation row with the page as its content_cfi and the part as its
     * idRef).
     */
    public void addBookmark(String recordId, int page, int totalPages, String resourceId) {
        BookRecord record = new BookRecord();
        record.setAuthor(recordId);
        record.setTitle(resourceId);
        record.setThumbnail(String.valueOf(page));
        record.setFavorite(true);
        record.setTimestamp(System.currentTimeMillis());
        record.setProgress((double) page / (double) totalPages * 100d);
        records.save(record);
    }

    /**
     * Marks the page's bookmark as deleted, so that the deletion can be synced.
     */
    public void markPage(String recordId, int page) {
        BookRecord record = records.findByIdAndIndex(recordId, page);
        if (record != null) {
            record.setSynced(true);
            records.save(record);
        }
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
