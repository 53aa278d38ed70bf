/*
 * Binds layout_popup_mediaoverlay, a LinearLayout popup with previous, play-toggle and next
 * buttons, two seek bars, speed and volume icons and a speed label. inflate is a shortcut for
 * inflateInto with no parent. inflateInto creates the tree and passes it to bind, which checks
 * nine children in a fixed order and throws a NullPointerException naming the first id not found.
 * The root LinearLayout also fills the container field, so getRoot and container return the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * Every field is final and set once by the private constructor.
 */
public final class MediaOverlayPopupBinding implements ViewBinding {

	@NonNull
	public final AppCompatImageView ivSpeed;

	@NonNull
	public final AppCompatImageView ivVolumeDown;

	@NonNull
	public final AppCompatImageView ivVolumeUp;

	/**
	 * Not a child lookup: bind assigns the root itself to this field.
	 */
	@NonNull
	public final LinearLayout container;

	@NonNull
	public final AppCompatImageButton next;

	@NonNull
	public final SeekBar playRateSeekBar;

	@NonNull
	public final SeekBar playSpeedSeekBar;

	@NonNull
	public final AppCompatImageButton prev;

	@NonNull
	public final AppCompatTextView speedRateLabel;

	@NonNull
	public final AppCompatImageButton togglePlay;

	@NonNull
	private final LinearLayout root;

	private MediaOverlayPopupBinding(
            @NonNull LinearLayout root,
            @NonNull AppCompatImageView ivSpeed,
            @NonNull AppCompatImageView ivVolumeDown,
            @NonNull AppCompatImageView ivVolumeUp,
            @NonNull LinearLayout container,
            @NonNull AppCompatImageButton next,
            @NonNull SeekBar playRateSeekBar,
            @NonNull SeekBar playSpeedSeekBar,
            @NonNull AppCompatImageButton prev,
            @NonNull AppCompatTextView speedRateLabel,
            @NonNull AppCompatImageButton togglePlay) {
		this.root = root;
		this.ivSpeed = ivSpeed;
		this.ivVolumeDown = ivVolumeDown;
		this.ivVolumeUp = ivVolumeUp;
		this.container = container;
		this.next = next;
		this.playRateSeekBar = playRateSeekBar;
		this.playSpeedSeekBar = playSpeedSeekBar;
		this.prev = prev;
		this.speedRateLabel = speedRateLabel;
		this.togglePlay = togglePlay;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static MediaOverlayPopupBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent is given, so the inflated root gets no parent-derived layout params and is not
		// attached anywhere.
		return inflateInto(inflater, null, false);
	}

	@NonNull
	public static MediaOverlayPopupBinding inflateInto(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		View view = inflater.inflate(R.layout.layout_popup_mediaoverlay, parent, false);
		// Passing true requires a non-null parent, since addView is called on it.
		if (attachToParent) {
			parent.addView(view);
		}

		return bind(view);
	}

	@NonNull
	public static MediaOverlayPopupBinding bind(@NonNull View rootView) {
		// The root stays an uncast View through the first lookups.
		var view = rootView;
		int id;
		missingId: {
		id = R.id.ivSpeed;
		var ivSpeed = (AppCompatImageView) ViewBindings.findChildViewById(view, id);

		if (ivSpeed == null) {
			break missingId;
		}

		id = R.id.ivVolumeDown;
		var ivVolumeDown = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
		if (ivVolumeDown == null) {
			break missingId;
		}

		id = R.id.ivVolumeUp;
		var ivVolumeUp = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
		if (ivVolumeUp == null) {
			break missingId;
		}

		// The cast sits between lookups, so a root that is not a LinearLayout fails with
		// ClassCastException only after the three icon lookups have succeeded.
		var container = (LinearLayout) view;

		id = R.id.next;
		var next = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
		if (next == null) {
			break missingId;
		}

		id = R.id.playRateSeekBar;
		var playRateSeekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
		if (playRateSeekBar == null) {
			break missingId;
		}

		id = R.id.playSpeedSeekBar;
		var playSpeedSeekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
		if (playSpeedSeekBar == null) {
			break missingId;
		}

		id = R.id.prev;
		var prev = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
		if (prev == null) {
			break missingId;
		}

        id = R.id.speedRateLabel;
		var speedRateLabel = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
		if (speedRateLabel == null) {
			break missingId;
		}

        id = R.id.togglePlay;
		var togglePlay = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
		if (togglePlay == null) {
			break missingId;
		}

		// container is passed twice, first as root and then as the public container field.
		return new MediaOverlayPopupBinding(
                container,
                ivSpeed,
                ivVolumeDown,
                ivVolumeUp,
                container,
                next,
                playRateSeekBar,
                playSpeedSeekBar,
                prev,
                speedRateLabel,
                togglePlay);

		}

		// Сюда попадаем, если обязательная вьюха не найдена.
		var missingId = view.getResources().getResourceName(id);
		// id holds the last id assigned before the break; a missing prev button, for example,
		// reports R.id.prev.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
