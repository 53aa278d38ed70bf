package suggestions;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.record.model.dao.Record;

/**
 * A patron's purchase suggestion as the suggestions endpoints send and receive it.
 */
public class Suggestion {

    @SerializedName("id")
    private int id;
    @SerializedName("nInf")
    private String nInf;
    @SerializedName("recordId")
    private String recordId;
    @SerializedName("title")
    private String title;
    @SerializedName("author")
    private String author;
    @SerializedName("creationDate")
    private long creationDate;
    @SerializedName("modificationDate")
    private long modificationDate;
    @SerializedName("status")
    private String status;

    /**
     * Built from a catalogue record. Record keeps each RecordItem value under another getter
     * (getTitle holds the record id, getPublisher the title, getIsbn the author and getAuthor the
     * ISBN), so they are read from where Record put them. nInf is the record's key (getTitle), by
     * which the app knows the suggestion it keeps again (RecordManager, RecordListAdapter).
     */
    public Suggestion(Record record) {
        this.recordId = record.getTitle();
        this.title = record.getPublisher();
        this.author = record.getIsbn();
        this.nInf = record.getTitle();
    }

    public int getId() {
        return id;
    }

    public String getNInf() {
        return nInf;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
