package sources;

/**
 * What a new BookRecord is built from: its id, local path, cover and thumbnail.
 */
public interface RecordSource {

    String getUuid();

    String getLocalPath();

    String getCover();

    String getThumbnail();
}
