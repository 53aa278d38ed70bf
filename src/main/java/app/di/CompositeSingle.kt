/*
 * Supplies a Koin definition that builds the download record service over a file-based and a local
 * data source.
 */
package app.di

import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import velvitro.reader_kotlin.download.DownloadRecordService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both sources are looked up by interface type, so whatever the graph binds to LocalFileDataSource
 * and LocalDataSource is injected.
 */
val downloadRecordService: Scope.(ParametersHolder) -> DownloadRecordService = { get<LocalFileDataSource>(LocalFileDataSource::class, null, null).let{fileSource -> get<LocalDataSource>(LocalDataSource::class, null, null).let { localSource -> DownloadRecordService(fileSource,localSource)} } }
