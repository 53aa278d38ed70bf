/*
 * Wraps an AnnotationRepository, created once from the given Context, and offers note and
 * highlight operations keyed by a book id. Writes either build a BookRecord field by field or look
 * one up, then hand it to the repository. Reads look a record up by book id and annotation id and
 * return one of its fields, with a fixed default when no record matches. The repository is the
 * only state the manager holds.
 */
package annotations;

import android.content.Context;

import java.util.List;

import app.di.ServiceLocator;

import app.reader.settings2.HighlightColor;

import analytics3.AnalyticsTracker;

import data.AnnotationRepository;

import app.annotation2.BookRecord;

public class AnnotationManager {

    private final AnnotationRepository repository;

    public AnnotationManager(Context context) {
        repository = new AnnotationRepository(context);
    }

    /**
     * Stores bookId in the author field, firstPosition in thumbnail, chapter in title and
     * contextReadingPoint in extra, marks the record favorite and stamps it with the current time
     * in milliseconds.
     */
    public void addNote(String bookId, String firstPosition, String chapter, String contextReadingPoint) {
        BookRecord record = new BookRecord();
        record.setThumbnail(firstPosition);
        record.setTitle(chapter);
        record.setAuthor(bookId);
        record.setFavorite(true);
        record.setTimestamp(System.currentTimeMillis());
        // Progress is read from the repository by the same bookId before the record is stored.
        record.setProgress(repository.getProgress(bookId));
        record.setExtra(contextReadingPoint);
        repository.addRecord(record);
    }

    public List<BookRecord> getNotesForBook(String bookId, String title) {
        return repository.getNotesForBook(bookId, title);
    }

    public HighlightColor getNoteColor(String bookId, String annotationId) {
        BookRecord record = repository.findNote(bookId, annotationId);
        // With no matching record the color falls back to HIGHLIGHT_YELLOW; otherwise
        // HighlightColor.fromValue decodes the value held in the record's local path field.
        return (record != null) ? HighlightColor.fromValue(record.getLocalPath()) : HighlightColor.HIGHLIGHT_YELLOW;
    }

    public String getNoteText(String bookId, String annotationId) {
        BookRecord record = repository.findNote(bookId, annotationId);
        // Returns an empty string rather than null when nothing matches; the note text lives in
        // the publisher field, the same field editNote overwrites.
        return (record == null) ? "" : record.getPublisher();
    }

    public String getNoteTitle(String bookId, String annotationId) {
        BookRecord record = repository.findNote(bookId, annotationId);
        // The title is read from the cover field, with an empty string when no note matches.
        return (record == null) ? "" : record.getCover();
    }

    public void saveHighlight(String bookId, String chapter, String highlight, boolean bookmark,
                              boolean deleted, String note, String contextReadingPoint) {
        // The repository builds the record from all seven arguments, and whichever branch runs
        // below then stores it.
        BookRecord record = repository.createHighlight(bookId, chapter, highlight, bookmark, deleted, note, contextReadingPoint);
        // When deleted is true the highlight is inserted and the chapter notes are reloaded,
        // though the result is discarded; otherwise it goes through saveRecord.
        if (deleted) {
            repository.insertHighlight(record);
            getNotesForChapter(bookId, record.getTitle());
        } else {
            repository.saveRecord(record);
        }
    }

    public boolean hasNote(String bookId, String chapter, String firstPosition, String lastPosition) {
        return repository.hasNote(bookId, chapter, firstPosition, lastPosition);
    }

    public void updateNote(String bookId, String chapter, String firstPosition, String lastPosition) {
        repository.updateNote(bookId, chapter, firstPosition, lastPosition);
    }

    public List<BookRecord> getNotesForChapter(String bookId, String title) {
        return repository.getNotesForChapter(bookId, title);
    }

    public void deleteNote(BookRecord note) {
        repository.saveRecord(note);
    }

    public void editNote(String bookId, String annotationId, String noteText) {
        // The edit event is tracked before the lookup, so it is recorded even when no note
        // matches.
        AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
        analyticsTracker.trackEvent("EVENT_READER_EDIT_NOTE");
        BookRecord record = repository.findNote(bookId, annotationId);
        // Does nothing when no note matches bookId and annotationId.
        if (record != null) {
            record.setPublisher(noteText);
            record.setEnabled(false); // is_sync 0: the shelf's next sync (postPendingAnnotations) sends the edited note
            repository.saveRecord(record);
        }
    }
}
