/*
 * Marker for a type constructor; it adds nothing beyond TypeConstructor.
 */
package typesystem

interface IntersectionTypeConstructor : TypeConstructor
