package api.model

import lc.c_2

/**
 * The times start at 0 and the strings at empty until values are supplied.
 */
class AuthToken {

    @c_2("creationTime")
    var creationTime:Long = 0

    @c_2("expiresIn")
    var expiresIn:Long = 0

    @c_2("id")
    val id:String = ""

    @c_2("libraryId")
    val libraryId:String = ""

    @c_2("userId")
    val userId:String = ""

    @c_2("token")
    var token: String = ""

}
