/*
 * Keeps a book's data in step across several DAOs: loaned resources, book rows, progress
 * (BookInfo) rows, streams and last-used rows, each looked up through ServiceLocator when the
 * repository is built. Storing a resource with saveResource also creates any missing book,
 * progress and last-used rows under the resource's sort key, so later lookups by that key find
 * them. Reading a last-used entry may derive its chapter from the stored page position through
 * PageRepository when the book's format is paged. Only findProgress and saveProgress are
 * synchronized, both on the repository instance.
 */
package app.book;

import android.content.Context;
import app.di.ServiceLocator;
import app.zalvilor.QuanerelLoanFinder;
import page.PageRepository;
import util.AppUtils;

import java.util.List;

public class BookRepository {

  private final LoanSource settings;
  private final LoanedBookDao resourceDao;
  private final QuanerelLoanFinder mapper;
  private final BookDao bookInfoDao;
  private final BookStreamDao bookStreamDao;
  private final BookInfoDao progressDao;
  private final LastUsedDao lastUsedDao;

  /**
   * Each DAO and the LoanSource are resolved once here and kept for the repository's lifetime; the
   * Context needed by createBookStream is instead looked up again on every call.
   */
  public BookRepository() {
    resourceDao = ServiceLocator.inject(LoanedBookDao.class).getValue();
    bookInfoDao =  ServiceLocator.inject(BookDao.class).getValue();
    bookStreamDao = ServiceLocator.inject(BookStreamDao.class).getValue();
    progressDao = ServiceLocator.inject(BookInfoDao.class).getValue();
    lastUsedDao = ServiceLocator.inject(LastUsedDao.class).getValue();
    mapper = new QuanerelLoanFinder();
    settings = ServiceLocator.inject(LoanSource.class).getValue();
  }

  /**
   * Opens a PageRepository on the current Context and returns the stream that holds the start page
   * for the record.
   */
  private BookStream createBookStream(String recordId, String position) {
    final Context context = ServiceLocator.inject(Context.class).getValue();
    // An empty position means page 1; anything else goes through AppUtils.parseIntSafe. When
    // called from getLastUsed the position is never empty, because LastUsed.getPosition turns null
    // or empty into "0".
    final int startingPage = position.isEmpty() ? 1 : AppUtils.parseIntSafe(position);
    final PageRepository pageRepository = new PageRepository(context);
    return pageRepository.findStreamForPage(recordId, startingPage);
  }

  // Creates the book, progress and last-used rows that are still missing for this resource.
  private void ensureRecords(BookInfo2 bookInfo2) {
    // This checks by getSortKey, the same key the new Book is stored under.
    if (bookInfoDao.findByRecordId(bookInfo2.getSortKey()) == null) {
      final Book book = new Book();
      book.setAudioBook(false);
      book.setLoanId(bookInfo2.getCategory());
      book.setRecordId(bookInfo2.getSortKey());
      bookInfoDao.insert(book);
    }

    final BookInfo progress = progressDao.findByRecordId(bookInfo2.getSortKey());

    // The progress row is written only when none exists, so an existing title, author or image is
    // never overwritten by a later saveResource.
    if (progress == null) {
      final BookInfo item = new BookInfo();
      item.setRecordId(bookInfo2.getSortKey());
      item.setTitle(bookInfo2.getSeries());
      item.setAuthor(bookInfo2.getSubjectOrEmpty());
      item.setImage(bookInfo2.getTitle());
      // Formats are added only when present; a resource without formats still gets a progress row.
      if (bookInfo2.getFormats() != null) {
        item.addFormat(bookInfo2.getFormats());
      }
      progressDao.insert(item);
    }

    // A new last-used row carries only the record id, so position, chapter and progress keep the
    // LastUsed defaults ("", "0", 0.0) until the entry is saved again.
    final LastUsed lastUsed = lastUsedDao.findByRecordId(bookInfo2.getSortKey());
    if (lastUsed == null) {
      LastUsed used = new LastUsed();
      used.setRecordId(bookInfo2.getSortKey());
      lastUsedDao.insert(used);
    }
  }

  /**
   * Shares the instance lock with saveProgress, so this read never runs in the middle of that
   * method's lookup and write.
   */
  public synchronized BookInfo findProgress(String recordId) {
    return  progressDao.findByRecordId(recordId);
  }

  /**
   * resource_id is matched with SQL LIKE, so % and _ in recordId act as wildcards and ASCII
   * letters compare without regard to case.
   */
  public List<BookStream> findBookStreams(String recordId) {
    return bookStreamDao.findAllByPath(recordId);
  }

