/*
 * Declares the queries a type checker needs over opaque type markers: narrowing between marker
 * kinds, nullability and kind tests, constructor and parameter lookup, argument access, capture,
 * intersection and supertypes. It holds no state and no default bodies, so an implementation
 * supplies every answer. Types pass as TypeMarker or SimpleTypeMarker, and the nullable as*
 * methods narrow them to a more specific kind. Arguments are reached as TypeArguments or single
 * TypeProjection values. Equality comes from the inherited areEqualTypes.
 */
package typesystem

import types.TypeChecking

interface TypeSystemContext : TypeEqualityChecker {
    fun supertypes(type: SimpleTypeMarker): Collection<TypeMarker>
    /**
     * The result is nullable, so callers test it before getLowerBound, which only accepts a
     * FlexibleSimpleType.
     */
    fun asFlexibleType(type: SimpleTypeMarker): FlexibleSimpleType?

    fun supertypesOf(type: TypeConstructor): Collection<TypeMarker>
    fun typeArgumentOf(type: ClassTypeConstructor): TypeProjection
    fun getLowerBound(type: FlexibleSimpleType): SimpleTypeMarker
    /**
     * Nullable narrowing; asSimpleTypeOrSelf and simpleTypeOf return a non-null SimpleTypeMarker
     * for the same input.
     */
    fun asSimpleType(type: TypeMarker): SimpleTypeMarker?
    fun asTypeBoundMarker(type: TypeMarker): TypeBound
    /**
     * Variance declared on a parameter; getVarianceOf gives the variance of a projection, and both
     * return a ProjectionKind.
     */
    fun getVariance(parameter: TypeParameter): ProjectionKind
    fun isNullableType(type: TypeMarker): Boolean
    fun isStubType(type: TypeMarker): Boolean
    fun isClassType(type: SimpleTypeMarker): Boolean
    /**
     * Works on any TypeMarker; withNullabilityFlag is the SimpleTypeMarker counterpart and keeps
     * that narrower type.
     */
    fun withNullability(type: TypeMarker, nullable: Boolean): TypeMarker
    fun isNothing(type: TypeMarker): Boolean
    fun isPrimitiveType(type: SimpleTypeMarker): Boolean
    fun isDenotable(type: TypeMarker): Boolean
    /**
     * The CaptureStatus argument tags the capture; getCaptureStatus reads one back from a
     * RawSimpleType.
     */
    fun captureType(type: SimpleTypeMarker, status: CaptureStatus): SimpleTypeMarker
    fun isError(type: TypeMarker): Boolean
    fun getUpperBounds(parameter: TypeParameter): List<TypeMarker>
    fun isTypeVariable(type: TypeMarker): Boolean
    /**
     * Counts a TypeArguments value such as a TypeProjectionList; argumentCount counts from a
     * TypeMarker instead.
     */
    fun argumentsSize(arguments: TypeArguments): Int
    fun lowerBound(type: SimpleTypeMarker): SimpleTypeMarker?
    fun isDenotableConstructor(constructor: TypeConstructor): Boolean
    fun argumentCount(type: TypeMarker): Int
    fun getArguments(type: SimpleTypeMarker): TypeArguments
    fun getParameterOf(constructor: TypeConstructor): TypeParameter
    fun isFinalClass(constructor: TypeConstructor): Boolean
    fun isNotNullable(type: SimpleTypeMarker): Boolean
    fun getTypeParameterOf(parameter: TypeVariableConstructor): TypeParameter
    fun isDynamic(type: SimpleTypeMarker): Boolean
    fun simpleTypeOf(type: TypeMarker): SimpleTypeMarker
    fun withNullabilityFlag(type: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker
    fun isBoundToConstructor(parameter: TypeParameter, constructor: TypeConstructor): Boolean
    fun getUpperBound(bound: TypeBound): SimpleTypeMarker
    fun isIntersectionConstructor(constructor: TypeConstructor): Boolean
    /**
     * Nullable, like typeConstructor, which takes any TypeMarker rather than a SimpleTypeMarker.
     */
    fun typeConstructorOf(type: SimpleTypeMarker): TypeConstructor?
    fun getArgumentAt(arguments: TypeArguments, index: Int): TypeProjection
    fun getBoundOf(bound: TypeBound): SimpleTypeMarker
    fun isStarProjection(type: TypeMarker): Boolean
    fun isRawType(type: SimpleTypeMarker): Boolean
    fun isSameConstructor(a: TypeConstructor, b: TypeConstructor): Boolean
    /**
     * Nullable narrowing to RawSimpleType, the input of isRawArgument, isFlexibleRaw,
     * getCaptureStatus, getRawSupertype and asClassConstructor.
     */
    fun asRawType(type: SimpleTypeMarker): RawSimpleType?
    fun asSimpleTypeOrSelf(type: TypeMarker): SimpleTypeMarker
    fun isCaptured(constructor: TypeConstructor): Boolean
    fun isCapturedType(type: SimpleTypeMarker): Boolean
    fun isNullableAny(type: TypeMarker): Boolean
    fun isNotNullType(type: TypeMarker): Boolean
    fun isInlineConstructor(constructor: TypeConstructor): Boolean
    /**
     * Reads one argument of a simple type by position; getArgumentAt does the same on a
     * TypeArguments, whose count argumentsSize gives.
     */
    fun getTypeArgument(type: SimpleTypeMarker, index: Int): TypeProjection
    /**
     * Nullable narrowing of a TypeBound to UpperBound.
     */
    fun asCapturedBound(bound: TypeBound): UpperBound?
    fun isRawArgument(type: RawSimpleType): Boolean
    fun isArrayType(constructor: TypeConstructor): Boolean
    fun getTypeOfProjection(projection: TypeProjection): TypeMarker
    fun getArgumentOf(type: TypeMarker, index: Int): TypeProjection
    fun intersectTypes(types: List<TypeMarker>): TypeMarker
    fun isAbstract(constructor: TypeConstructor): Boolean
    fun asTypeProjection(type: TypeMarker): TypeProjection
    fun createTypeMapping(type: SimpleTypeMarker): TypeChecking.TypeMapping?
    fun isFlexibleRaw(type: RawSimpleType): Boolean
    fun isAnyOrNullableAny(type: TypeMarker): Boolean
    fun isUnitType(type: TypeMarker): Boolean
    fun getTypeParameters(constructor: TypeConstructor): List<TypeParameter>
    fun removeAnnotations(type: TypeMarker): TypeMarker
    fun getVarianceOf(projection: TypeProjection): ProjectionKind
    fun getCaptureStatus(type: RawSimpleType): CaptureStatus
    fun isCapturedProjection(projection: TypeProjection): Boolean
    fun getParametersCount(constructor: TypeConstructor): Int
    fun getRawSupertype(type: RawSimpleType): TypeMarker
    fun isMarkedNullableSimple(type: SimpleTypeMarker): Boolean
    fun getProjections(type: TypeMarker): List<TypeProjection>
    fun asClassConstructor(type: RawSimpleType): ClassTypeConstructor
    fun getSupertypesWith(type: SimpleTypeMarker, constructor: TypeConstructor): List<SimpleTypeMarker>
    fun getParameterAt(constructor: TypeConstructor, index: Int): TypeParameter
    fun typeConstructor(type: TypeMarker): TypeConstructor?
}
