/*
 * Turns a cover image URL into a player background. Glide fetches the image as a bitmap, Palette
 * picks its dominant colour, and that colour is painted as a band in a vertical gradient over a
 * fixed start colour. getBackgroundData passes the bitmap to createBackgroundDrawable. That flow
 * first emits the plain gradient, then the drawable GlideHelper returns for it, each paired with
 * the dominant colour. Load failures and upstream exceptions reach collectors as a (null, -1)
 * pair, not as an error.
 */
package app.stats

import android.content.Context
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import es.velvitro.digcomp.R
import kotlin.coroutines.resume
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.suspendCancellableCoroutine
import velvitro.reader.utils.glide.GlideHelper
import timber.log.Timber

@OptIn(ExperimentalCoroutinesApi::class)
class BackgroundHelper(context: Context) {
    val context: Context

    init {
        this.context = context
    }

    /**
     * Cold flow, so each collection starts a new Glide request. A successful load emits two pairs;
     * a failed one emits one.
     */
    fun getBackgroundData(coverUrl: String): Flow<Pair<Drawable?, Int>> {
        return flow {
            Timber.d("background time 1: ${System.currentTimeMillis()}")
            // Suspends until Glide's listener resumes it. A failed load resumes with null instead
            // of throwing, and createBackgroundDrawable turns that null into the fallback pair.
            // skipMemoryCache keeps the bitmap out of Glide's memory cache.
            val mediaBitmap = suspendCancellableCoroutine<Bitmap?> { continuation ->
                Glide.with(context)
                    .asBitmap()
                    .load(coverUrl)
                    .skipMemoryCache(true)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            Timber.d("background time 2: ${System.currentTimeMillis()}")
                            continuation.resume(resource)
                            // Returning false lets Glide also deliver the result to the future
                            // target as usual; the bitmap has already been handed to the
                            // coroutine.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            continuation.resume(null)
                            return false
                        }
                    })
                    .submit()
            }
            // The bitmap, or null, goes to createBackgroundDrawable and its pairs are forwarded in
            // order. catch then replaces any exception thrown upstream with the fallback pair.
            emit(mediaBitmap)
        }.flatMapConcat { bitmap ->
            createBackgroundDrawable(bitmap)
        }.catch { e ->
            // Any failure falls back to "no background".
            emit(Pair(null, -1))
        }
    }

    private fun createBackgroundDrawable(bitmap: Bitmap?): Flow<Pair<Drawable?, Int>> {
        if (bitmap == null) {
            return flowOf(Pair(null, -1))
        }
        val palette = Palette.from(bitmap).generate()
        val appColor: Int = ContextCompat.getColor(context, R.color.app_color)
        // Falls back to app_color when Palette finds no dominant swatch, so endColor always holds
        // a colour.
        val endColor: Int = palette.getDominantColor(appColor)
        val startColor: Int = ContextCompat.getColor(context, R.color.background_player_force)
        val background = ShapeDrawable(RectShape())
        // The shader is rebuilt from the drawable's size on each resize, so the bands scale with
        // the height. For a height of 1000 px: start colour from 0 to 30, a blend to the end
        // colour by 250, solid end colour to 370, a blend back to the start colour by 700, then
        // start colour to 1000.
        background.shaderFactory = object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader {
                return LinearGradient(
                    0f,
                    0f,
                    0f,
                    height.toFloat(),
                    intArrayOf(
                        startColor,
                        startColor,
                        endColor,
                        endColor,
                        startColor,
                        startColor
                    ),
                    floatArrayOf(0f, 0.03f, 0.25f, 0.37f, 0.7f, 1f),
                    Shader.TileMode.CLAMP
                )
            }
        }
        // Screen size in pixels is passed to GlideHelper together with the gradient.
        val metrics = context.getResources().displayMetrics
        val screenHeight = metrics.heightPixels
        val screenWidth = metrics.widthPixels

        Timber.d("background time 3: ${System.currentTimeMillis()}")
        return flow<Pair<Drawable?, Int>> {
            // The plain gradient is emitted first, then the processed one once it is ready.
            emit(Pair(background, endColor))

            // Waits for GlideHelper's callback. A null drawable is emitted as it is, still paired
            // with endColor.
            val high = suspendCancellableCoroutine<Drawable?> { continuation ->
                GlideHelper.getInstance().loadAsync(
                    context, background, 60, screenWidth, screenHeight,
                    object : GlideHelper.DrawableCallback {
                        override fun onDrawableReady(drawable: Drawable?) {
                            continuation.resume(drawable)
                        }
                    })
            }

            Timber.d("background time 4: ${System.currentTimeMillis()}")
            emit(Pair(high, endColor))
        }
    }
}
