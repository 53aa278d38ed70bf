/*
 * Simple type kind that asFlexibleType can return and getLowerBound accepts.
 */
package typesystem

interface FlexibleSimpleType : SimpleTypeMarker