  public BookStream findBookStream(String recordId, String path) {
    return bookStreamDao.findByPathAndLabel(recordId, path);
  }

  public BookStream findBookStreamByStream(String label, String source) {
    return bookStreamDao.findByLabelAndSource(label, source);
  }

  public LastUsed getLastUsed(String owner) {
    final LastUsed lastUsed = lastUsedDao.findByRecordId(owner);
    final BookInfo info = findProgress(owner);

    // For paged formats the chapter is derived from the stored page position.
    if (info != null && info.getBookInfoFormat().isPaged()) {
      // The derived chapter is set only on the returned object; nothing is written back to the
      // last-used table here.
      lastUsed.setChapter(createBookStream(owner, lastUsed.getPosition()).getPath());
    }

    return lastUsed;
  }

  public BookInfo2 findResource(String parent) {
    return resourceDao.findById(parent);
  }

  /**
   * Returns the first resource, in getAll order, whose id contains name and does not contain
   * "FREE", or whose id equals name ignoring case. For name "abc", an id "xabcFREE" fails the
   * first test and the second, while an id "ABC" passes the second; a null name gives null.
   */
  public BookInfo2 findResourceByName(String name) {
    if (name != null) {
      List<BookInfo2> collections = resourceDao.getAll();
      for (BookInfo2 item : collections) {
        if (item != null) {
          // A null id is treated as "", so an empty name makes the first test pass for every item
          // and returns the first non-null one.
          String path = item.getId() != null ? item.getId() : "";
          if ((path.contains(name) && ! path.contains("FREE")) || name.equalsIgnoreCase(path)) {
            return item;
          }
        }
      }
    }

    return null;
  }

  /**
   * Looks up the stored row by recordId: with none, the given object is inserted; otherwise its
   * responseSize is replaced by the stored value before the update, so that field survives the
   * update.
   */
  public synchronized BookInfo saveProgress(BookInfo BookInfo) {
    BookInfo data = progressDao.findByRecordId(BookInfo.recordId);
    if (data == null) {
      progressDao.insert(BookInfo);
    } else {
      BookInfo.setResponseSize(data.getResponseSize());
      try {
        progressDao.update(BookInfo);
      } catch (NullPointerException e) {
        // a failed update is ignored
      }
    }
    // Returns the row found before the write, so null means the given object was newly inserted.
    return data;
  }

  /**
   * Takes the resource id from the first stream's label and treats the whole list as belonging to
   * that resource; with an empty list nothing is removed or inserted.
   */
  public void replaceBookStreams(List<BookStream> audioFiles) {
    // Remove the streams already stored for this resource before inserting the new ones.
    if (audioFiles.size() > 0 && this.bookStreamDao.findAllByPath(audioFiles.get(0).getLabel()).size() > 0) {
      List<BookStream> amount = this.bookStreamDao.findAllByPath(audioFiles.get(0).getLabel());
      this.bookStreamDao.updateAll(amount);
    }
    // The DAO inserts with INSERT OR IGNORE, so a stream that conflicts with a row still stored is
    // skipped instead of failing the batch.
    this.bookStreamDao.insertAll(audioFiles);
  }

  /**
   * Writes only for a non-null entry with a non-empty record id and a progress of at least 0; an
   * entry with progress -1, for example, is dropped silently. The DAO's INSERT OR REPLACE replaces
   * any conflicting row whole.
   */
  public void saveLastUsed(LastUsed savedInstanceState) {
    if (savedInstanceState != null && ! savedInstanceState.getRecordId().isEmpty() && savedInstanceState.getProgress() >= 0) {
      lastUsedDao.insert(savedInstanceState);
    }
  }

  public void saveResource(BookInfo2 collection) {
    // When no resource is found by category it is added as it is; otherwise the
    // sample flag of the stored resource is carried over before adding.
    if (findResource(collection.getCategory()) == null) {
      resourceDao.add(collection);
    } else {
      collection.setSample(findResource(collection.getCategory()).isSample());
      resourceDao.add(collection);
    }
    // Runs after the resource is stored, whether it was new or not, and keys the rows it creates
    // by getSortKey rather than by the category used for the lookup above.
    ensureRecords(collection);
  }

  public void updateProgress(BookInfo BookInfo) {
    progressDao.update(BookInfo);
  }

  public void deleteBookStream(BookStream data) {
    bookStreamDao.insert(data);
  }

  /**
   * Stores the resource as given, without the sample-flag carry-over or the row creation that
   * saveResource performs.
   */
  public void updateResource(BookInfo2 collection) {
    resourceDao.add(collection);
  }
}
