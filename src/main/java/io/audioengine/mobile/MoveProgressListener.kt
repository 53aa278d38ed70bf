package io.audioengine.mobile

/**
 * Told how far a chapter's file has come while a content is moved to another storage root.
 */
interface MoveProgressListener {
    fun update(updatedContent: Content, updatedChapter: Chapter, bytesRead: Long, totalBytes: Long, done: Boolean)
}
