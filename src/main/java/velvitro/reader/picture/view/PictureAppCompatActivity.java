/*
 * Activity that gets a picture from the camera or a chooser and crops it before passing it to
 * IntentPictureHandler. onCreate prepares the crop styling, the target file and a sibling
 * cropped.jpeg, then hands the launching intent to the handler. The ReaderCallbacks methods then
 * either launch the camera (onLoaded) or open PictureChooser (onDismiss). onActivityResult drives
 * the rest: a camera or gallery result starts a crop into croppedFile, and a successful crop is
 * copied over cameraFile and processed. A refused type, a failed copy or an unmatched result sets
 * a non-OK result and finishes.
 */
package velvitro.reader.picture.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import app.ui2.DialogHelperKt;

import app.userlists.BaseActivity;

import app.callbacks.ReaderCallbacks;

import compat.ColorResolver;

import com.yalantis.ucrop.UCrop;

import es.velvitro.digcomp.R;

import files.FileUtils;

import app.picture.PictureChooser;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import velvitro.reader.picture.view.intents.TakePictureIntent;

import app.picture2.IntentPictureHandler;

import app.security.FileDeleter;

import app.util.AppDirs;
import util.AppUtils;

import kotlin.Unit;

public class PictureAppCompatActivity extends BaseActivity implements ReaderCallbacks {

    private static final int REQUEST_CODE_TAKE_PICTURE = 1;
    private static final int REQUEST_CODE_CHOOSE_PICTURE = 2;
    /**
     * Result returned to the caller when a chosen file's MIME type is not one of mimeTypes.
     */
    private final static int REPLY_CODE_NOT_ALLOWED = 33;

    private File cameraFile;
    private File croppedFile;
    private IntentPictureHandler intentHandler;
    private UCrop.Options cropOptions;
    private String[] mimeTypes = new String[]{"image/png","image/jpg","image/jpeg"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int appColor = ColorResolver.getColor(this, R.color.app_color);
        cropOptions = new UCrop.Options();
        cropOptions.setStatusBarColor(appColor);
        cropOptions.setActiveControlsWidgetColor(appColor);
        cropOptions.setToolbarColor(appColor);
        cropOptions.setToolbarWidgetColor(ColorResolver.getColor(this, R.color.color_02));
        cropOptions.setToolbarTitle(getString(R.string.STRING_PICTURE_CROP_PICTURE_TITLE));
        cropOptions.setHideBottomControls(true);
        cropOptions.withAspectRatio(1, 1);

        cameraFile = AppDirs.getSelfPhotoFile();
        // The crop writes to a separate file in the same directory. That file is copied over
        // cameraFile only after a successful crop.
        croppedFile = new File(AppDirs.getSelfPhotoFile().getParent(), "cropped.jpeg");

        intentHandler = new IntentPictureHandler(this);
        intentHandler.handleIntent(getIntent());
        setContentView(R.layout.loading_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the code TakePictureIntent.start uses, so a camera result lands
        // here.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            startCropFromCamera();

        } else if (requestCode == REQUEST_CODE_CHOOSE_PICTURE && resultCode == RESULT_OK) {
            // A picked URI whose type is unknown or outside the list is refused. For example,
            // image/gif or a null type sets result 33 and finishes without cropping.
            if(data.getData() != null &&
                    !Arrays.asList(mimeTypes).contains(getMimeType(data.getData()))){
                setResult(REPLY_CODE_NOT_ALLOWED);
                finish();
                return;
            }else{
                startCropFromUri(data.getData());
            }

        } else if (requestCode == 69 && resultCode == RESULT_OK) {
            try {
                // The cropped file is deleted both here and in finally, so it is removed whether
                // the copy succeeds or throws.
                FileUtils.copyFile(croppedFile, cameraFile);
                FileDeleter.Companion.secureDelete(croppedFile);
                intentHandler.processFile(cameraFile);
            }catch (IOException e){
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }finally {
                FileDeleter.Companion.secureDelete(croppedFile);
            }
        } else if (resultCode == 96) {
            UCrop.getError(data);
            DialogHelperKt.showAlertDialog(this, false, getString(R.string.ALERT_TITLE_ERROR), "",
                    getString(R.string.REUSABLE_KEY_ACCEPT), "", this::cancelAndFinish, null);
        } else {
            // Any other combination, such as a cancelled camera or chooser, ends with
            // RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    @Override
    public void onRetry() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoaded() {
        new TakePictureIntent(this).start();
    }

    @Override
    public void onDismiss() {
        new PictureChooser(this).open();
    }

    /**
     * Crops the camera output into croppedFile and caps the result at the screen's width and
     * height.
     */
    private void startCropFromCamera() {
        ensureFilesExist();
        try {
            UCrop.of(
                    AppDirs.getFileUri(cameraFile),
                    Uri.fromFile(croppedFile)
            ).withAspectRatio(16, 9)
                    .withMaxResultSize(AppUtils.getScreenWidth(getBaseContext()), AppUtils.getScreenHeight(getBaseContext()))
                    .withOptions(cropOptions).start(this);
        } catch (IllegalStateException e) {
        }
    }

    private void startCropFromUri(Uri sourceUri) {
        ensureFilesExist();
        UCrop.of(
                sourceUri,
                Uri.fromFile(croppedFile)
        ).withAspectRatio(16, 9)
                .withMaxResultSize(AppUtils.getScreenWidth(getBaseContext()), AppUtils.getScreenHeight(getBaseContext()))
                .withOptions(cropOptions).start(this);
    }

    /**
     * Creates any missing parent folders and empty files for both paths before a crop; errors
     * during creation are ignored.
     */
    private void ensureFilesExist() {
        if (!cameraFile.exists()) {
            try {
                new File(cameraFile.getParent()).mkdirs();
                cameraFile.createNewFile();
            } catch (IOException e) {
            }
        }

        if (!croppedFile.exists()) {
            try {
                new File(croppedFile.getParent()).mkdirs();
                croppedFile.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns Unit so the method can serve as the dialog's Kotlin callback.
     */
    private Unit cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
        return Unit.INSTANCE;
    }


}
