package app.mapping

import app.book.BookInfo2
import app.quanerel.LoanRecord

/** The book the reader opens for a loan: stored under the loan's storage key, with its format. */
fun LoanRecord.toSyncRecord(): BookInfo2 = BookInfo2().also { book ->
    book.setId(storageKey)
    book.setSortKey(recordId)
    book.setTitle(title)
    book.setAuthor(author)
    book.setThumbnailUrl(cover)
    book.setUrl(downloadUrl)
    book.addFormat(format)
    book.setDownloaded(downloaded)
    book.setTimestamp(startTime)
}
