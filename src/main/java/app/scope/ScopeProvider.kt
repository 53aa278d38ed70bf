package app.scope

import org.koin.core.scope.Scope as KoinScope

/**
 * Exposes a [KoinScope].
 */
internal interface ScopeProvider {
    /**
     * A read-only property; an implementation decides whether each read gives the same scope.
     */
    val scope: KoinScope
}
