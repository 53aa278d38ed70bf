package app.config

import java.io.Serializable

data class RegisterOptions(
    val libraryString: String,
    val nameString: String,
    val fields: MutableList<Fields>?,
    val multipleId: Int?
) : Serializable {
    // Moves the fields at positions 22 and 23 (if present) to position 20
    fun prioritizeFieldsA(){
        // Does nothing when fields is null or has 22 or fewer entries.
        if (fields != null && fields.size > 22) {
            val fieldA = fields[22]
            fields.removeAt(22)
            fields.add(20, fieldA)

            // The move keeps the size the same, and index 23 still holds the original 23rd field.
            // Final order at 20..23 is old 23, 22, 20, 21.
            if (fields.size > 23) {
                val fieldB = fields[23]
                fields.removeAt(23)
                fields.add(20, fieldB)
            }
        }
    }

    // Moves the field at position 55 to position 49
    fun prioritizeFieldsB(){
        // Needs at least 56 entries, otherwise the list is left unchanged.
        if (fields != null && fields.size > 55) {
            val fieldA = fields[55]
            fields.removeAt(55)
            fields.add(49, fieldA)
        }
    }

}
