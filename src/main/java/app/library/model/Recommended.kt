/*
 * Holds an enabled flag with a tenantId and a host, compared, hashed and printed field by field
 * like a value type.
 */
package app.library.model

class Recommended(
        val enabled: Boolean,
        val tenantId: String,
        val host: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Recommended

        if (enabled != other.enabled) return false
        if (tenantId != other.tenantId) return false
        if (host != other.host) return false

        return true
    }

    /**
     * Example: enabled=true starts result at 1231, Boolean's hash for true, and each string's hash
     * is then added after multiplying by 31.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + tenantId.hashCode()
        result = 31 * result + host.hashCode()
        return result
    }

    override fun toString(): String {
        return "Recommended(enabled=$enabled, tenantId=$tenantId, host=$host)"
    }

}
