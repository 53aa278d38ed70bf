/*
 * Maps each Variance to its ProjectionKind; INVARIANT becomes INV, whose toString is empty.
 */
package typesystem

import types.Variance

fun Variance.toProjectionKind(): ProjectionKind {
    return when (this) {
        Variance.INVARIANT -> ProjectionKind.INV
        Variance.IN_VARIANCE -> ProjectionKind.IN
        Variance.OUT_VARIANCE -> ProjectionKind.OUT
    }
}
