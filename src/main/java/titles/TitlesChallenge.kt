/*
 * Carries one title record's id, text, cover URL, resource types and format.
 */
package titles

data class TitlesChallenge(
    val recordId: String,
    val title: String,
    val coverUrl: String,
    val resourceTypes: List<String>,
    val specialFormat: String,
    val iconId: String
)
