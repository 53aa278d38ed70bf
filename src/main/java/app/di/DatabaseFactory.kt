/*
 * Supplies a Koin definition that wraps the app database in a Room-backed local data source.
 */
package app.di

import app.repository.LocalDataSource
import app.database.RoomDataSource
import velvitro.reader.base.view.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Exposes RoomDataSource under LocalDataSource, the type that the downloadRecordService definition
 * asks for.
 */
val roomDataSource: Scope.(ParametersHolder) -> LocalDataSource = { get<AppDatabase>(AppDatabase::class, null, null).let{database -> RoomDataSource(database)} }
