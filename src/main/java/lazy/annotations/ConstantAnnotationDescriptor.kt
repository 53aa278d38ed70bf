/*
 * Builds the argument map of the constant annotation on first access and caches it through the
 * storage manager's lazy value. An array argument's elements, or a single enum argument, become a
 * class constant stored under ColorParser.listArgumentName. Any other argument kind gives an empty
 * map.
 */
package lazy.annotations

import app.concurrent.getValue
import builtins.KnownNames
import constants.ConstantValue
import names.Name
import resolution.LazyContext
import structure.AnnotationInfo
import structure.ArrayArgument
import structure.EnumArgument

class ConstantAnnotationDescriptor(annotation: AnnotationInfo, c: LazyContext) :
        AnnotationDescriptorBase(c, annotation, KnownNames.Annotations.constantAnnotation) {
    override val allValueArguments: Map<Name, ConstantValue<Any>> by c.storageManager.createLazyValue {
        val constant = value.let {
            when (it) {
                is ArrayArgument -> ConstantValues.toClassConstant(it.elements)
                is EnumArgument -> ConstantValues.toClassConstant(listOf(it))
                else -> null
            }
        }

        if (constant != null)
            mapOf(ColorParser.listArgumentName to constant)
        else
            emptyMap()
    }
}
