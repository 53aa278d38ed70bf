/*
 * Uploads a patron picture file as a multipart request to the picture service on the session's
 * base URL, tagged with the session's user id, subscribing on the io scheduler. On success it
 * clears the session's uploading flag, stores the returned URL as the picture path and notifies
 * the callback. On failure it stores the local file path with the uploading flag set, and the
 * callback is not called.
 */
package app.picture.upload;

import app.network3.ApiUrls;
import app.di.ServiceLocator;
import app.repository.LocalFileDataSource;

import api.model.PictureUploadResult;

import java.io.File;
import java.util.Objects;

import kotlin.Lazy;

import velvitro.reader_kotlin.data.server.picture.PicturePatronsService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

public class PicturePatronUploader {

    /**
     * Lazy wrapper whose value is first obtained inside uploadPicture, not in the constructor.
     */
    private Lazy<ApiUrls> patronsService;

    public PicturePatronUploader() {
        this.patronsService = ServiceLocator.resolve(ApiUrls.class);
    }

    public void uploadPicture(File file, PictureCallback callback) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part formData = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        // The session is resolved on each upload, so the base URL and user id are those current at
        // call time.
        LocalFileDataSource userSession = ServiceLocator.resolve(LocalFileDataSource.class).getValue();
        // No observeOn is applied, so the subscriber methods are not switched to any particular
        // thread.
        patronsService.getValue()
                .serviceFor(userSession.getBaseUrl(), PicturePatronsService.class)
                .postPatronUserPicture(userSession.getUserId(), formData)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleSubscriber<PictureUploadResult>() {
                    @Override
                    public void onSuccess(PictureUploadResult result) {
                        userSession.setPictureUploading(false);
                        // A null URL throws here, after the flag is cleared, and the callback
                        // below is then not reached.
                        userSession.setPicturePath(Objects.requireNonNull(result.getUrl()));
                        callback.onPictureReady();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // keep the local file so the upload can be retried later
                        userSession.setPicturePath(file.getAbsolutePath());
                        // Marks the stored local path as not yet uploaded.
                        userSession.setPictureUploading(true);
                    }

                });
    }

}
