/*
 * Holds one book's reading state (loan id, download progress, fractional page position, page total
 * and audio flag), keyed by record id. It fetches its descriptive BookInfo through a Koin-injected
 * BookInfoDao whenever the held copy is missing or lacks a title or author.
 */
package app.book;

import org.koin.java.KoinJavaComponent;
import kotlin.Lazy;

public class Book {

    private String recordId;
    private String loanId;
    private BookInfo bookInfo;
    private int downloadProgress = DEFAULT_DOWNLOAD_PROGRESS;
    private double pageNumber = DEFAULT_PAGE;
    private int totalPage = DEFAULT_PAGE;
    private boolean audioBook = false;

    private static final int DEFAULT_DOWNLOAD_PROGRESS = 0;
    private static final int DEFAULT_PAGE = 0;


    public Book() {
    }

    public BookInfo getBookInfo() {
        // A null lookup result is not kept, so the lookup repeats on every call until a complete
        // BookInfo is found. The fallback is a fresh empty BookInfo, so callers never receive
        // null.
        if (bookInfo == null || bookInfo.getTitle().isEmpty() || bookInfo.getAuthor().isEmpty()) {
            Lazy<BookInfoDao> dao = KoinJavaComponent.inject(BookInfoDao.class);
            bookInfo = dao.getValue().findByRecordId(recordId);
        }
        return bookInfo != null ? bookInfo : new BookInfo();
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public String getLoanId() {
        return loanId;
    }


    public double getPageNumber() {
        return pageNumber;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isAudioBook() {
        return audioBook;
    }

    public void setAudioBook(boolean audioBook) {
        this.audioBook = audioBook;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setPageNumber(double pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRecordId(String id) {
        this.recordId = id;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
