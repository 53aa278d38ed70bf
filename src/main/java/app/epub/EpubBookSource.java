/*
 * Reads an EPUB kept as a ZIP archive. open() opens the archive and scans it for NCX and XHTML
 * navigation tables of contents, turning their entries into BookPosition lists and appending the
 * matching BookStream records looked up in BookDownloadManager. setSpineItems() later fills gaps
 * in those positions from the spine, registers spine file sizes when offline or when storage holds
 * no streams for the book, and rebuilds tocEntries from the spine. getResourceStream() maps a
 * reader URL under baseUrl to an archive entry and returns it decrypted or raw as shouldDecrypt
 * decides; zipFile is shared by all of these.
 */
package app.epub;

import android.content.Context;

import app.streams.StreamUtils;

import es.ResourceDecryptor;

import app.book.BookStream;
import app.reader.position.BookPosition;
import app.util.AppDirs;
import app.view.contract.HoldsView;
import download.BookDownloadManager;

import app.crashreport.Logger;

import app.security.PasswordProvider;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

import toc.EpubNavParser;
import toc.NcxTocParser;
import toc.TocEntry;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EpubBookSource implements BookSource {

    /**
     * When true nothing is decrypted, and setSpineItems always re-registers sizes.
     */
    private final boolean offlineMode;
    private final HoldsView book;
    private final String baseUrl;
    private final BookDownloadManager storage;
    private final String bookId;
    /**
     * Null until open() or reload() succeeds; every method that reads the archive needs it set.
     */
    private ZipFile zipFile;
    /**
     * Positions parsed from an NCX file; once it has items, both parsers skip further files and
     * getSpineItems prefers it.
     */
    private ArrayList<BookPosition> ncxItems = new ArrayList<>();
    /**
     * Positions parsed from an XHTML navigation document, used only while ncxItems is empty.
     */
    private ArrayList<BookPosition> contentsItems = new ArrayList<>();
    /**
     * Streams behind table-of-contents links; appended to while parsing, then replaced by
     * mergeMetadata with one per spine position.
     */
    private ArrayList<BookStream> tocEntries = new ArrayList<>();

    /**
     * Takes the Android Context from Koin to build the download manager; the book's repository
     * must already report a resource id, since it keys baseUrl and every storage lookup.
     */
    public EpubBookSource(HoldsView book, boolean offlineMode) {
        this.offlineMode = offlineMode;
        this.book = book;
        Context context = (Context) KoinJavaComponent.inject(Context.class).getValue();
        storage = new BookDownloadManager(context);
        bookId = book.getRepository().getResourceId();
        baseUrl = "file://" + AppDirs.getFullBookDir().getAbsolutePath() + "/" + bookId;
    }

    /**
     * Parses a navigation document into contentsItems, one position per entry, with its order as
     * index and its nesting level stored in currentPage. Runs only while ncxItems is empty; an
     * IOException is swallowed, leaving the lists as they were when it was thrown.
     */
    private void readContents(ZipEntry entry) {
        if (ncxItems.isEmpty()) {
            //Try to read a table of contents format
            try {
                EpubNavParser contentsParser = new EpubNavParser(shouldDecrypt(entry.getName(), entry)
                        ? decryptToStream(StreamUtils.toByteArray(zipFile.getInputStream(entry)))
                        : zipFile.getInputStream(entry));
                // Reset, so a second navigation file replaces the first list; tocEntries is not
                // reset and keeps growing.
                contentsItems = new ArrayList<>();
                List<TocEntry> contentItems = contentsParser.getItems();
                int i = 0;
                for (TocEntry tocEntry : contentItems) {
                    BookPosition bookPosition = new BookPosition();
                    bookPosition.setIndex(i);
                    bookPosition.setTitle(tocEntry.getTitle());
                    bookPosition.setHref(tocEntry.getHref());
                    bookPosition.setCurrentPage(tocEntry.getLevel());
                    contentsItems.add(bookPosition);
                    i++;
                    // The fragment is dropped so the lookup uses the file path alone, e.g.
                    // "text/ch1.xhtml#s2" looks up "text/ch1.xhtml".
                    tocEntries.add(storage.findStream(bookId, tocEntry.getHref().split("#")[0]));
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Same steps as readContents, but for an NCX file and filling ncxItems; once one NCX yields at
     * least one item, later NCX and navigation files in the scan are skipped.
     */
    private void readNcx(ZipEntry entry) {
        if (ncxItems.isEmpty()) {
            //Try to read a table of contents format
            try {
                NcxTocParser encParser = new NcxTocParser(shouldDecrypt(entry.getName(), entry)
                        ? decryptToStream(StreamUtils.toByteArray(zipFile.getInputStream(entry)))
                        : zipFile.getInputStream(entry));
                ncxItems = new ArrayList<>();
                List<TocEntry> navPoints = encParser.getItems();
                int i = 0;
                for (TocEntry tocEntry : navPoints) {
                    BookPosition bookPosition = new BookPosition();
                    bookPosition.setIndex(i);
                    bookPosition.setTitle(tocEntry.getTitle());
                    bookPosition.setHref(tocEntry.getHref());
                    bookPosition.setCurrentPage(tocEntry.getLevel());
                    ncxItems.add(bookPosition);
                    i++;
                    tocEntries.add(storage.findStream(bookId, tocEntry.getHref().split("#")[0]));
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Counts an entry as plain, and so to be decrypted, when its first line does not start with
     * '<'. An empty entry (readLine gives null), an empty first line or any read error also ends
     * up here as plain through the catch.
     */
    private boolean isPlainText(ZipEntry entry) {
        try {
            BufferedReader input = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
            String firstLine = input.readLine();
            return firstLine.charAt(0) != '<';
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Fills empty fields of the table-of-contents positions (ncxItems if it has items, else
     * contentsItems) from every spine position whose href is a prefix of theirs; a field is only
     * set when empty, or index when it is 0. Example: spine href "ch1.xhtml" with idRef "c1" gives
     * TOC entry "ch1.xhtml#s2" that idRef if it had none, and a TOC entry at index 0 takes the
     * index of the first matching spine position.
     */
    private void mergeMetadata(ArrayList<BookPosition> epubPositions) {

        //Read metadata and copy of resource names
        if (!ncxItems.isEmpty()) {
            for (BookPosition epubPosition : epubPositions) {
                for (BookPosition bookPosition : ncxItems) {
                    if (bookPosition.getHref().startsWith(epubPosition.getHref())) {
                        if (bookPosition.getTitle().isEmpty()) {
                            bookPosition.setTitle(epubPosition.getTitle());
                        }
                        if (bookPosition.getIdRef().isEmpty()) {
                            bookPosition.setIdRef(epubPosition.getIdRef());
                        }
                        if (bookPosition.getIndex() == 0) {
                            bookPosition.setIndex(epubPosition.getIndex());
                        }
                        if (bookPosition.getHref().isEmpty()) {
                            bookPosition.setHref(epubPosition.getHref());
                        }
                        if (bookPosition.getCfi().isEmpty()) {
                            bookPosition.setCfi(epubPosition.getCfi());
                        }
                    }
                }
            }
        } else if (!contentsItems.isEmpty()) {
            for (BookPosition epubPosition : epubPositions) {
                for (BookPosition bookPosition : contentsItems) {
                    if (bookPosition.getHref().startsWith(epubPosition.getHref())) {
                        if (bookPosition.getTitle().isEmpty()) {
                            bookPosition.setTitle(epubPosition.getTitle());
                        }
                        if (bookPosition.getIdRef().isEmpty()) {
                            bookPosition.setIdRef(epubPosition.getIdRef());
                        }
                        if (bookPosition.getIndex() == 0) {
                            bookPosition.setIndex(epubPosition.getIndex());
                        }
                        if (bookPosition.getHref().isEmpty()) {
                            bookPosition.setHref(epubPosition.getHref());
                        }
                        if (bookPosition.getCfi().isEmpty()) {
                            bookPosition.setCfi(epubPosition.getCfi());
                        }
                    }
                }
            }
        }

        for (BookPosition epubPosition : epubPositions) {
            if (!ncxItems.isEmpty()) {
                for (BookPosition bookPosition : ncxItems) {
                    if (bookPosition.getHref().startsWith(epubPosition.getHref())) {
                        if (bookPosition.getTitle().isEmpty()) {
                            bookPosition.setTitle(epubPosition.getTitle());
                        }
                        if (bookPosition.getIdRef().isEmpty()) {
                            bookPosition.setIdRef(epubPosition.getIdRef());
                        }
                        if (bookPosition.getIndex() == 0) {
                            bookPosition.setIndex(epubPosition.getIndex());
                        }
                        if (bookPosition.getHref().isEmpty()) {
                            bookPosition.setHref(epubPosition.getHref());
                        }
                        if (bookPosition.getCfi().isEmpty()) {
                            bookPosition.setCfi(epubPosition.getCfi());
                        }
                    }
                }
            } else if (!contentsItems.isEmpty()) {
                for (BookPosition bookPosition : contentsItems) {
                    if (bookPosition.getHref().startsWith(epubPosition.getHref())) {
                        if (bookPosition.getTitle().isEmpty()) {
                            bookPosition.setTitle(epubPosition.getTitle());
                        }
                        if (bookPosition.getIdRef().isEmpty()) {
                            bookPosition.setIdRef(epubPosition.getIdRef());
                        }
                        if (bookPosition.getIndex() == 0) {
                            bookPosition.setIndex(epubPosition.getIndex());
                        }
                        if (bookPosition.getHref().isEmpty()) {
                            bookPosition.setHref(epubPosition.getHref());
                        }
                        if (bookPosition.getCfi().isEmpty()) {
                            bookPosition.setCfi(epubPosition.getCfi());
                        }
                    }
                }
            }
        }

        // Drops the streams gathered while parsing the table of contents and rebuilds the list
        // with one lookup per spine position, in spine order.
        tocEntries = new ArrayList<>();
        for (BookPosition epubPosition : epubPositions) {
            tocEntries.add(storage.findStream(bookId, epubPosition.getHref().split("#")[0]));
        }
    }

    /**
     * Decrypts a whole entry in memory with the password from PasswordProvider and wraps the
     * bytes; null or empty input gives null instead of a stream, which getResourceStream returns
     * as is and the parsers receive.
     */
    private ByteArrayInputStream decryptToStream(byte[] encryptedBytes) {
        if (encryptedBytes != null && encryptedBytes.length > 0) {
            final String password = PasswordProvider.getInstance(null).getPassword();
            final byte[] resourceBytes = ResourceDecryptor.decrypt(encryptedBytes, password);
            return new ByteArrayInputStream(resourceBytes);
        }
        return null;
    }

    /**
     * Uncompressed size of the first entry whose name ends with the given href, or 0 when none
     * matches; ZipEntry.getSize gives -1 when the archive does not record it.
     */
    private long getEntrySize(String name) {
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            if (entry.getName().endsWith(name)) {
                return entry.getSize();
            }
        }
        return 0;
    }

    /**
     * Builds one BookStream per spine position holding its size and, as duration, its share of the
     * total spine size, then hands all of them to storage. Example: spine files of 300 and 100
     * bytes get durations 0.75 and 0.25; when the total is 0, duration stays unset.
     */
    private void registerSizes(ArrayList<BookPosition> epubPositions) {
        List<BookStream> entries = new ArrayList<>();
        long totalSize = 0;
        for (BookPosition epubPosition : epubPositions) {
            totalSize += getEntrySize(epubPosition.getHref());
        }
        for (BookPosition epubPosition : epubPositions) {
            BookStream entry = new BookStream();
            entry.setLabel(bookId);
            entry.setSource(epubPosition.getIdRef());
            entry.setPath(epubPosition.getHref());
            entry.setSize(getEntrySize(epubPosition.getHref()));
            if (totalSize > 0) {
                entry.setDuration((double) entry.getSize() / totalSize);
            }
            entries.add(entry);
        }
        storage.updateBooks(entries);
    }

    /**
     * Walks every archive entry and parses those whose names contain an NCX or navigation file
     * name; since both parsers stop once ncxItems has items and getSpineItems prefers it, an NCX
     * with items wins over a navigation document.
     */
    private void scanZipEntries() {
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();

            if (entry.getName().contains("toc.ncx")
                    || entry.getName().contains("ncx.ncx")
            ) {
                readNcx(entry);
            }

            if (entry.getName().contains("contents.xhtml")
                    || entry.getName().contains("toc.xhtml")) {
                readContents(entry);
            }

        }
    }

    /**
     * Per entry: nothing in offline mode, table-of-contents files only when they do not look like
     * markup, the package and container files never, and everything else always.
     */
    private boolean shouldDecrypt(String path, ZipEntry entry) {
        if (offlineMode) {
            return false;
        }
        if (path.contains("toc.ncx") || path.contains("toc.xhtml")) {
            return isPlainText(entry);
        }
        if (path.contains("content.opf") || path.contains("container.xml")) {
            return false;
        }
        return true;
    }

    /**
     * Synchronized, like open, so the two never run at once on one instance. An exact entry name
     * is tried first, then a case-insensitive scan; no match, or an IOException that is reported
     * through the view, gives null.
     */
    @Override
    public synchronized InputStream getResourceStream(String path) {

        try {
            Timber.tag(getClass().getName()).i("getStreamResource %s", path);

            String entryName = path.replace(baseUrl, "");
            // Drops everything up to and including the first '/', e.g. baseUrl +
            // "/OEBPS/ch1.xhtml" becomes "/OEBPS/ch1.xhtml" and then "OEBPS/ch1.xhtml".
            String bookName = entryName.substring(entryName.indexOf("/") + 1);

            if (zipFile.getEntry(bookName) != null) {
                ZipEntry entry = zipFile.getEntry(bookName);
                // The decision is made on the full requested path, not on the entry name.
                return shouldDecrypt(path, entry)
                        ? decryptToStream(StreamUtils.toByteArray(zipFile.getInputStream(entry)))
                        : zipFile.getInputStream(entry);
            }
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = zipEntries.nextElement();
                if (bookName.equalsIgnoreCase(entry.getName())) {
                    return shouldDecrypt(path, entry)
                            ? decryptToStream(StreamUtils.toByteArray(zipFile.getInputStream(entry)))
                            : zipFile.getInputStream(entry);
                }
            }
        } catch (IOException e) {
            book.showTitle(e.getLocalizedMessage());
            book.showEmpty();
        }
        return null;
    }

    /**
     * The argument is used as the archive's file path; the archive is opened on the first call
     * only and rescanned on every call. A failure is logged and shown in the view, and gives
     * false.
     */
    @Override
    public synchronized boolean open(String bookId) {
        try {
            if (zipFile == null) {
                zipFile = new ZipFile(bookId);
            }
            scanZipEntries();
            return true;
        } catch (IOException ex) {
            Logger.recordException(ex);
            book.showTitle(ex.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Expects open() to have run, so zipFile and the table-of-contents lists are set. Sizes are
     * registered only offline or when storage has no streams for this book yet, so a registered
     * book keeps its stored sizes; merging runs on every call.
     */
    @Override
    public void setSpineItems(ArrayList<BookPosition> epubPositions) {

        if (offlineMode || storage
                .getStreams(bookId)
                .isEmpty()) {
            registerSizes(epubPositions);
        }
        mergeMetadata(epubPositions);
    }

    /**
     * Swaps in a fresh archive handle for the given path without rescanning the tables of
     * contents; if opening fails, the previous handle stays.
     */
    @Override
    public void reload(String bookId, String password) {
        try {
            zipFile = new ZipFile(bookId);
        } catch (IOException ignored) {

        }
    }

    /**
     * A file counts as present when its absolute path ends with any entry name, e.g.
     * "/data/book/OEBPS/ch1.xhtml" matches entry "OEBPS/ch1.xhtml"; the archive must be open.
     */
    @Override
    public boolean isMissingFile(File file) {
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            if (file.getAbsolutePath().endsWith(entry.getName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ArrayList<BookStream> getTocEntries() {
        return tocEntries;
    }

    @Override
    public ArrayList<BookPosition> getSpineItems() {
        // Falls back to the navigation-document list, which may itself be empty.
        return ncxItems.isEmpty() ? contentsItems : ncxItems;
    }
}
