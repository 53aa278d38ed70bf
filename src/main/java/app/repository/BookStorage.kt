/*
 * Declares the contract for local file storage. It covers downloads that return a DownloadOutcome
 * directly or pass it to a callback, file and folder operations keyed mostly by fullRecordId, and
 * status queries. The interface holds no state of its own, so paths, open state and stats all come
 * from whichever implementation is bound. It fixes no order of calls between opening, downloading
 * and closing.
 */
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
    @Throws(IOException::class)
    fun downloadFile(fullRecordId: String, streamId: String, url: String, fileName: String, size: Long, connections: Int): DownloadOutcome
    val basePath: String
    fun hasFile(quaneRelSessionId: String): Boolean
    fun getFilePath(fileName: String): String
    fun copyFile(fullRecordId: String, url: String)
    fun setListener(reminder: CalendarEvent)
    fun deleteFile(fullRecordId: String)
    fun moveFile(fullRecordId: String, contentId: String, licenseId: String)
    /**
     * fileName is nullable here and in none of the other download methods, so implementations must
     * decide what to do when it is null.
     */
    fun openDownload(fullRecordId: String, fileName: String?, size: Long, fromAudioDir: Boolean): DownloadOutcome
    fun exists2(quaneRelSessionId: String): Boolean
    fun getStorageDir(): File
    fun lockFile(contentId: String)
    fun close()
    fun isOpen(): Boolean
    fun isCached(filePath: String): Boolean
    val rootPath: String
    /**
     * This method is not suspend, so the callback is the only way the outcome reaches the caller.
     * Which thread runs the callback is left to the implementation.
     */
    fun downloadWithCallback(fullRecordId: String, position: Int, contentId: String, chunkSize: Int, index: Int, licenseId: String, callback: (DownloadOutcome) -> Unit)
    fun removeEntry(fullRecordId: String)
    fun isEmpty(): Boolean
    fun getEntryPath(fullRecordId: String): String
    /**
     * This is the suspend counterpart of downloadWithCallback. It still reports its
     * DownloadOutcome through callback, not as a return value.
     */
    suspend fun downloadAsync(fullRecordId: String, url: String, fileName: String, chunkSize: Int, size: Long, nameCollision: Boolean, callback: (DownloadOutcome) -> Unit)
    fun getCacheDir(): File
    /**
     * offset and chunkSize are Long here, whereas downloadAsync takes an Int chunkSize. The types
     * therefore allow part downloads to address ranges past Int.MAX_VALUE bytes.
     */
    suspend fun downloadPartAsync(fullRecordId: String, url: String, fileName: String, connections: Int, offset: Long, chunkSize: Long, fromAudioDir: Boolean, nameCollision: Boolean, callback: (DownloadOutcome) -> Unit)
    fun saveText(recordId: String, coverImageUrl: String)
    fun clearFolder(fullRecordId: String)
    fun getStorageRoot(): String
    fun getStats(): RootStatus
    fun createFolder(fullRecordId: String)
    val isWritable: Boolean
    fun isReady(): Boolean
    fun renameFile(recordId: String, coverImageUrl: String)
    fun getEntry(fullRecordId: String, size: Long): DownloadOutcome
    fun reserveSpace(requestCode: Int, title: String, eventDate: Long)
    fun loadStats(): RootStatus
    fun writeFile(fullRecordId: String, audioBookContentId: String, licenseId: String)
    fun flush()
    /**
     * String? is the only nullable return type in this interface, so callers must handle a null
     * result.
     */
    fun readFile(recordId: String): String?
    fun exists(quaneRelSessionId: String): Boolean
}
