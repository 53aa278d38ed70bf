/*
 * Retrofit API for invitations. Each call returns an RxJava Single, which emits one parsed
 * response or an error.
 */
package velvitro.reader.userData.network;

import java.util.List;

import api.model.ForwardInvitationResponse;
import api.model.GuestEmailsRequest;
import api.model.InvitationResponse;
import api.model.SendInvitationResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Single;

public interface InvitationsUserService {

    /**
     * The leading slash makes each path absolute, so it resolves from the host of the base URL and
     * drops any base path.
     */
    @GET("/opac/api/v2/invitations/forward/{invitationId}")
    Single<ForwardInvitationResponse> forwardInvitations(
            @Path("invitationId") String invitationId
    );

    @GET("/opac/api/v2/invitations")
    Single<List<InvitationResponse>> getInvitations();

    /**
     * The guest emails request is serialised as the POST body.
     */
    @POST("/opac/api/v2/invitations")
    Single<SendInvitationResponse> sendInvitation(@Body GuestEmailsRequest guestEmailsRequest);

}
