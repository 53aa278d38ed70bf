/*
 * Presenter provider that also exposes a class descriptor.
 */
package app.presenter

import descriptors.ClassDescriptor

interface ClassDescriptorProvider : PresenterProvider {
    val classDescriptor: ClassDescriptor
}
