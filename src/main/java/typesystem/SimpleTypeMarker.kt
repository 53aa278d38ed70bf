/*
 * Simple type marker; most TypeSystemContext queries take or return it.
 */
package typesystem

interface SimpleTypeMarker : TypeMarker
