package app.preferences

import user.role.UserRole

/** Each role as its text ("name role"), in the same order. */
fun List<UserRole>.toStringList(): List<String> = map { it.toString() }
