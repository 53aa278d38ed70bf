/*
 * Converts two kinds of statistics responses into the shared ResourceUseStatistics shape,
 * replacing each missing field with an empty string, zero or empty list so every passed value is
 * non-null.
 */
package app.mapper

import app.reading.MediaType
import app.reading.ResourceUseStatistics
import app.statistics.model.MultimediaStatisticsResponse
import app.statistics.model.ReaderStatisticsResponse

/**
 * The media type comes from the caller, and pagesRead and totalPages are not passed, so they keep
 * the constructor's defaults.
 */
fun MultimediaStatisticsResponse.toBook(type: MediaType): ResourceUseStatistics {
    return ResourceUseStatistics(
        recordId = recordId ?: "",
        title = title ?: "",
        firstDate = firstDate ?: 0L,
        lastDate = lastDate ?: 0L,
        minutesByHour = minutesPlayedByHourInLast30days ?: listOf(),
        totalTimeUsed = totalTime ?: 0L,
        timeUsed = totalReproduced ?: 0L,
        totalItems = totalMedia ?: 0,
        type = type,
        progressPercentage = progressPercentage ?: 0
    )
}

/**
 * Always tags the result as EBOOK and, unlike toBook, fills in pages read and total pages.
 */
fun ReaderStatisticsResponse.toEbook(): ResourceUseStatistics {
    return ResourceUseStatistics(
        recordId = recordId ?: "",
        title = ebookTitle ?: "",
        firstDate = ebookFirstDate ?: 0L,
        lastDate = ebookLastDate ?: 0L,
        minutesByHour = minutesReadByHourInLast30days ?: listOf(),
        totalTimeUsed = totalTime ?: 0L,
        timeUsed = ebookTimeReading ?: 0L,
        totalItems = totalEbooks ?: 0,
        type = MediaType.EBOOK,
        progressPercentage = ebookReadingPercentage ?: 0,
        pagesRead = ebookPagesRead ?: 0,
        totalPages = totalPages ?: 0
    )
}
