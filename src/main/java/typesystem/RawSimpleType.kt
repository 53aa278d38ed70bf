/*
 * Simple type that asRawType returns and the raw-type queries in TypeSystemContext accept.
 */
package typesystem

interface RawSimpleType : SimpleTypeMarker
