/*
 * Wraps an Okio Source and reports whole-percent read progress to a MoveProgressListener, tagged
 * with the Content and Chapter being moved.
 */
package io.audioengine.mobile

import okio.Buffer
import okio.ForwardingSource
import okio.Source
import java.io.File
import java.io.IOException

internal class MoveProgressSource(
  private val content: Content,
  private val chapter: Chapter,
  file: File,
  private val progressListener: MoveProgressListener,
  source: Source
) : ForwardingSource(source) {
  private var progress = 0
  private var lastProgress = 0
  private var bytesRead = 0L
  /**
   * The size comes from the file length at construction. A length of 0 leaves progress at 0.
   */
  private var totalSize: Long = file.length()

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    val read = super.read(sink, byteCount)
    bytesRead += if (read != -1L) read else 0L

    if (this.totalSize != 0L) {
      progress = (100 * bytesRead / this.totalSize).toInt()
    }

    // Fires when the percent changes, and on every read once it reaches 100, so end of stream
    // still gets reported. Example: a 1000-byte file read with byteCount 8192 reports 100 with
    // done false, then reports again on the -1 read with done true.
    if (progress != lastProgress || progress == 100) {
      // publish progress
      lastProgress = progress
      progressListener.update(content, chapter, bytesRead, totalSize, read == -1L)
    }
    return read
  }
}
