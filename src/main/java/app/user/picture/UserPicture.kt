/*
 * Holds a picture url and color; the private userId still counts in equality.
 */
package app.user.picture

data class UserPicture(private val userId: String, val url: String, val color: String)
