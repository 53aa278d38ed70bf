package api.model

import lc.c_2

class GuestEmailsRequest {

    @c_2("guestEmails")
    private var guestEmails: List<String>? = null

    /**
     * Requires a non-null list; the field stays private afterwards.
     */
    constructor(guestEmails: List<String>){
        this.guestEmails = guestEmails
    }
}
