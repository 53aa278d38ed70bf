/*
 * Builds a sorted map from each media entry of a record to where it can be played: a local chapter
 * file, a local file named after the record, or a download URL. chaptersFlow collects the
 * repository's media info flow into one map and emits that map once, only after the upstream flow
 * completes. For each entry, getMediaResourcePath tries findChapterFile, then findLocalFile, then
 * getMediaResourceUrl, which needs the record's loan data. Both finders check getStorageDir before
 * getStorageDirectory.
 */
package usecases

import app.repository2.VelvitroRepository
import java.io.File
import java.util.SortedMap
import java.util.TreeMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import media.MediaInfo
import app.quanerel.LoanRecord

class GetChapters(private val velvitroRepository: VelvitroRepository) {

    fun chaptersFlow(
        recordId: String
    ): Flow<SortedMap<MediaInfo, String>> {
        return flow {
            // Shared by every upstream emission, so later lists add entries or replace those whose
            // keys compare equal; keys are ordered by MediaInfo's natural ordering.
            val pathsByMediaInfo = TreeMap<MediaInfo, String>()
            velvitroRepository.getMediaInfo(
                recordId
            ).map { it.filterNotNull() }.collect(
                object : FlowCollector<List<MediaInfo>> {
                    override suspend fun emit(
                        value: List<MediaInfo>
                    ) {
                        // With no media entries, a placeholder entry at position 0 maps to the
                        // record's storage path, which may be a folder, or to "" when neither
                        // storage location has it.
                        if (value.isEmpty()) {
                            val mediaInfo = MediaInfo(0, recordId)
                            val file = findLocalFile(recordId)
                            pathsByMediaInfo[mediaInfo] = file?.absolutePath ?: ""
                        }
                        for (mediaInfo in value) {
                            // indexOf returns the first equal element, so duplicate entries all
                            // resolve with the first one's index.
                            val index =
                                value.indexOf(mediaInfo)
                            val path = getMediaResourcePath(
                                value,
                                recordId,
                                index
                            )
                            pathsByMediaInfo[mediaInfo] = path
                        }
                    }

                }
            )
            emit(pathsByMediaInfo)
        }
    }

    private suspend fun getMediaResourcePath(
        list: List<MediaInfo>,
        recordId: String,
        index: Int
    ): String {
        // Clamps an out-of-range index to the last entry.
        val i = if (list.size > index) index else list.size - 1
        val chapterFile: File? = findChapterFile(
            list[i]
        )
        // Order of preference: chapter file, then a file under the record's name, then a download
        // URL (a folder is no file to play).
        if (chapterFile?.exists() == true) {
            // Any later step is skipped once this file exists.
            return chapterFile.absolutePath!!
        }
        val localFile = findLocalFile(recordId)
        return (if (localFile?.isFile == true) {
            localFile.absolutePath
        } else {
            // Without an ocsResourceId or a loan record this returns "", so the path stored for
            // the entry is "".
            getMediaResourceUrl(list, recordId, index)
        })!!
    }

    private suspend fun getMediaResourceUrl(
        list: List<MediaInfo>, recordId: String, index: Int
    ): String? {
        // Stays "" unless both an ocsResourceId and a loan record are present.
        var downloadUrl: String? = ""
        val loanRecord: LoanRecord? =
            velvitroRepository.getLoanAllInfo(recordId)
        val mediaInfo: MediaInfo =
            if (index >= list.size) list[list.size - 1] else list[index]
        if (mediaInfo.ocsResourceId.isNotEmpty()) {
            if (loanRecord != null) {
                // E.g. base "u?a=1", ocsResourceId "r7", a free video gives
                // "u?a=1&ocsResourceId=r7&format=VIDEO_FREE".
                downloadUrl = loanRecord.downloadUrlForFormat +
                        "&ocsResourceId=" + mediaInfo.ocsResourceId +
                        "&format=" +
                        (
                                if (loanRecord.isVideo) "VIDEO" else "AUDIO"
                                ) +
                        if (loanRecord.isFree) "_FREE" else "_ENCRYPTED"
            }
        }
        return downloadUrl
    }

    /**
     * Only the folder named by resourceId is checked; the returned file may not exist, which the
     * caller tests.
     */
    private fun findChapterFile(mediaInfo: MediaInfo): File? {
        val dir1 = File(velvitroRepository.getStorageDir(), mediaInfo.resourceId)
        val dir2 = File(velvitroRepository.getStorageDirectory(), mediaInfo.resourceId)
        if (dir1.exists()) {
            return File(dir1, mediaInfo.ocsResourceId)
        } else if (dir2.exists()) {
            return File(dir2, mediaInfo.ocsResourceId)
        }
        return null
    }

    /**
     * May return a folder; getMediaResourcePath uses it only when it is a regular file.
     */
    private fun findLocalFile(recordId: String?): File? {
        val dir1 = File(velvitroRepository.getStorageDir(), recordId)
        val dir2 = File(velvitroRepository.getStorageDirectory(), recordId)
        if (dir1.exists()) {
            return dir1
        } else if (dir2.exists()) {
            return dir2
        }
        return null
    }
}
