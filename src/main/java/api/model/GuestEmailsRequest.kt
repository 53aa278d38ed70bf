/*
 * Request body that Gson serializes as a single guestEmails array of addresses.
 */
package api.model

import com.google.gson.annotations.SerializedName


class GuestEmailsRequest {

    @SerializedName("guestEmails")
    private var guestEmails: List<String>? = null

    constructor(guestEmails: List<String>){
        this.guestEmails = guestEmails
    }
}
