package app.follow

import lc.c_2

data class FollowedAuthorResponse(
    @field:c_2("patronId") var patronsId: String,
    @field:c_2("author") var author: String,
    @field:c_2("followDate") var followDate: Long
)
