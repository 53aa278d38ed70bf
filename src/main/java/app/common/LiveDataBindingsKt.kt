/*
 * Connects views in data-binding layouts to LiveData values, static attribute values and images
 * loaded with Glide. Most adapters first look for the hosting AppCompatActivity with
 * findBindingOwner. If there is no such activity or no LiveData, they return without touching the
 * view. Otherwise they observe with that activity as lifecycle owner, so updates stop when it is
 * destroyed. Each call registers a new observer. The receiver-form extensions forward to the same
 * adapters, and @JvmName keeps their JVM signatures apart from the top-level functions they wrap.
 */
package app.common

import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.textfield.TextInputLayout
import es.velvitro.digcomp.R
import util.AppUtils
import app.library.model.OrderStatus
import app.preferences.formatFileSize
import app.preferences.setEditTextLocked
import velvitro.reader.gamification.view.widget.RankingGlobalFrame
import velvitro.reader.gamification.view.widget.RankingMonthFrame
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.cyraVel.view.widgets.CyraVelStatusTextView
import velvitro.reader.utils.widgets.CircleFillProgress
import velvitro.reader.utils.widgets.SelectableImageView
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView

/**
 * Not annotated, so layouts cannot bind to it directly; it is an ordinary function. It returns
 * without observing when the view has no AppCompatActivity host or the LiveData is null. Otherwise
 * each emitted score is passed to the frame's setMonthScore.
 */
fun bindGlobalFrameScore(view: RankingGlobalFrame, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { score -> view.setMonthScore(score) }
}

/**
 * Follows the same owner-then-null checks as the global frame variant, feeding each emission to
 * the month frame's setMonthScore.
 */
fun bindMonthFrameScore(view: RankingMonthFrame, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { score -> view.setMonthScore(score) }
}

/**
 * Plain function behind the receiver form RecyclerRecordsView.bindRecordsTypeSelectable; each
 * emitted flag goes to setIsTypeSelectable.
 */
fun bindRecordsTypeSelectable(view: RecyclerRecordsView, liveData: LiveData<Boolean>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { isSelectable -> view.setIsTypeSelectable(isSelectable) }
}

/**
 * This is a one-shot binding with nothing observed, yet it still requires an activity host. An Int
 * is treated as a resource for setSelectableImageResource, and a String goes to
 * setSelectableImage. Any other type is ignored.
 */
@BindingAdapter("selectableImage")
fun bindSelectableImage(view: SelectableImageView, item: Any?) {
    if (view.findBindingOwner() == null || item == null) return
    if (item is Int) {
        view.setSelectableImageResource(item)
    } else if (item is String) {
        view.setSelectableImage(item)
    }
}

@BindingAdapter("cyraVelStatusTag")
fun setMutableStatus(
    view: CyraVelStatusTextView,
    liveData: LiveData<OrderStatus>?
) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { status -> applyPurchaseStatus(view, status) }
}

/**
 * The status view receives the enum constant's name, so renaming an OrderStatus constant changes
 * the string setStatus sees.
 */
private fun applyPurchaseStatus(view: CyraVelStatusTextView, status: OrderStatus) {
    view.setStatus(status.name)
}

@BindingAdapter("textCount")
fun bindTextCount(view: AppCompatTextView, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    // Only positive counts are applied; zero or negative emissions leave whatever text the view
    // already shows.
    liveData.observe(owner) { count ->
        if (count > 0) {
            view.setText(count)
        }
    }
}

/**
 * Unlike most adapters here, a missing host or LiveData hides the view instead of leaving it
 * untouched.
 */
@BindingAdapter("textVisibility")
fun setMutableTextVisibility(view: TextView, data: LiveData<String>?) {
    val owner = view.findBindingOwner()
    if (owner == null || data == null) {
        view.visibility = View.GONE
        return
    }
    data.observe(owner) { s -> applyTextVisibility(view, s) }
}

/**
 * Emissions must be non-null. An empty string hides the view but is still written as its text, so
 * the text is cleared as well.
 */
private fun applyTextVisibility(view: TextView, s: String?) {
    view.visibility = if (s!!.isEmpty()) View.GONE else View.VISIBLE
    view.text = s
}

/**
 * Each emitted total goes to the global frame's setMonthTotalUsers.
 */
@BindingAdapter("getTotalUserGlobalRanking")
fun bindGlobalFrameTotalUsers(view: RankingGlobalFrame, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { totalUsers -> view.setMonthTotalUsers(totalUsers) }
}

@BindingAdapter("getTotalUserMonthRanking")
fun bindMonthFrameTotalUsers(view: RankingMonthFrame, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { totalUsers -> view.setMonthTotalUsers(totalUsers) }
}

