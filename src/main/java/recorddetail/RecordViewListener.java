package recorddetail;

/**
 * Receives record-list load outcomes and page changes.
 */
public interface RecordViewListener {

    void onRecordsLoaded();

    void onLoadFailed();

    void onPageChanged(int currentPage);

}
