@file:JvmMultifileClass
@file:JvmName("ModelMappers")

package app.mapping

import media.MediaInfo
import media.entity.MediaInfoEntity

/**
 * The stored media entries of a record as the app's MediaInfo, in the order stored; a missing text
 * column reads as "", a missing order as 0.
 */
fun toRecordList(entities: List<MediaInfoEntity>): List<MediaInfo> = entities.map { it.toMediaInfo() }

fun MediaInfoEntity.toMediaInfo(): MediaInfo = MediaInfo(
    id, resourceId ?: "", informaticsNumber ?: "", title ?: "", path ?: "", isInCloud, secondsLongMP3,
    language ?: "", subtitle ?: "", externalId ?: "", nubeplayerId ?: "", ocsId ?: "", ocsResourceId ?: "",
    size, externalType ?: "", isPhysical, fileFormat ?: "", order ?: 0
)
