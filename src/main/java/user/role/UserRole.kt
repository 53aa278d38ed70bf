/*
 * Serializable name and role pair that Gson reads from the name and role keys.
 */
package user.role

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserRole(
    @SerializedName("name") val name: String,
    @SerializedName("role") val role: String
) : Serializable {

    /**
     * Joins both with one space, e.g. "x" and "y" give "x y".
     */
    override fun toString(): String {
        return "$name $role"
    }
}
