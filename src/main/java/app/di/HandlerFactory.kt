/*
 * Supplies a Koin definition for a preferences-backed session store, exposed as
 * LocalFileDataSource.
 */
package app.di

import app.repository.LocalFileDataSource
import app.preferences.PreferencesManager
import app.preferences2.PreferencesSessionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The concrete PreferencesSessionStore is hidden behind LocalFileDataSource, the type that
 * downloadRecordService resolves.
 */
val preferencesSessionStore: Scope.(ParametersHolder) -> LocalFileDataSource = { get<PreferencesManager>(PreferencesManager::class, null, null).let{preferences -> PreferencesSessionStore(preferences)} }
