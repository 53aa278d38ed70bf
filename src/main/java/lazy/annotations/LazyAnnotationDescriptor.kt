/*
 * Lazily builds the argument map of the lazy annotation and caches it through the storage manager.
 * The annotation value is converted with ConstantValues.toConstant and stored under
 * ColorParser.valueArgumentName.
 */
package lazy.annotations

import app.concurrent.getValue
import builtins.KnownNames
import constants.ConstantValue
import names.Name
import resolution.LazyContext
import structure.AnnotationInfo

class LazyAnnotationDescriptor(annotation: AnnotationInfo, c: LazyContext) :
        AnnotationDescriptorBase(c, annotation, KnownNames.Annotations.lazyAnnotation) {
    override val allValueArguments: Map<Name, ConstantValue<*>> by c.storageManager.createLazyValue {
        val constant = ConstantValues.toConstant(value)
        // A null conversion result gives an empty map rather than a map entry holding null.
        if (constant != null)
            mapOf(ColorParser.valueArgumentName to constant)
        else
            emptyMap()
    }
}
