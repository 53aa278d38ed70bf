/*
 * Extension-function forms of two-argument binding functions. Each takes the view as receiver and
 * passes it, with its argument, to the matching function; bindVisibility goes to
 * setMutableVisibility. The @JvmName on each gives its static method a distinct name for Java
 * callers.
 */
package app.common

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import com.google.android.material.textfield.TextInputLayout
import velvitro.reader.library.model.dao.enums.BookInfoFormat

// The binding adapters of LiveDataBindingsKt in the forms the library screens (bookshelf, holds,
// account menu, invitations) call them in.

fun setVisibleOrHiddenDefaulted(view: View, show: Boolean) = setVisibleOrHidden(view, show)

/**
 * Java sees this as bindImageResourceOf(view, liveData).
 */
@JvmName("bindImageResourceOf")
fun AppCompatImageView.bindImageResource(liveData: LiveData<Int?>?) = bindImageResource(this, liveData)

@JvmName("bindImageResourceNullableOf")
fun AppCompatImageView.bindImageResourceNullable(imageResourceId: Int?) = bindImageResourceNullable(this, imageResourceId)

@JvmName("bindFormatIconOf")
fun AppCompatImageView.bindFormatIcon(value: BookInfoFormat?) = bindFormatIcon(this, value)

@JvmName("bindTextCountNullableOf")
@Suppress("UNCHECKED_CAST")
fun AppCompatTextView.bindTextCount(liveData: LiveData<Int?>?) = bindTextCount(this, liveData as LiveData<Int>?)

@JvmName("bindInputHintOf")
@Suppress("UNCHECKED_CAST")
fun TextInputLayout.bindInputHint(liveData: LiveData<Int?>?) = bindInputHint(this, liveData as LiveData<Int>?)

@JvmName("bindInputErrorOf")
fun TextInputLayout.bindInputError(liveData: LiveData<Int?>?) = bindInputError(this, liveData)

@JvmName("bindEditTextEnabledOf")
@Suppress("UNCHECKED_CAST")
fun AppCompatEditText.bindEditTextEnabled(liveData: LiveData<Boolean?>?) = bindEditTextEnabled(this, liveData as LiveData<Boolean>?)

@JvmName("bindEditErrorOf")
fun AppCompatEditText.bindEditError(liveData: LiveData<Int?>?) = bindEditError(this, liveData)

@JvmName("bindVisibilityNullableOf")
@Suppress("UNCHECKED_CAST")
fun View.bindVisibility(liveData: LiveData<Int?>?) = setMutableVisibility(this, liveData as LiveData<Int>?)

@JvmName("bindSelectableImageOf")
fun velvitro.reader.utils.widgets.SelectableImageView.bindSelectableImage(item: Any?) = bindSelectableImage(this, item)
