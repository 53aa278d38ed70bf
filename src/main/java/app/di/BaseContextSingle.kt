/*
 * Supplies a Koin definition for the download interceptor built on the application context.
 */
package app.di

import app.download2.DownloadInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads androidApplication().baseContext instead of resolving a Context binding.
 */
val downloadInterceptor: Scope.(ParametersHolder) -> DownloadInterceptor = { androidApplication().baseContext.let{baseContext -> DownloadInterceptor(baseContext)} }