/**
 * Attributes map to parameters by position. So animateImage feeds imageText, imageText feeds
 * imageUrl, imgTextColor feeds placeholder and image feeds error, while the rest line up by name.
 * With requireAll false, any attribute left out arrives as null.
 */
@BindingAdapter(
    value = ["animateImage", "imageText", "imgTextColor", "image", "isCircle", "isRoundedCorners", "imageCallback", "isAnimated", "imageResourceIdColor"],
    requireAll = false
)
fun bindCoverImage(
    view: AppCompatImageView,
    imageText: LiveData<String>?,
    imageUrl: LiveData<String>?,
    placeholder: Int?,
    error: Int?,
    isCircle: Boolean?,
    isRoundedCorners: Boolean?,
    requestListener: RequestListener<Drawable>?,
    isAnimated: Boolean?,
    imageResourceIdColor: Int?
) {
    // The activity serves both as lifecycle owner for the observers and as the Glide request
    // scope.
    val owner = view.findBindingOwner() ?: return

    // Every URL emission builds a fresh request and applies the optional settings in this order
    // before loading.
    imageUrl?.observe(owner) { url ->

        val requestBuilder = Glide
            .with(owner).asDrawable()
        // DiskCacheStrategy.ALL keeps both the original data and the transformed resource in
        // Glide's disk cache.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
        placeholder?.let { placeHolderIdentifier -> requestBuilder.placeholder(placeHolderIdentifier) }
        error?.let { placeHolderIdentifier -> requestBuilder.error(placeHolderIdentifier) }
        // Circle cropping is applied only when isCircle is true; false and null both skip it.
        isCircle?.takeIf { it }?.let { requestBuilder.apply(RequestOptions.circleCropTransform()) }
        // Rounded corners use a fixed radius of 8 on top of the CenterCrop transformation.
        isRoundedCorners?.takeIf { it }?.let { requestBuilder.transform(CenterCrop(), RoundedCorners(8)) }
        requestListener?.let { requestBuilder.listener(it) }
        // Animation is turned off only when isAnimated is explicitly false; null keeps Glide's
        // default transition.
        isAnimated?.takeIf { !it }?.let { requestBuilder.dontAnimate() }

        // A custom target lets this code decide what the view shows on success, failure and
        // clearing. It does not rely on Glide's defaults.
        requestBuilder.load(url).into(object : CustomViewTarget<ImageView, Drawable>(view) {
            // A failed load always shows acsm_thumbnail, whatever error drawable Glide passes in.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                this.view?.setImageResource(R.drawable.acsm_thumbnail)
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                this.view?.setImageDrawable(resource)
            }

            // When Glide clears the request, for example on a new load into the same view,
            // cover_grey is shown.
            override fun onResourceCleared(placeholder: Drawable?) {
                this.view?.setImageResource(R.drawable.cover_grey)
            }
        })
    }

    // Applied once per call rather than per emission. The resource colour is turned into a hex
    // string by AppUtils and parsed back into a tint, and the alpha comes from
    // AppUtils.getColorValue.
    imageResourceIdColor?.let {
        view.setColorFilter(Color.parseColor(AppUtils.getHexColorFromResource(imageResourceIdColor, view.context)))
        view.alpha = AppUtils.getColorValue(imageResourceIdColor, view.context)
    }

    // Despite its name, this LiveData carries a colour string such as "#FF0000". A non-empty value
    // replaces the image with a circle drawable tinted with that colour, and Color.parseColor
    // throws for strings it cannot parse. Because this observer and the URL load both write the
    // same view, whichever arrives last decides what is shown.
    imageText?.observe(owner) { color ->
        if (color.isNotEmpty()) {
            view.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.circle_color_transparent))
            view.setColorFilter(Color.parseColor(color))
        }
    }
}

/**
 * Emitted values must be one of View.VISIBLE, View.INVISIBLE or View.GONE.
 */
@BindingAdapter("visibility")
fun setMutableVisibility(view: View, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { visibility -> applyVisibility(view, visibility) }
}

/**
 * A null emission throws here, so the LiveData must never hold null.
 */
private fun applyVisibility(view: View, visibility: Int?) {
    view.visibility = visibility!!
}

/**
 * Positive values are formatted by formatFileSize with the activity as context, while zero or
 * negative values show "-".
 */
@BindingAdapter("durationText")
fun bindDurationText(view: AppCompatTextView, duration: LiveData<Long>?) {
    val owner = view.findBindingOwner() ?: return
    if (duration == null) return
    duration.observe(owner) { durationValue ->
        view.text = if (durationValue > 0) durationValue.formatFileSize(owner) else "-"
    }
}

