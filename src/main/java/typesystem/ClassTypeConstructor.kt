/*
 * Kind of type constructor that typeArgumentOf takes and asClassConstructor returns.
 */
package typesystem

interface ClassTypeConstructor : TypeConstructor
