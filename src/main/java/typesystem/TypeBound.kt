/*
 * Bound marker read through getUpperBound, getBoundOf and asCapturedBound.
 */
package typesystem

interface TypeBound : TypeMarker
