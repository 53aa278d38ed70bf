/*
 * Carries a user profile and session tokens parsed from JSON, with Gson's SerializedName keys
 * mapping payload fields onto properties, several of them under different Kotlin names. Value
 * semantics are hand-written rather than generated: equals, hashCode and toString each walk the
 * same 43 properties in declaration order, so two instances are equal only when every field
 * matches. The toUserSession extension reads accessToken, refreshToken and expiresIn from it to
 * build a RefreshTokenResponse. A new property has to be added to all three methods so they stay
 * in step.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * Most string properties default to the empty string, while refreshToken, accessToken, role,
 * idToken and policy default to null, expiresIn to -1 and lastLogin to 0. Because every parameter
 * has a default, Kotlin on the JVM also emits a parameterless constructor, which Gson can use so
 * that keys absent from the JSON keep these defaults. The keys id, locale and tutorsFilled land in
 * userId, language and isTutorsFilled.
 */
class UserInfoResponse(
    @SerializedName("id") val userId: String? = "",
    @SerializedName("externalId") val externalId: String? = "",
    @SerializedName("name") var name: String? = "",
    @SerializedName("email") var email: String? = "",
    @SerializedName("session") val session: String? = "",
    @SerializedName("profilePictureUrl") var profilePictureUrl: String? = "",
    @SerializedName("customer") var customer: String? = "",
    @SerializedName("locale") val language: String? = "",
    @SerializedName("lastLogin") val lastLogin: Long = 0L,
    @SerializedName("gender") var gender: String? = "",
    @SerializedName("birthDate") var birthDate: String? = "",
    @SerializedName("address") var address: String? = "",
    @SerializedName("zipCode") var zipCode: String? = "",
    @SerializedName("city") var city: String? = "",
    @SerializedName("state") var state: String? = "",
    @SerializedName("country") val country: String? = "",
    @SerializedName("phone") var phone: String? = "",
    @SerializedName("observations") var observations: String? = "",
    @SerializedName("autoAcceptHolds") val autoAcceptHolds: Boolean = false,
    @SerializedName("termsAccepted") var termsAccepted: Boolean = false,
    @SerializedName("fax") var fax: String? = "",
    @SerializedName("contactPerson") var contactPerson: String? = "",
    @SerializedName("addressType") var addressType: String? = "",
    @SerializedName("countryOrigin") var countryOrigin: String? = "",
    @SerializedName("courseGroup") var courseGroup: String? = "",
    @SerializedName("academicYear") var academicYear: String? = "",
    @SerializedName("centre") var centre: String? = "",
    @SerializedName("department") var department: String? = "",
    @SerializedName("course") var course: String? = "",
    @SerializedName("trainingCycle") var trainingCycle: String? = "",
    @SerializedName("company") var company: String? = "",
    @SerializedName("position") var position: String? = "",
    @SerializedName("tutorsFilled") var isTutorsFilled: Boolean = false,
    @SerializedName("refreshToken") val refreshToken: String? = null,
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("expiresIn") val expiresIn: Long = -1L,
    @SerializedName("code") val code: String? = "",
    @SerializedName("function") val function: String? = "",
    @SerializedName("showRecommendations") val showRecommendations: Boolean = false,
    @SerializedName("interestsFilled") val interestsFilled: Boolean = false,
    @SerializedName("role") val role: String? = null,
    @SerializedName("idToken") val idToken: String? = null,
    @SerializedName("policy") val policy: String? = null
) {

    // Compares all 43 constructor properties one by one and returns false at the first mismatch,
    // so the cost grows with how late the two objects differ. Because var properties take part,
    // changing one changes both equality and hash, so an instance should not be edited while it
    // sits in a hashed collection.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is not open, so the is check admits only UserInfoResponse instances and
        // equality stays symmetric.
        if (other !is UserInfoResponse) return false

        // String? comparison with != treats two nulls as equal, but null and the empty-string
        // default differ, so an instance holding null for userId does not equal a default-built
        // one.
        if (userId != other.userId) return false
        if (externalId != other.externalId) return false
        if (name != other.name) return false
        if (email != other.email) return false
        if (session != other.session) return false
        if (profilePictureUrl != other.profilePictureUrl) return false
        if (customer != other.customer) return false
        if (language != other.language) return false
        // lastLogin and expiresIn are primitive Long values, compared by number.
        if (lastLogin != other.lastLogin) return false
        if (gender != other.gender) return false
        if (birthDate != other.birthDate) return false
        if (address != other.address) return false
        if (zipCode != other.zipCode) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (country != other.country) return false
        if (phone != other.phone) return false
        if (observations != other.observations) return false
        // Boolean flags are compared directly; primitives cannot be null.
        if (autoAcceptHolds != other.autoAcceptHolds) return false
        if (termsAccepted != other.termsAccepted) return false
        if (fax != other.fax) return false
        if (contactPerson != other.contactPerson) return false
        if (addressType != other.addressType) return false
        if (countryOrigin != other.countryOrigin) return false
        if (courseGroup != other.courseGroup) return false
        if (academicYear != other.academicYear) return false
        if (centre != other.centre) return false
        if (department != other.department) return false
        if (course != other.course) return false
        if (trainingCycle != other.trainingCycle) return false
        if (company != other.company) return false
        if (position != other.position) return false
        if (isTutorsFilled != other.isTutorsFilled) return false
        // Tokens are part of equality, so otherwise identical profiles differ whenever
        // refreshToken, accessToken or idToken differ.
        if (refreshToken != other.refreshToken) return false
        if (accessToken != other.accessToken) return false
        if (expiresIn != other.expiresIn) return false
        if (code != other.code) return false
        if (function != other.function) return false
        if (showRecommendations != other.showRecommendations) return false
        if (interestsFilled != other.interestsFilled) return false
        if (role != other.role) return false
        if (idToken != other.idToken) return false
        if (policy != other.policy) return false

        return true
    }

    // Folds each property into a running total as result = 31 * result + h, in the same order as
    // equals, so objects that equals treats as equal also hash alike. Null properties contribute
    // 0. Int arithmetic wraps on overflow rather than failing, which is expected over 43 steps.
    // Order matters: swapping the values of name and email generally changes the hash, because
    // each earlier term is multiplied by a further power of 31.
    override fun hashCode(): Int {
        // Seeds the total with userId's hash, or 0 when userId is null.
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (externalId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (session?.hashCode() ?: 0)
        result = 31 * result + (profilePictureUrl?.hashCode() ?: 0)
        result = 31 * result + (customer?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        // A Long hashes as its upper 32 bits XOR its lower 32 bits, so 0L adds 0.
        result = 31 * result + lastLogin.hashCode()
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (birthDate?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (zipCode?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (observations?.hashCode() ?: 0)
        // Boolean hashes are 1231 for true and 1237 for false, so a false flag still changes the
        // total.
        result = 31 * result + autoAcceptHolds.hashCode()
        result = 31 * result + termsAccepted.hashCode()
        result = 31 * result + (fax?.hashCode() ?: 0)
        result = 31 * result + (contactPerson?.hashCode() ?: 0)
        result = 31 * result + (addressType?.hashCode() ?: 0)
        result = 31 * result + (countryOrigin?.hashCode() ?: 0)
        result = 31 * result + (courseGroup?.hashCode() ?: 0)
        result = 31 * result + (academicYear?.hashCode() ?: 0)
        result = 31 * result + (centre?.hashCode() ?: 0)
        result = 31 * result + (department?.hashCode() ?: 0)
        result = 31 * result + (course?.hashCode() ?: 0)
        result = 31 * result + (trainingCycle?.hashCode() ?: 0)
        result = 31 * result + (company?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + isTutorsFilled.hashCode()
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        result = 31 * result + (accessToken?.hashCode() ?: 0)
        // For the default -1L both 32-bit halves are all ones and their XOR is 0, so an unset
        // expiresIn adds nothing beyond the multiply by 31.
        result = 31 * result + expiresIn.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (function?.hashCode() ?: 0)
        result = 31 * result + showRecommendations.hashCode()
        result = 31 * result + interestsFilled.hashCode()
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + (idToken?.hashCode() ?: 0)
        // policy is the last term and is added without a further multiply.
        result = 31 * result + (policy?.hashCode() ?: 0)
        return result
    }

    // Lists every property as name=value in declaration order, with null shown as the text null.
    // isTutorsFilled and language appear under their Kotlin names, not the JSON keys.
    override fun toString(): String {
        return "UserInfoResponse(" +
            "userId=$userId, " +
            "externalId=$externalId, " +
            "name=$name, " +
            "email=$email, " +
            "session=$session, " +
            "profilePictureUrl=$profilePictureUrl, " +
            "customer=$customer, " +
            "language=$language, " +
            "lastLogin=$lastLogin, " +
            "gender=$gender, " +
            "birthDate=$birthDate, " +
            "address=$address, " +
            "zipCode=$zipCode, " +
            "city=$city, " +
            "state=$state, " +
            "country=$country, " +
            "phone=$phone, " +
            "observations=$observations, " +
            "autoAcceptHolds=$autoAcceptHolds, " +
            "termsAccepted=$termsAccepted, " +
            "fax=$fax, " +
            "contactPerson=$contactPerson, " +
            "addressType=$addressType, " +
            "countryOrigin=$countryOrigin, " +
            "courseGroup=$courseGroup, " +
            "academicYear=$academicYear, " +
            "centre=$centre, " +
            "department=$department, " +
            "course=$course, " +
            "trainingCycle=$trainingCycle, " +
            "company=$company, " +
            "position=$position, " +
            "isTutorsFilled=$isTutorsFilled, " +
            "refreshToken=$refreshToken, " +
            "accessToken=$accessToken, " +
            "expiresIn=$expiresIn, " +
            "code=$code, " +
            "function=$function, " +
            "showRecommendations=$showRecommendations, " +
            "interestsFilled=$interestsFilled, " +
            "role=$role, " +
            "idToken=$idToken, " +
            "policy=$policy" +
            ")"
    }
}
