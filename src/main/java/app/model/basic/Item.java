/*
 * Mutable record of text, count and flag fields, with getters, setters and a field-by-field copy.
 */
package app.model.basic;

public class Item {

    /**
     * These package-private fields can be read and written directly by other classes in
     * app.model.basic. label, flagged and archived have no getters here, so they are read only
     * that way or through copy.
     */
    int count;
    String detail;
    boolean flagged;
    String key;
    String label;
    int offset;
    String summary;
    int total;
    boolean archived;

    /**
     * code and note are private and are reached only through their accessors and copy.
     */
    private String code;
    private String note;

    /**
     * Builds a new Item by assigning every one of the eleven fields from this one. Strings are
     * immutable, so sharing the same String instances means a setter on the copy never changes the
     * original.
     */
    public Item copy(){

        Item item = new Item();
        item.key = this.key;
        item.label = this.label;
        item.code = this.code;
        item.note = this.note;
        item.summary = this.summary;
        item.detail = this.detail;

        item.count = this.count;
        item.offset = this.offset;
        item.total = this.total;
        item.flagged = this.flagged;
        item.archived = this.archived;

        return item;

    }

    public String getSummary() {
        return this.summary;
    }

    public String getCode() {
        return this.code;
    }

    public String getKey() {
        return key;
    }

    public String getDetail() {
        return this.detail;
    }

    public int getCount() {
        return this.count;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getTotal() {
        return this.total;
    }

    public String getNote() {
        // Returns an empty string instead of null, so callers can use the note without a null
        // check. The other String getters return null when unset.
        return note != null ? note : "";
    }

    public void setLabel(String value){
        this.label = value;
    }

    public void setSummary(String value){
        this.summary = value;
    }

    public void setCode(String value){
        this.code = value;
    }

    public void setKey(String value){
        this.key = value;
	}

    public void setDetail(String value){
        this.detail = value;
    }

  public void setCount(int value){
        this.count = value;
    }

    public void setOffset(int value){
        this.offset = value;
    }

    public void setTotal(int value){
        this.total = value;
    }

    public void setNote(String value){
        this.note = value;
    }

}