/**
 * Shares the imageResourceId attribute with the LiveData and nullable-Int adapters below; data
 * binding chooses among them by the type of the bound expression.
 */
@BindingAdapter("imageResourceId")
fun AppCompatImageView.setImageResourceId(imageResourceId: Int) {
    this.setImageResource(imageResourceId)
}

/**
 * A code of 0 means no prefix; any other code is read as a string resource. With flag true, the
 * first value is shown alone or after the prefix and a space, so at least one value is needed.
 * Otherwise the prefix is a format string, e.g. "Saved %d of %d" with values [3, 5] gives "Saved 3
 * of 5". A null flag counts as false.
 */
@BindingAdapter("messageId")
fun bindStatusMessage(view: AppCompatTextView, flagValues: LiveData<FlaggedValues>?) {
    val owner = view.findBindingOwner() ?: return
    if (flagValues == null) return
    flagValues.observe(owner) { flaggedValue ->
        val prefix = if (flaggedValue.code == 0) "" else owner.getString(flaggedValue.code)
        val message = if (flaggedValue.flag == true) {
            if (prefix.isEmpty()) flaggedValue.values[0].toString() else "$prefix ${flaggedValue.values[0]}"
        } else {
            String.format(prefix, *flaggedValue.values)
        }
        view.text = message
    }
}

/**
 * When visibilityIfFalse is missing, data binding passes 0, which is View.VISIBLE. Mapping VISIBLE
 * to GONE therefore keeps a false show from ever displaying the view. For example, show false with
 * INVISIBLE yields INVISIBLE, and with the missing value yields GONE.
 */
@BindingAdapter(value = ["android:visibility", "visibilityIfFalse"], requireAll = false)
fun setVisibleOrHidden(view: View, show: Boolean, visibilityIfFalse: Int = View.GONE) {
    view.visibility = if (show) View.VISIBLE else if (visibilityIfFalse == View.VISIBLE) View.GONE else visibilityIfFalse
}

// The receiver forms of setVisibleOrHidden (with visibilityIfFalse left at GONE) and of
// setMutableVisibility, as the adapters and fragments call them.
fun View.setVisibleOrHiddenDefaulted(show: Boolean) = setVisibleOrHidden(this, show)

fun View.setVisibleOrHidden(show: Boolean) = setVisibleOrHidden(this, show)

fun View.bindVisibility(liveData: LiveData<Int>?) = setMutableVisibility(this, liveData)

/**
 * The extension above compiles to a static bindVisibility(View, LiveData), the same signature as
 * this function, so one of them needs a distinct JVM name.
 */
@JvmName("bindVisibilityOf")
fun bindVisibility(view: View, liveData: LiveData<Int>?) = setMutableVisibility(view, liveData)

// The same adapters in the receiver form the screens call them in
@JvmName("bindCoverImageOf")
fun AppCompatImageView.bindCoverImage(
    imageText: LiveData<String>?, imageUrl: LiveData<String>?, placeholder: Int?, error: Int?, isCircle: Boolean?,
    isRoundedCorners: Boolean?, requestListener: RequestListener<Drawable>?, isAnimated: Boolean?, imageResourceIdColor: Int?
) = bindCoverImage(this, imageText, imageUrl, placeholder, error, isCircle, isRoundedCorners, requestListener, isAnimated, imageResourceIdColor)

/**
 * Each extension in this group compiles to the same static signature as the top-level function it
 * calls, hence the explicit JVM names.
 */
@JvmName("bindTextCountOf")
fun AppCompatTextView.bindTextCount(liveData: LiveData<Int>?) = bindTextCount(this, liveData)

@JvmName("bindProgressOf")
fun ProgressBar.bindProgress(liveData: LiveData<Int>?, max: Int?) = bindProgress(this, liveData, max)

@JvmName("bindBackgroundTintOf")
fun AppCompatTextView.bindBackgroundTint(liveData: LiveData<Int>?) = bindBackgroundTint(this, liveData)

@JvmName("bindBackgroundColorOf")
fun ConstraintLayout.bindBackgroundColor(liveData: LiveData<Int>?) = bindBackgroundColor(this, liveData)

@JvmName("bindChecked2")
fun SwitchCompat.bindChecked(liveData: LiveData<Boolean>?) = bindChecked(this, liveData)

@JvmName("bindRecordsTypeSelectableOf")
fun RecyclerRecordsView.bindRecordsTypeSelectable(liveData: LiveData<Boolean>?) = bindRecordsTypeSelectable(this, liveData)

