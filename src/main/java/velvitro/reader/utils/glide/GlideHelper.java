/*
 * Wraps Glide image loading behind one lazily created shared instance. Most loaders either skip
 * the load or show a placeholder resource when the url is null or empty. Otherwise they hand Glide
 * a request whose options differ by use: covers skip the disk cache, priority loads cache
 * everything, and some requests carry the cookie and bearer token built by createAuthenticatedUrl.
 * Downloaded covers go to saveBitmap, which writes them into the covers directory. loadAsync
 * rasterizes and tints a drawable on a new thread and hands the result back on the main thread.
 */
package velvitro.reader.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.AppDirs;
import util.AppUtils;

import app.network.CookieHelper;

import app.repository.LocalFileDataSource;

import app.di.ServiceLocator;

import es.velvitro.digcomp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutionException;

import kotlin.Lazy;

import transformations.ColorTransformation;

public class GlideHelper extends AppGlideModule {

    /**
     * Created on the first getInstance call and kept afterwards; the private constructor makes
     * getInstance the only way to obtain one.
     */
    private static GlideHelper instance;
    /**
     * Static, so the RequestManager built from the first context passed to getRequestManager is
     * returned for every later call, whatever context those calls pass.
     */
    private static RequestManager requestManager;
    /**
     * Created on first use by createAuthenticatedUrl and then reused for every authenticated
     * request made through this instance.
     */
    private CookieHelper cookieStore;

    private GlideHelper() {

    }

    public static GlideHelper getInstance() {
        if (instance == null) {
            instance = new GlideHelper();
        }
        return instance;
    }

    /**
     * Blocks the calling thread until Glide finishes. The drawable is first rasterized at width x
     * height, then run through ColorTransformation with the given color, and submit().get() waits
     * for the result. That wait is why only loadAndDeliver, on a worker thread, calls it.
     */
    private Drawable loadDrawable(Context context, Drawable drawable, Integer color, Integer width, Integer height)
            throws ExecutionException, InterruptedException {

        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(drawableToBitmap(drawable, width, height))
                .transform(new ColorTransformation(color));

        FutureTarget<Drawable> futureTarget = builder.submit();
        return futureTarget.get();
    }

