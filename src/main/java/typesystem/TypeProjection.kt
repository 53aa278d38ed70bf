package typesystem

/**
 * Declares no members, like TypeMarker; queries go through TypeSystemContext.
 */
interface TypeProjection
