/*
 * Serializable group of six strings, any or all of which may be null.
 */
package app.config

import java.io.Serializable

data class MoreInformation(
    val toValue: String?,
    val toConsume: String?,
    val toComment: String?,
    val title: String?,
    val toBorrow: String?,
    val subtitle: String?
) : Serializable
