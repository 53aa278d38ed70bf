package app.preferences

import android.os.Bundle
import android.os.Parcelable

/**
 * Stores [list] under [key] as a parcelable array list (a copy of it), so that it is read back
 * with getParcelableArrayList.
 */
fun Bundle.putParcelableList(key: String, list: List<Parcelable>) =
    putParcelableArrayList(key, ArrayList(list))
