package app.repository

import app.quanerel.DownloadOutcome
import app.library.model.CalendarEvent
import app.library.model.RootStatus
import java.io.File
import java.io.IOException

/**
 * Local file storage and download operations.
 */
interface BookStorage{
    /**
     * Kotlin has no checked exceptions, so this annotation only makes Java callers catch or
     * declare IOException. Kotlin callers get no compile-time reminder that download can throw.
     */
    @Throws(IOException::class)
    fun downloadFile(p0: String, p1: String, p2: String, p3: String, p4: Long, p5: Int): DownloadOutcome
    val basePath: String
    fun hasFile(p0: String): Boolean
    fun getFilePath(p0: String): String
    fun copyFile(p0: String, p1: String)
    fun setListener(reminder: CalendarEvent)
    fun deleteFile(p0: String)
    fun moveFile(p0: String, p1: String, p2: String)
    fun openDownload(p0: String, p1: String?, p2: Long, p3: Boolean): DownloadOutcome
    fun exists2(p0: String): Boolean
    fun getStorageDir(): File
    fun lockFile(p0: String)
    /**
     * After close, isOpen exists so callers can check state before making further calls.
     */
    fun close()
    fun isOpen(): Boolean
    fun isCached(p0: String): Boolean
    val rootPath: String
    /**
     * This variant is not suspend and reports through the callback. The signature does not say
     * which thread runs the callback.
     */
    fun downloadWithCallback(p0: String, p1: Int, p2: String, p3: Int, p4: Int, p5: String, p6: (DownloadOutcome) -> Unit)
    fun removeEntry(p0: String)
    fun isEmpty(): Boolean
    fun getEntryPath(p0: String): String
    /**
     * This is the suspend counterpart of downloadWithCallback. It still reports its
     * DownloadOutcome through p6, not as a return value.
     */
    suspend fun downloadAsync(p0: String, p1: String, p2: String, p3: Int, p4: Long, p5: Boolean, p6: (DownloadOutcome) -> Unit)
    fun getCacheDir(): File
    /**
     * Two Long and two Boolean parameters sit next to each other, so pass them by name to avoid
     * swapping a pair.
     */
    suspend fun downloadPartAsync(p0: String, p1: String, p2: String, p3: Int, p4: Long, p5: Long, p6: Boolean, p7: Boolean, p8: (DownloadOutcome) -> Unit)
    fun saveText(p0: String, p1: String)
    fun clearFolder(p0: String)
    fun getStorageRoot(): String
    fun getStats(): RootStatus
    fun createFolder(p0: String)
    val isWritable: Boolean
    fun isReady(): Boolean
    fun renameFile(p0: String, p1: String)
    /**
     * Unlike the download calls, this returns the DownloadOutcome directly and is not suspend, so
     * it blocks the caller.
     */
    fun getEntry(p0: String, p1: Long): DownloadOutcome
    fun reserveSpace(p0: Int, p1: String, p2: Long)
    fun loadStats(): RootStatus
    fun writeFile(p0: String, p1: String, p2: String)
    fun flush()
    fun readFile(p0: String): String?
    fun exists(p0: String): Boolean
}
