/*
 * Kind of TypeBound that asCapturedBound returns when its result is non-null.
 */
package typesystem

interface UpperBound : TypeBound
