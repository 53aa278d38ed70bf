/*
 * Supplies a Koin definition for the Retrofit-backed data source, exposed to callers only as
 * ReaderApi.
 */
package app.di

import app.network3.ApiUrls
import app.repository.ReaderApi
import app.datasource.RetrofitDataSource
import app.preferences.PreferencesManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves ApiUrls and then PreferencesManager and passes both to the constructor; lookup
 * parameters are ignored.
 */
val retrofitDataSource: Scope.(ParametersHolder) -> ReaderApi = { get<ApiUrls>(ApiUrls::class, null, null).let{apiUrls -> get<PreferencesManager>(PreferencesManager::class, null, null).let { preferences -> RetrofitDataSource(apiUrls,preferences)} } }
