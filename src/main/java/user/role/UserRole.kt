package user.role

import java.io.Serializable
import lc.c_2

data class UserRole(
    @c_2("name") val name: String,
    @c_2("role") val role: String
) : Serializable {

    override fun toString(): String {
        // Joins name and role with one space, so "admin" "editor" gives "admin editor".
        return "$name $role"
    }
}
