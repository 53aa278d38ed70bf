/*
 * Request body that Gson serializes under the account_ids and external_listener_id keys, with
 * equality overridden to cover the array.
 */
package quanerel

import com.google.gson.annotations.SerializedName


data class QuaneRelSessionRequest(
        @SerializedName("account_ids") val mAccounts: Array<String>,
        @SerializedName("external_listener_id") val externalListenerId: String
) {
    // Arrays are compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QuaneRelSessionRequest

        // Element order matters here, so ["a","b"] and ["b","a"] are not equal.
        if (!mAccounts.contentEquals(other.mAccounts)) return false
        if (externalListenerId != other.externalListenerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mAccounts.contentHashCode()
        // This hashes the same two fields that equals compares, so equal requests give equal hash
        // codes.
        result = 31 * result + externalListenerId.hashCode()
        return result
    }
}