    private GlideUrl createAuthenticatedUrl(String url) {
        if (cookieStore == null) {
            cookieStore = new CookieHelper();
        }
        // Header values are read when the url is built: the current cookie, and 'Bearer ' followed
        // by the token from the injected LocalFileDataSource, so a token changed later is not seen
        // by this GlideUrl.
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("cookie", cookieStore.getCookie())
                .addHeader("Authorization", "Bearer ".concat(ServiceLocator.inject(LocalFileDataSource.class).getValue().getToken()))
                .build());
    }

    private Bitmap drawableToBitmap(Drawable drawable, Integer width, Integer height) {
        // ARGB_8888 keeps an alpha channel, so transparent parts of the drawable stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas, so the drawable is scaled to fill width x height; with 48
        // and 48 it draws into a 48x48 bitmap whatever its intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void preload(String url) {
        // Uses the context from ServiceLocator, so callers need not pass one.
        Lazy<Context> context = ServiceLocator.inject(Context.class);
        if (url != null && !url.isEmpty()) {
            GlideUrl glideUrl = createAuthenticatedUrl(url);
            // preload() fills Glide's caches without drawing into any view.
            Glide.with(context.getValue()).load(glideUrl).preload();
        }
    }

    public RequestManager getRequestManager(Context context) {
        if (requestManager == null) {
            requestManager = Glide.with(context);
        }
        return requestManager;
    }

    public void loadImage(String url, ImageView imageView) {
        if (url != null && !url.isEmpty()) {
            // centerCrop fills the view and cuts off the overflow; a null or empty url leaves the
            // view as it is.
            Glide.with(imageView.getContext()).load(url).centerCrop().into(imageView);
        }
    }

    public void loadCover(String url, ImageView imageView, int placeholderRes) {
        if (url != null && !url.isEmpty()) {
            // Shows cover_grey while loading and placeholderRes on failure; the disk cache is
            // skipped, so a cover is fetched again once it leaves memory.
            Glide.with(imageView.getContext())
                    .load(url)
                    .error(placeholderRes)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)
                    .fitCenter()
                    .centerInside()
                    .dontAnimate()
                    .placeholder(R.drawable.cover_grey)
                    .override(imageView.getWidth(), imageView.getHeight())
                    .into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The target sets placeholderRes itself on failure instead of using
                            // errorDrawable.
                            imageView.setImageResource(placeholderRes);
                        }

                        @Override
                        protected void onResourceCleared(Drawable placeholder) {
                            // When Glide clears the request, for example because the view is
                            // reused, the grey cover is put back so no stale cover stays visible.
                            imageView.setImageResource(R.drawable.cover_grey);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }
                    });
        } else {
            // A null or empty url shows placeholderRes at once without starting a request.
            imageView.setImageResource(placeholderRes);
        }
    }

    public void loadImageMaybeAuthenticated(String url, ImageView imageView, int placeholderRes, boolean requiresAuthentication) {
        if (url != null && !url.isEmpty()) {
            // Only authenticated loads carry the cookie and token headers; otherwise the plain
            // string url is loaded.
            final Object modelToLoad = requiresAuthentication ? createAuthenticatedUrl(url) : url;
            RequestBuilder<Drawable> builder = Glide.with(imageView.getContext())
                    .load(modelToLoad)
                    .error(placeholderRes)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)
                    .fitCenter()
                    .centerInside()
                    .dontAnimate()
                    .override(imageView.getWidth(), imageView.getHeight());
            builder.into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // errorDrawable here is the placeholderRes drawable set through error().
                    imageView.setImageDrawable(errorDrawable);
                }

                // Left empty, so a cleared request keeps showing the last image.
                @Override
                protected void onResourceCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                }
            });
        } else {
            imageView.setImageResource(placeholderRes);
        }
    }

    public void loadImageWithTransform(String url, Transformation<Bitmap> transformation, ImageView imageView) {
        if (url != null && !url.isEmpty()) {
            final RequestBuilder<Drawable> requestBuilder;
            // Network urls load directly; for any other non-empty url the url itself is not used,
            // and the bitmap is decoded from the self photo file.
            if (AppUtils.isNetworkUrl(url)) {
                requestBuilder = Glide.with(imageView.getContext())
                        .load(url)
                        .placeholder(imageView.getDrawable())
                        .transform(transformation);
            } else {
                requestBuilder = Glide.with(imageView.getContext())
                        .load(BitmapFactory.decodeFile(AppDirs.getSelfPhotoFile().getAbsolutePath()))
                        .placeholder(imageView.getDrawable())
                        .transform(transformation);
            }
            requestBuilder.into(imageView);
        } else {
            // No url clears the view.
            imageView.setImageDrawable(null);
        }
    }

    public void loadBitmap(Context context, String url, RequestListener<Bitmap> listener) {
        // Always authenticated and without a url check. The bitmap reaches the caller only through
        // the listener, since submit() has no view to draw into.
        final GlideUrl modelToLoad = createAuthenticatedUrl(url);
        Glide.with(context).asBitmap()
                .load(modelToLoad)
                .addListener(listener)
                .submit();
    }

    public void loadImagePriority(String url, ImageView imageView, int placeholderRes) {
        if (url != null && !url.isEmpty()) {
            RequestBuilder<Drawable> builder = Glide.with(imageView.getContext())
                    .load(url)
                    .error(placeholderRes)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            builder.into(imageView);
        } else {
            imageView.setImageResource(placeholderRes);
        }
    }

    public void loadThumbnail(String url, ImageView imageView, int placeholderRes) {
        if (url != null && !url.isEmpty()) {
            // Shows the card background straight away as the interim image until Glide delivers a
            // result.
            imageView.setImageResource(R.drawable.background_statistics_card);
            Glide.with(imageView.getContext())
                    .load(url)
                    .error(R.drawable.acsm_thumbnail)
                    .fitCenter()
                    .centerInside()
                    .override(imageView.getWidth(), imageView.getHeight())
                    .into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            imageView.setImageDrawable(errorDrawable);
                        }

                        @Override
                        protected void onResourceCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }
                    });
        } else {
            imageView.setImageResource(placeholderRes);
        }
    }

    public void loadCircleImage(String url, ImageView imageView) {
        // A null or empty url does nothing, leaving whatever image the view had.
        if (url != null && !url.isEmpty()) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .override(imageView.getWidth(), imageView.getHeight())
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed load empties the view instead of showing an error image.
                            imageView.setImageDrawable(null);
                        }

                        @Override
                        protected void onResourceCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }
                    });
        }
    }

    public void loadRoundedImage(String url, ImageView imageView, int radius) {
        // There is no url check here; radius is in pixels, as RoundedCorners expects.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().transform(new RoundedCorners(radius)))
                .into(imageView);
    }

    public void downloadImage(final String name, final String url) {
        Lazy<Context> context = ServiceLocator.inject(Context.class);
        // Loads at original size through a CustomTarget, since the bitmap is saved to a file
        // rather than shown.
        Glide.with(context.getValue())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Runs once the bitmap arrives; the file is named after name plus the
                        // extension taken from the url.
                        saveBitmap(name, resource, url);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    public void saveBitmap(final String name, Bitmap bitmap, String url) {
        // Example: name 12 and a url ending in /img/cover.png give lastSegment cover.png, dotIndex
        // 5 and the file 12.png in the covers directory; a last segment with no dot, such as
        // cover, gets .jpg.
        final String lastSegment = url.substring(url.lastIndexOf('/') + 1);
        final int dotIndex = lastSegment.lastIndexOf('.');
        final String bitmapPath = AppDirs.getCoversDir() + File.separator + name + (dotIndex >= 0 ? lastSegment.substring(dotIndex) : ".jpg");
        try {
            FileOutputStream bitmapStream = new FileOutputStream(bitmapPath);
            // Writes JPEG at quality 100 whatever extension the file name got.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
            bitmapStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Receives the result of loadAsync on the main thread.
     */
    public interface DrawableCallback {
        void onDrawableReady(Drawable drawable);
    }

    /**
     * Runs on the worker thread. Failures are logged and end the load there, so the callback never
     * fires.
     */
    private void loadAndDeliver(Context context, Drawable drawable, Integer color, Integer width, Integer height, Handler mainHandler, DrawableCallback callback) {
        Drawable loadDrawable;
        try {
            loadDrawable = loadDrawable(context, drawable, color, width, height);
        } catch (ExecutionException e) {
            e.printStackTrace();
            return;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the exception cleared and gives up without calling
            // back.
            Thread.currentThread().interrupt();
            return;
        }

        // Posting through the main-looper Handler lets the callback touch views.
        mainHandler.post(() -> notifyCallback(callback, loadDrawable));
    }

    public void loadAsync(Context context, Drawable drawable, Integer color, Integer width, Integer height, DrawableCallback callback) {
        // Created on the calling thread but bound to the main looper, so loadAsync works when
        // called from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts a new thread, because loadDrawable blocks until Glide returns.
        new Thread(() -> loadAndDeliver(context, drawable, color, width, height, mainHandler, callback)).start();
    }

    private static void notifyCallback(DrawableCallback callback, Drawable drawable) {
        // A null callback is allowed; the loaded drawable is then dropped.
        if (callback != null) {
            callback.onDrawableReady(drawable);
        }
    }
}
