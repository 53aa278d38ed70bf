/*
 * Lazy context tied to a private class descriptor and an optional name. The receiver type and
 * presenter provider are passed to AbstractLazyContext, and toString prints the presenter followed
 * by the descriptor.
 */
package app.presenter

import descriptors.ClassDescriptor
import names.Name
import types.Presenter

class ClassLazyContext(
        private val classDescriptor: ClassDescriptor,
        receiverType: Presenter,
        override val name: Name?,
        presenterProvider: PresenterProvider?) : AbstractLazyContext(receiverType, presenterProvider), NamedContext {

    override fun toString() = "$presenter: Ctx { $classDescriptor }"

}
