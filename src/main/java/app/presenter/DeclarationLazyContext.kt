/*
 * Lazy context for a publicly exposed declaration descriptor with an optional name. The base class
 * receives the receiver type and provider, and toString shows only the descriptor.
 */
package app.presenter

import descriptors.DeclarationDescriptor
import names.Name
import types.Presenter

class DeclarationLazyContext(
        val declarationDescriptor: DeclarationDescriptor,
        receiverType: Presenter,
        override val name: Name?,
        presenterProvider: PresenterProvider?) : AbstractLazyContext(receiverType, presenterProvider), NamedContext {

    override fun toString() = "Cxt { $declarationDescriptor }"

}
