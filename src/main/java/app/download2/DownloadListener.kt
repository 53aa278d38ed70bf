package app.download2

import app.book.BookInfo

/** Hears how a download ended: the book it produced, or the error that stopped it. */
interface DownloadListener {
    fun onResult(bookInfo: BookInfo?)
    fun onError(throwable: Throwable)
}