@JvmName("loadThumbnailOf")
fun ImageView.loadThumbnail(url: String) = loadThumbnail(this, url)

/** The on/off text colour of bindTextColor, for any text view (a switch's text included). */
fun TextView.bindBoolTint(colorONOFF: Boolean) = setTextColor(
    ContextCompat.getColor(context, if (colorONOFF) R.color.color_101 else R.color.color_06)
)

// Walks the context wrappers up to the hosting activity, if there is one.
fun View.findBindingOwner(): AppCompatActivity? {
    // Unwraps each ContextWrapper layer, such as a theme wrapper, until an AppCompatActivity is
    // found. It returns null when the chain ends first, e.g. for a view built with the application
    // context or hosted by a plain Activity.
    var context = context
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * The emitted value is used directly as a colour int, unlike the "color" adapter, which resolves a
 * colour resource.
 */
@BindingAdapter("app:color")
fun bindBackgroundTint(view: AppCompatTextView, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { color ->
        view.backgroundTintList = ColorStateList.valueOf(color)
    }
}

/**
 * A null animator leaves the RecyclerView's current item animator in place.
 */
@BindingAdapter("itemAnimator")
fun RecyclerView.setItemAnimatorIfPresent(animator: DefaultItemAnimator?) {
    animator?.let { this.itemAnimator = it }
}

/**
 * A one-shot load with no LiveData or host check. Glide.with(imageView) scopes the request to the
 * view's host, and acsm_thumbnail serves as both placeholder and error image for the
 * center-cropped result.
 */
@BindingAdapter("srcCompat")
fun loadThumbnail(imageView: ImageView, url: String) {
    Glide.with(imageView)
        .load(url)
        .error(R.drawable.acsm_thumbnail)
        .transform(CenterCrop())
        .placeholder(R.drawable.acsm_thumbnail)
        .into(imageView)
}

/**
 * The decoration is built with the activity as context and added only when a drawable is supplied;
 * a null drawable leaves the list unchanged.
 */
@BindingAdapter("android:addDividerDecoration")
fun RecyclerView.addDivider(dividerDrawable: Drawable?) {
    val context = findBindingOwner() ?: return
    if (dividerDrawable != null) {
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(dividerDrawable)
        addItemDecoration(dividerItemDecoration)
    }
}

/**
 * True selects color_101 and false selects color_06, the same choice bindBoolTint makes for any
 * TextView.
 */
@BindingAdapter("colorONOFF")
fun bindTextColor(view: AppCompatTextView, colorONOFF: Boolean) {
    view.setTextColor(
        if (colorONOFF) ContextCompat.getColor(view.context, R.color.color_101)
        else ContextCompat.getColor(view.context, R.color.color_06)
    )
}

/**
 * The value must not be null. A positive icon resource is shown, while zero or less hides the icon
 * with INVISIBLE so it keeps its layout space.
 */
@BindingAdapter("formatIcon")
fun bindFormatIcon(view: AppCompatImageView, value: BookInfoFormat?) {
    if ((value?.getIconRes(view.context)!!) > 0) {
        view.visibility = View.VISIBLE
        view.setImageResource(value.getIconRes(view.context))
    } else view.visibility = View.INVISIBLE
}

/**
 * Like loadThumbnail, but decoding is requested in ARGB_8888 before the center crop.
 */
@BindingAdapter("thumbnail")
fun loadThumbnailArgb(imageView: ImageView, url: String) {
    Glide.with(imageView)
        .load(url)
        .error(R.drawable.acsm_thumbnail)
        .apply(
            RequestOptions()
                .fitCenter()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(Int.MIN_VALUE)
        )
        .transform(CenterCrop())
        .placeholder(R.drawable.acsm_thumbnail)
        .into(imageView)
}

/**
 * The emitted value is a colour resource id, resolved against the activity before being set as the
 * background.
 */
@BindingAdapter("color")
fun bindBackgroundColor(view: ConstraintLayout, liveData: LiveData<Int>?) {
    val ownerActivity = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(ownerActivity) { color ->
        view.setBackgroundColor(ContextCompat.getColor(ownerActivity, color))
    }
}

/**
 * This does the same resource-id resolution as bindBackgroundColor, applied to the card's
 * background colour.
 */
@BindingAdapter("cardBackgroundColor")
fun bindCardBackground(view: CardView, liveData: LiveData<Int>?) {
    val ownerActivity = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(ownerActivity) { color ->
        view.setCardBackgroundColor(ContextCompat.getColor(ownerActivity, color))
    }
}

/**
 * Setting isChecked programmatically also notifies any checked-change listener attached to the
 * switch.
 */
@BindingAdapter("isChecked")
fun bindChecked(view: SwitchCompat, liveData: LiveData<Boolean>?) {
    val ownerActivity = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(ownerActivity) { checked -> view.isChecked = checked }
}

@BindingAdapter("contentDescriptionRsc")
fun bindContentDescription(view: AppCompatImageView, liveData: LiveData<String>?) {
    val ownerActivity = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(ownerActivity) { contentDescription -> view.contentDescription = contentDescription }
}

/**
 * A disabled button is also dimmed to 0.38 alpha, and an enabled one is restored to full opacity.
 */
@BindingAdapter("enabled")
fun bindButtonEnabled(view: AppCompatButton, liveData: LiveData<Boolean>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { enabled ->
        view.isEnabled = enabled
        view.alpha = if (enabled) 1.0f else 0.38f
    }
}

/**
 * Null or 0 clears the error; any other value is treated as a string resource id.
 */
@BindingAdapter("error")
fun bindEditError(view: AppCompatEditText, liveData: LiveData<Int?>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { error ->
        if (error == null || error == 0) {
            view.error = null
        } else {
            view.error = owner.getString(error)
        }
    }
}

/**
 * A positive id shows that message. Zero or a negative value sets a single space, which puts the
 * layout in its error state with no readable text. Null turns error display off and clears the
 * message.
 */
@BindingAdapter("error")
fun bindInputError(view: TextInputLayout, liveData: LiveData<Int?>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { error ->
        if (error != null) {
            if (error > 0) {
                view.error = owner.getString(error)
            } else {
                view.error = " "
            }
            view.isErrorEnabled = true
        } else {
            view.isErrorEnabled = false
            view.error = null
        }
    }
}

/**
 * Each emission must be a valid string resource id, since it is resolved through the activity.
 */
@BindingAdapter("hint")
fun bindInputHint(view: TextInputLayout, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { idString -> view.hint = owner.getString(idString) }
}

/**
 * Each emitted position goes to the global frame's setMonthCurrentPosition.
 */
@BindingAdapter("getPositionGlobalRanking")
fun bindGlobalFrameCurrentPosition(view: RankingGlobalFrame, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { position -> view.setMonthCurrentPosition(position) }
}

@BindingAdapter("getPositionMonthRanking")
fun bindMonthFrameCurrentPosition(view: RankingMonthFrame, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { position -> view.setMonthCurrentPosition(position) }
}

/**
 * The max attribute is optional; progress alone can be bound.
 */
@BindingAdapter(value = ["android:progress", "android:max"], requireAll = false)
fun bindProgress(view: ProgressBar, liveData: LiveData<Int>?, max: Int?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { progress ->
        // An absent max keeps the bar's current maximum; it is reapplied on every emission, before
        // progress is set.
        view.max = max ?: view.max
        view.progress = progress
    }
}

/**
 * Each emitted value is passed unchanged to the custom progress view.
 */
@BindingAdapter("progress")
fun bindCircleProgress(view: CircleFillProgress, liveData: LiveData<Int>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { progress -> view.setProgress(progress) }
}

/**
 * A true emission passes TYPE_NULL along with it, and false passes
 * TYPE_TEXT_VARIATION_EMAIL_ADDRESS; setEditTextLocked receives both values.
 */
@BindingAdapter("isEditTextEnabled")
fun bindEditTextEnabled(view: AppCompatEditText, liveData: LiveData<Boolean>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { enabled -> view.setEditTextLocked(enabled, if (enabled) InputType.TYPE_NULL else InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) }
}

/**
 * A null emission keeps the current image, -1 clears the drawable and any other value is set as a
 * drawable resource.
 */
@BindingAdapter("imageResourceId")
fun bindImageResource(view: AppCompatImageView, liveData: LiveData<Int?>?) {
    val owner = view.findBindingOwner() ?: return
    if (liveData == null) return
    liveData.observe(owner) { imageResourceId ->
        if (imageResourceId == null) return@observe
        if (imageResourceId != -1) {
            view.setImageResource(imageResourceId!!)
        } else {
            view.setImageDrawable(null)
        }
    }
}

/**
 * Applies the same null, -1 and resource rules once, without observing, though it still requires
 * an activity host.
 */
@BindingAdapter("imageResourceId")
fun bindImageResourceNullable(view: AppCompatImageView, imageResourceId: Int?) {
    view.findBindingOwner() ?: return
    if (imageResourceId == null) return
    if (imageResourceId == -1) {
        view.setImageDrawable(null)
    } else {
        view.setImageResource(imageResourceId)
    }
}
