/*
 * Builds File locations for the app's storage directories under the internal files directory, plus
 * an external pictures directory, and creates them when the class is first loaded. Every getter
 * asks the lazily injected Context for its base directory on each call, so ServiceLocator must
 * have a Context registered before any member here is touched. createDirectories sets up the tree,
 * clearCache removes it, and getFileUri turns a file into a content URI through the FileProvider.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import es.velvitro.digcomp.R;

import java.io.File;
import java.io.IOException;

import kotlin.Lazy;

import app.di.ServiceLocator;
import util.AppUtils;

public class AppDirs {

    private static final Lazy<Context> contextProvider = ServiceLocator.inject(Context.class);

    static {
        // Runs once, at class load, so the first call to any getter also creates the directory
        // tree.
        createDirectories();
    }


    public static void createDirectories() {

        try {
            final Context context = contextProvider.getValue();
            context.getFilesDir().mkdirs();

            getResponseDir().mkdirs();
            getFullBookDir().mkdirs();
            getAudioDir().mkdirs();
            getVideoDir().mkdirs();
            getCoversDir().mkdirs();

            new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES).mkdirs();

            // createNewFile leaves an existing photo untouched and makes an empty one only when
            // none exists. If it throws IOException, the catch ends the method and the external
            // pictures steps below are skipped.
            getSelfPhotoFile().createNewFile();
            // On every run, an existing external pictures directory is passed to
            // AppUtils.deleteFile and then made again.
            if (getExternalPicturesDir().exists()) {
                AppUtils.deleteFile(getExternalPicturesDir());
            }
            getExternalPicturesDir().mkdirs();
        } catch (IOException e) {
            // ignored
        }
    }

    public static void clearCache() {
        final Context context = contextProvider.getValue();

        // Subdirectories go to AppUtils.deleteFile before the files directory that holds them.
        // Nothing is recreated here, so the tree is missing until createDirectories runs again.
        AppUtils.deleteFile(getAudioDir());
        AppUtils.deleteFile(getResponseDir());
        AppUtils.deleteFile(getFullBookDir());
        AppUtils.deleteFile(getCoversDir());
        AppUtils.deleteFile(context.getFilesDir());
    }

    public static File getAudioDir() {
        final Context context = contextProvider.getValue();

        // Even with the leading separator, the child name still resolves to an entry named audio
        // under the files directory.
        return new File(context.getFilesDir(), File.separator + "audio");
    }

    public static File getResponseDir() {
        final Context context = contextProvider.getValue();
        return new File(context.getFilesDir(), ".response");
    }

    public static File getCoversDir() {
        final Context context = contextProvider.getValue();
        return new File(context.getFilesDir(), ".covers");
    }

    public static File getFullBookDir() {
        final Context context = contextProvider.getValue();
        return new File(context.getFilesDir(), "." + "full_book");
    }

    public static File getPicturesDir() {
        final Context context = contextProvider.getValue();
        return new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    public static File getExternalPicturesDir() {
        final Context context = contextProvider.getValue();
        File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and then the
        // internal pictures directory is used instead.
        return file == null ? getPicturesDir() : file;
    }

    public static File getThumbnailDir() {
        final Context context = contextProvider.getValue();
        return new File(context.getFilesDir(), ".thumbnail");
    }

    public static File getSelfPhotoFile() {
        return new File(getPicturesDir(), "my_self.jpeg");
    }

    /**
     * Where audio downloads (and the audio engine's download root) live: the audio directory.
     */
    public static File getApplicationLocationAudios() {
        return getAudioDir();
    }

    /**
     * Where video downloads live: the video directory.
     */
    public static File getApplicationLocationVideos() {
        return getVideoDir();
    }

    public static File getVideoDir() {
        final Context context = contextProvider.getValue();

        return new File(context.getFilesDir(), File.separator + "video");
    }

    public static Uri getFileUri(File file) {
        final Context context = contextProvider.getValue();
        // The authority comes from the app_file_provider string and must match the FileProvider
        // declaration. getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        return FileProvider.getUriForFile(context, context.getString(R.string.app_file_provider),
                file);
    }

}
