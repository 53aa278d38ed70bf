package app.repository2

import app.repository.LocalDataSource
import app.repository.LocalFileDataSource

/** Registered with Koin by app.di.AppModuleDefinitions from two lookups; no screen asks for it yet. */
class LocalStorage(
    private val localFileDataSource: LocalFileDataSource,
    private val localDataSource: LocalDataSource
)

/** Registered with Koin by app.di.AppModuleDefinitions from two lookups; no screen asks for it yet. */
class BookmarkStore(
    private val localFileDataSource: LocalFileDataSource,
    private val localDataSource: LocalDataSource
)
