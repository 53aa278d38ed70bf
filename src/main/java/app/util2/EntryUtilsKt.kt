/*
 * Returns the result of c() if it is an e_2, otherwise e_2.i.
 */
package app.util2

import app.compiler.model.l_2
import yg.e_2

fun l_2.entryOrDefault(
): e_2 = c() as? e_2 ?: e_2.i
