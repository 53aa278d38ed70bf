package repository

import app.repository.LocalDataSource
import app.repository.ReaderApi

/** Registered with Koin by app.di.AppModuleDefinitions from two lookups; no screen asks for it yet. */
class ReadingRepository(
    private val remoteDataSource: ReaderApi,
    private val localDataSource: LocalDataSource
)

/** Registered with Koin by app.di.AppModuleDefinitions from two lookups; no screen asks for it yet. */
class MediaRepository(
    private val remoteDataSource: ReaderApi,
    private val localDataSource: LocalDataSource
)
