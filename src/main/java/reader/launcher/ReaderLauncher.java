package reader.launcher;

import android.content.Context;

import analytics3.AnalyticsTracker;

import app.book.BookInfo2;

import app.repository.LocalFileDataSource;

import download.BookDownloadManager;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;

import pdfviewer.ui.PdfViewLayout;

import app.di.ServiceLocator;

import reader.readium.ReadiumReaderView;

import reader.view.ReaderView;

/**
 * Picks the reader view for a stored book and reports which reader was opened to analytics.
 */
public class ReaderLauncher {

    private final BookDownloadManager bookRepository;
    private BookInfo2 currentBook;

    public ReaderLauncher(Context context) {
        bookRepository = new BookDownloadManager(context);
    }

    /**
     * Never returns null: a missing book, an unknown format or a NullPointerException all fall
     * back to a ReadiumReaderView. EPUB is tested first, so a book that matches both EPUB and PDF
     * opens in Readium.
     */
    public ReaderView openBook(Context context, String bookId) {
        try {
            currentBook = bookRepository.getBookById(bookId);
            if (currentBook != null) {

                AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
                if (isEpubBook()) {
                    analyticsTracker.track("READER_OPEN_READIUM_READER");
                    return new ReadiumReaderView(context);
                } else if (isPdfBook()) {
                    analyticsTracker.track("READER_OPEN_PDF_READER");
                    return new PdfViewLayout(context);
                } else {
                    analyticsTracker.track("READER_OPEN_READIUM_READER");
                    return new ReadiumReaderView(context);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return new ReadiumReaderView(context);
    }



    /**
     * True if either the book's own format or the format name in its details is EPUB. Any null
     * along either chain counts as EPUB, unless the book's own format is PDF.
     */
    public boolean isEpubBook(){
        try{
            BookInfoFormat bif   = new BookInfoFormat(currentBook.getDetails().getBookInfo().getFormat());
            return currentBook.getFormat().isEpub() || bif.isEpub();
        }catch (NullPointerException e){
            return currentBook == null || currentBook.getFormat() == null
                    || !currentBook.getFormat().isPdf();
        }
    }

    /**
     * A null anywhere in the chain also returns true here. openBook reaches this case only when
     * the book's own format is PDF, because isEpubBook has already returned true otherwise.
     */
    public boolean isPdfBook(){
        try{
            BookInfoFormat bif   = new BookInfoFormat(currentBook.getDetails().getBookInfo().getFormat());
            return currentBook.getFormat().isPdf() || bif.isPdf();
        }catch (NullPointerException e){
            return true;
        }
    }

    public boolean isFeatureEnabled() {
        final LocalFileDataSource localFileDataSource =
                ServiceLocator.getLazy(LocalFileDataSource.class).getValue();

        return localFileDataSource.getSettings().getShowAccessibility();
    }
}
