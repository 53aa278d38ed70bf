/*
 * Supplies a Koin definition that assembles the download file manager from four resolved
 * dependencies and hands it out typed as BookStorage.
 */
package app.di

import android.app.AlarmManager
import android.content.Context
import app.repository.BookStorage
import app.download.DownloadFileManager
import velvitro.reader_kotlin.download.DownloadRecordService
import app.network4.NetworkUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves Context, AlarmManager, DownloadRecordService and NetworkUtils in that order and passes
 * them positionally to the constructor; the ParametersHolder argument is never read.
 */
val downloadFileManager: Scope.(ParametersHolder) -> BookStorage = { get<Context>(Context::class, null, null).let{context -> get<AlarmManager>(AlarmManager::class, null, null).let { alarmManager -> get<DownloadRecordService>(DownloadRecordService::class, null, null).let { recordService -> get<NetworkUtils>(NetworkUtils::class, null, null).let { networkUtils -> DownloadFileManager(context,alarmManager,recordService,networkUtils)} } } } }
