/*
 * Resolves a ViewModel through Koin. createViewModel wraps the scope, qualifier and parameters in
 * a factory and asks a ViewModelProvider over the given store for the instance, which is created
 * only if the store lacks one.
 */
package app.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory as ViewModelFactory
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope as KoinScope

/**
 * Checks only constructors[0], and is true when any of its parameter types is exactly
 * SavedStateHandle.
 */
fun <T : ViewModel> Class<T>.hasSavedStateHandleConstructor(): Boolean =
    constructors[0].parameterTypes.any { it == SavedStateHandle::class.java }

fun <T : ViewModel> createViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: KoinScope,
    parameters: (() -> ParamHolder)? = null
): T {
    val javaClass: Class<T> = vmClass.java
    val factory: ViewModelFactory = ViewModelFactory(
        vmClass,
        scope,
        qualifier,
        parameters
    )
    val provider = ViewModelProvider(viewModelStore, factory, extras)

    // A key lets one store hold separate instances of the same class; without a key the provider
    // uses its default class-based key.
    return if (key != null) {
        provider[key, javaClass]
    } else {
        provider[javaClass]
    }
}
