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

    public void addNote(String id, String thumbnail, String title, String author) {
        BookRecord br = new BookRecord();
        br.setThumbnail(thumbnail);
        br.setTitle(title);
        br.setAuthor(id);
        br.setFavorite(true);
        br.setTimestamp(System.currentTimeMillis());
        // Progress is read from the repository by the same id before the record is stored.
        br.setProgress(repository.getProgress(id));
        br.setExtra(author);
        repository.addRecord(br);
    }

    public List<BookRecord> getNotesForBook(String bookId, String title) {
        return repository.getNotesForBook(bookId, title);
    }

    public HighlightColor getNoteColor(String id, String thumbnail) {
        BookRecord br = repository.findNote(id, thumbnail);
        // Missing notes fall back to yellow.
        return (br != null) ? HighlightColor.fromValue(br.getLocalPath()) : HighlightColor.HIGHLIGHT_YELLOW;
    }

    public String getNoteText(String id, String thumbnail) {
        BookRecord br = repository.findNote(id, thumbnail);
        // Returns an empty string, never null, when no note matches.
        return (br == null) ? "" : br.getPublisher();
    }

    public String getNoteTitle(String id, String thumbnail) {
        BookRecord br = repository.findNote(id, thumbnail);
        return (br == null) ? "" : br.getCover();
    }

    public void saveHighlight(String note, String thumbnail, String title, boolean favorite,
                              boolean progress, String timestamp, String extra) {
        BookRecord br = repository.createHighlight(note, thumbnail, title, favorite, progress, timestamp, extra);
        // When progress is true the highlight is inserted and the chapter notes are reloaded,
        // though the result is discarded; otherwise it goes through saveRecord.
        if (progress) {
            repository.insertHighlight(br);
            getNotesForChapter(note, br.getTitle());
        } else {
            repository.saveRecord(br);
        }
    }

    public boolean hasNote(String id, String thumbnail, String title, String timestamp) {
        return repository.hasNote(id, thumbnail, title, timestamp);
    }

    public void updateNote(String id, String thumbnail, String title, String timestamp) {
        repository.updateNote(id, thumbnail, title, timestamp);
    }

    public List<BookRecord> getNotesForChapter(String bookId, String title) {
        return repository.getNotesForChapter(bookId, title);
    }

    public void deleteNote(BookRecord note) {
        repository.saveRecord(note);
    }

    public void editNote(String bookId, String thumbnail, String title) {
        // Records the analytics event even when no note is found.
        AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
        analyticsTracker.trackEvent("EVENT_READER_EDIT_NOTE");
        BookRecord br = repository.findNote(bookId, thumbnail);
        // Does nothing when no note matches id and thumbnail.
        if (br != null) {
            br.setPublisher(title);
            br.setEnabled(false); // is_sync 0: the shelf's next sync (postPendingAnnotations) sends the edited note
            repository.saveRecord(br);
        }
    }
}
