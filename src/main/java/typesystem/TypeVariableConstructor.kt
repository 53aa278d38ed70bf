/*
 * Constructor kind that getTypeParameterOf maps to its TypeParameter.
 */
package typesystem

interface TypeVariableConstructor : TypeConstructor
