package velvitro.reader.picture.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import java.io.File
import velvitro.reader_kotlin.ui.until

/**
 * The account photo (PictureAppCompatActivity, IntentPictureHandler, PicturePatronUploader under
 * VelvitroApp and its Koin) against the library server stand-in: a JPEG chosen from the gallery
 * goes to the crop screen, and the cropped picture becomes Ana's photo at the library.
 */
@RunWith(RobolectricTestRunner::class)
class PictureScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Test
    fun aGalleryPictureIsCroppedAndBecomesHerPhotoAtTheLibrary() {
        SignedInApp.signIn("ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        // The device knows .jpg files as JPEG pictures.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 0, 16, 'J'.code.toByte(),
            'F'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), 0, 0xFF.toByte(), 0xD9.toByte())
        val chosen = File(context.cacheDir, "vacaciones.jpg").apply { writeBytes(byteArrayOf(1, 2, 3) + jpeg) }

        val screen = Robolectric.buildActivity(PictureAppCompatActivity::class.java,
            Intent(context, PictureAppCompatActivity::class.java).setAction("action.picture.view.from.gallery")).setup().get()

        // The gallery is asked for a picture; she picks hers.
        val gallery = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.action)
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(chosen)))

        // The crop screen gets it and writes the cropped picture where it is told to.
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        assertEquals(Uri.fromFile(chosen), crop.intent.getParcelableExtra<Uri>("com.yalantis.ucrop.InputUri"))
        File(crop.intent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!.path!!).writeBytes(jpeg)
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent())

        until("the picture screen finishes", 30_000) { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertArrayEquals(jpeg, server.state.pictures["1001"])
    }
}
