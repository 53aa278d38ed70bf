package typesystem

/**
 * The argument list of a type; declares no members, like TypeMarker.
 */
interface TypeArguments
