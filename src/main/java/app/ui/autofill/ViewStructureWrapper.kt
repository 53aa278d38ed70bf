/*
 * Thin wrappers over ViewStructure for building a virtual autofill tree. Callers first reserve
 * slots with addChildCount, which returns the index of the first new slot, and then create each
 * child through newChild at that index.
 */
package app.ui.autofill

import android.view.ViewStructure

object ViewStructureWrapper {
    fun addChildCount(structure: ViewStructure, num: Int): Int = structure.addChildCount(num)

    fun newChild(structure: ViewStructure, index: Int): ViewStructure? =
        structure.newChild(index)

    /**
     * left and top are relative to the parent, and scrollX and scrollY give this node's scroll
     * offset.
     */
    fun setDimens(
        structure: ViewStructure,
        left: Int,
        top: Int,
        scrollX: Int,
        scrollY: Int,
        width: Int,
        height: Int
    ) {
        structure.setDimens(
            left,
            top,
            scrollX,
            scrollY,
            width,
            height
        )
    }

    fun setId(
        structure: ViewStructure,
        id: Int,
        packageName: String?,
        typeName: String?,
        entryName: String?
    ) {
        structure.setId(
            id,
            packageName,
            typeName,
            entryName
        )
    }
}
