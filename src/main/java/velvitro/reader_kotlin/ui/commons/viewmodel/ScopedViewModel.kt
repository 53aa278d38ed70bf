/*
 * Binds a coroutine scope to this ViewModel's lifetime and gives subclasses connectivity checks.
 * coroutineContext, job and uiDispatcher forward to a private UiScopeImpl built from the
 * constructor's dispatcher. The init block creates its job, and onCleared cancels it before the
 * base cleanup. The network helper uses Koin's lazy inject, so it is resolved on the first
 * connectivity call.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import app.common.UiCoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import app.network4.NetworkUtils
import org.koin.core.component.inject

/**
 * Abstract [BaseViewModel] implementation backed by an [UiCoroutineScope].
 */
abstract class ScopedViewModel(uiDispatcher: CoroutineDispatcher) : BaseViewModel(), UiCoroutineScope {

    /**
     * [UiCoroutineScope] implementation.
     * */
    private val uiScope: UiCoroutineScope.UiScopeImpl = UiCoroutineScope.UiScopeImpl(uiDispatcher)

    private val networkHandler: NetworkUtils by inject()

    init {
        // initScope is open and runs from the constructor, so an override executes before the
        // subclass's own properties are initialised.
        initScope()
    }

    /**
     * Creates a new [Job] for this scope.
     * */
    open fun initScope() {
        uiScope.createJob()
    }

    /**
     * Cancels all childs [Job]s for this scope.
     */
    open fun destroyScope() {
        uiScope.cancelJob()
    }

    /**
     * Runs exactly one callback, chosen by a connectivity check made at call time, synchronously
     * on the caller's thread.
     */
    protected fun executesCase(
        action: () -> Unit,
        noInternetAction: () -> Unit
    ) {
        if (networkHandler.isNetworkAvailable()) {
            action.invoke()
        } else {
            noInternetAction.invoke()
        }
    }

    // region UiCoroutineScope override
    override val coroutineContext: CoroutineContext
        get() = uiScope.coroutineContext

    override var job: Job
        get() = uiScope.job
        set(newJob) {
            uiScope.job = newJob
        }

    override val uiDispatcher: CoroutineDispatcher
        get() = uiScope.uiDispatcher
    // endregion

    fun isConnectionAvailable(): Boolean {
        return networkHandler.isNetworkAvailable()
    }

    fun isMobileConnection(): Boolean {
        return networkHandler.isMobileConnection()
    }

    override fun onCleared() {
        destroyScope()

        super.onCleared()
    }
}
