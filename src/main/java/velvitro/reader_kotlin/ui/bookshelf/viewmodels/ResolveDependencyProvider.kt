/*
 * Resolves GetUrlLearningAssociatedUseCase from Koin on every invocation. As a zero-argument
 * function, it can be handed to anything expecting () -> GetUrlLearningAssociatedUseCase, such as
 * a lazy delegate.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import bookshelf.usecases.GetUrlLearningAssociatedUseCase
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ResolveDependencyProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<GetUrlLearningAssociatedUseCase> {
    // The root scope is reached through Koin's scope registry, an API Koin marks as internal.
    @OptIn(KoinInternalApi::class)
    override fun invoke(): GetUrlLearningAssociatedUseCase {
        // A component that owns a scope resolves from that scope, and any other component falls
        // back to the Koin root scope.
        val scope = if (component is KoinScopeComponent) component.scope else
            component.getKoin().scopeRegistry
                .rootScope
        // Qualifier and parameters pass through unchanged, and either may be null: a null
        // qualifier selects the default definition.
        return scope.get(GetUrlLearningAssociatedUseCase::class, qualifier, parameters)
    }
}
