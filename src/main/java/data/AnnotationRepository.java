package data;

import android.content.Context;

import java.util.List;

import app.annotation2.BookRecord;
import app.annotation2.RecordRepository;
import app.book.BookRepository;
import app.book.LastUsed;

/**
 * The reader's bookmarks and highlights (BookRecord rows of the Annotation table) as the
 * annotation manager asks for them: book_id is the record's author, idRef its title, content_cfi
 * its thumbnail, the selected text its cover, the note its publisher, the colour its local path,
 * the context reading point its extra, and "deleted" its synced flag.
 */
public class AnnotationRepository {

    private final RecordRepository records;
    private final BookRepository books;

    public AnnotationRepository(Context context) {
        records = new RecordRepository();
        books = new BookRepository();
    }

    /**
     * The book's reading progress as last saved, 0 when none was saved.
     */
    public double getProgress(String bookId) {
        LastUsed lastUsed = books.getLastUsed(bookId);
        return lastUsed != null ? lastUsed.getProgress() : 0;
    }

    public void addRecord(BookRecord record) {
        record.setEnabled(false); // is_sync 0: the shelf's next sync (postPendingAnnotations) sends the new bookmark
        records.save(record);
    }

    /**
     * The chapter's records that have no position yet.
     */
    public List<BookRecord> getNotesForBook(String bookId, String chapter) {
        return records.findAllForUser(bookId, chapter);
    }

    /**
     * The chapter's highlights, neither bookmarks nor deleted.
     */
    public List<BookRecord> getNotesForChapter(String bookId, String chapter) {
        return records.findAllByKey(bookId, chapter);
    }

    public BookRecord findNote(String bookId, String annotationId) {
        return records.findRecordByPair(bookId, annotationId);
    }

    /**
     * The record of a highlight the page answered with ([highlight], see PageHighlight) in the
     * book's chapter: a new one, or the stored one of the same id changed by it. The record is
     * left unsynced (is_sync 0) so the next sync sends it; [deleted] marks it removed. An empty
     * [note] keeps the note stored, and what the page's answer lacks is kept from the stored one.
     */
    public BookRecord createHighlight(String bookId, String chapter, String highlight, boolean bookmark,
                                      boolean deleted, String note, String contextReadingPoint) {
        BookRecord record = new BookRecord(PageHighlight.parse(highlight));
        BookRecord stored = records.findRecordByPair(bookId, record.getUuid());
        record.setAuthor(bookId);
        record.setTitle(chapter);
        record.setFavorite(bookmark);
        record.setSynced(deleted);
        record.setPublisher(note == null || note.isEmpty() ? (stored != null ? stored.getPublisher() : "") : note);
        if (stored != null) {
            if (record.getCover() == null) record.setCover(stored.getCover());
            if (record.getThumbnail() == null) record.setThumbnail(stored.getThumbnail());
            if (record.getLocalPath().isEmpty()) record.setLocalPath(stored.getLocalPath());
        }
        record.setExtra(contextReadingPoint);
        record.setProgress(getProgress(bookId));
        return record;
    }

    public void insertHighlight(BookRecord record) {
        records.save(record);
    }

    public void saveRecord(BookRecord record) {
        records.save(record);
    }

    /**
     * A bookmark of the chapter at a position between the first and the last visible one.
     */
    public boolean hasNote(String bookId, String chapter, String firstPosition, String lastPosition) {
        return records.isRecordAvailable(bookId, chapter, firstPosition, lastPosition);
    }

    /**
     * Marks the chapter's bookmark found between the two positions as deleted, so that the
     * deletion can be synced.
     */
    public void updateNote(String bookId, String chapter, String firstPosition, String lastPosition) {
        BookRecord record = records.findRecordOrMatch(bookId, chapter, firstPosition, lastPosition);
        if (record != null) {
            record.setSynced(true);
            records.save(record);
        }
    }

    /**
     * Marks the record deleted (its synced flag) and stores it, so the lists leave it out.
     */
    public void delete(BookRecord record) {
        record.setSynced(true);
        records.save(record);
    }

    public void update(BookRecord record) {
        records.save(record);
    }

    /**
     * Every record kept for the book (the record's author holds the book id).
     */
    public List<BookRecord> getForUser(String bookId) {
        return records.findAllByOwner(bookId);
    }
}
