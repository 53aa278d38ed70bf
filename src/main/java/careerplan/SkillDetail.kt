/*
 * Gson reads the skill response into these nested classes: SkillDetail holds its Level list, and
 * one Resource type fills both each level's obligatory list and the skill's optional list. Every
 * property is nullable, so a key missing from the response arrives as null and callers must supply
 * defaults.
 */
package careerplan

import com.google.gson.annotations.SerializedName

/**
 * One skill of the career plan as /career-plans/skills/{skillId} sends it: its levels with the
 * obligatory resources of each, and the optional resources (read into
 * app.career.CareerPlanSkillDetail).
 */
data class SkillDetail(
    @SerializedName("skillId") val skillId: String?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("levels") val levels: List<Level>?,
    @SerializedName("resourcesOptional") val resourcesOptional: List<Resource>?
) {
    /**
     * The counts are the server's figures as sent; nothing here checks resourcesCompleted against
     * resourcesTotal or against the size of resourcesObligatory.
     */
    data class Level(
        @SerializedName("levelId") val levelId: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("order") val order: Int?,
        @SerializedName("resourcesTotal") val resourcesTotal: Int?,
        @SerializedName("resourcesCompleted") val resourcesCompleted: Int?,
        @SerializedName("locked") val locked: Boolean?,
        @SerializedName("name") val name: String?,
        @SerializedName("resourcesObligatory") val resourcesObligatory: List<Resource>?
    )

    /**
     * One entry of either resource list; resourceTypes is a list, so one record may carry several
     * types.
     */
    data class Resource(
        @SerializedName("progress") val progress: Int?,
        @SerializedName("recordId") val recordId: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("resourceTypes") val resourceTypes: List<String>?,
        @SerializedName("specialFormat") val specialFormat: String?,
        @SerializedName("coverUrl") val coverUrl: String?,
        @SerializedName("order") val order: Int?
    )
}
