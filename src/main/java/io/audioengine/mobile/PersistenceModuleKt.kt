/*
 * Registers singletons for the database helper, a reactive database wrapper, the download event
 * bus, and the storage and download components; later entries resolve earlier ones through get().
 */
package io.audioengine.mobile

import android.database.sqlite.SQLiteOpenHelper
import com.squareup.sqlbrite.BriteDatabase
import com.squareup.sqlbrite.SqlBrite
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import rx.schedulers.Schedulers

/**
 * Koin module that provides the database, storage and download components.
 */
val persistenceModule = module {
    // The helper is bound under its own type and under SQLiteOpenHelper, and both bindings come
    // from getInstance.
    single<DatabaseHelper> { DatabaseHelper.getInstance(androidContext()) }
    single<SQLiteOpenHelper> { DatabaseHelper.getInstance(androidContext()) }

    // Wraps the shared SQLiteOpenHelper in a reactive database.
    single<BriteDatabase> {
        // Query notifications from the wrapped database are delivered on the IO scheduler.
        SqlBrite.Builder().build().wrapDatabaseHelper(get<SQLiteOpenHelper>(), Schedulers.io())
    }

    single<DownloadEventBus> { DownloadEventBus() }
    single { PersistenceEngine() }
    single { StorageManager(androidContext(), get(), get()) }
    // Because this is a single, the parameter passed at the first resolution fixes the instance,
    // and parameters passed later are ignored.
    single { params -> DownloadRequestManager(androidContext(), params.get(), get(), get(), get()) }
    single { params -> DownloadEngine(params.get()) }
}
