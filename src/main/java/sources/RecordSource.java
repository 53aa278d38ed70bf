package sources;

/**
 * An annotation that a BookRecord row is built from: its uuid, colour (kept in the record's local
 * path), selected text (cover) and position in the book (thumbnail).
 */
public interface RecordSource {

    String getUuid();

    String getLocalPath();

    String getCover();

    String getThumbnail();
}
