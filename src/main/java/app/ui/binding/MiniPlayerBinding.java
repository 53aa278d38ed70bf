/*
 * Binds fragment_mini_player: a ConstraintLayout with a cover card and image, chapter and title
 * labels, a progress seek bar and an embedded player-controls block. inflate creates the tree and
 * delegates to bind. bind resolves the children in order and wraps the controls view with
 * PlayerControlsBinding.bind, so the controls' own children are checked too. It throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/** Класс адаптера (view binding) для {@link R.layout#fragment_mini_player}. */
public final class MiniPlayerBinding implements ViewBinding {

	/** Вью всего плеера. */
	@NonNull
	private final ConstraintLayout root;

	/** Корневой контейнер. */
	@NonNull
	public final ConstraintLayout container;

	/** Карточка обложки. */
	@NonNull
	public final CardView cardView;

	/** Название главы. */
	@NonNull
	public final AppCompatTextView chapter;

	/** Обложка. */
	@NonNull
	public final AppCompatImageView image;

	/** Кнопки управления плеером. */
	@NonNull
	public final PlayerControlsBinding playerButtons;

	/** Прогресс проигрывания. */
	@NonNull
	public final AppCompatSeekBar progress;

	/** Название. */
	@NonNull
	public final AppCompatTextView title;

	/**
	 * bind passes the same ConstraintLayout as both root and container.
	 */
	private MiniPlayerBinding(
			@NonNull ConstraintLayout root,
			@NonNull ConstraintLayout container,
			@NonNull CardView cardView,
			@NonNull AppCompatTextView chapter,
			@NonNull AppCompatImageView image,
			@NonNull PlayerControlsBinding playerButtons,
			@NonNull AppCompatSeekBar progress,
			@NonNull AppCompatTextView title
	) {
		this.root = root;
		this.container = container;
		this.cardView = cardView;
		this.chapter = chapter;
		this.image = image;
		this.playerButtons = playerButtons;
		this.progress = progress;
		this.title = title;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static MiniPlayerBinding inflate(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// The root is inflated unattached; addView below attaches it, so parent must not be null
		// when attachToParent is true.
		View view = inflater.inflate(R.layout.fragment_mini_player, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static MiniPlayerBinding bind(@NonNull View rootView) {
		// Casting first means a root that is not a ConstraintLayout fails with ClassCastException
		// before any lookup.
		var view = (ConstraintLayout) rootView;
		int id;
		missingId: {
		id = R.id.cardView;
		var cardView = (CardView) ViewBindings.findChildViewById(view, id);
		if (cardView == null) {
			break missingId;
		}

		id = R.id.chapter;
		var chapter = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
		if (chapter == null) {
			break missingId;
		}

		id = R.id.image;
		var image = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
		if (image == null) {
			break missingId;
		}

		id = R.id.player_buttons;
		// The controls block is fetched as a plain View because only its presence is checked here;
		// its typed children are resolved by PlayerControlsBinding.
		var player_buttons = ViewBindings.findChildViewById(view, id);
		if (player_buttons == null) {
			break missingId;
		}
		// Runs only after player_buttons is found; a failure inside the nested bind propagates
		// before progress and title are looked up.
		var playerButtons = PlayerControlsBinding.bind(player_buttons);

		id = R.id.progress;
		var progress = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
		if (progress == null) {
			break missingId;
		}

		id = R.id.title;
		var title = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
		if (title == null) {
			break missingId;
		}

		return new MiniPlayerBinding(
				view,
				view,
				cardView,
				chapter,
				image,
				playerButtons,
				progress,
				title
		);

		}

		// Сюда попадаем, если обязательная вьюха не найдена.
		var missingId = view.getResources().getResourceName(id);
		// The message uses the full resource name of the id stored just before the failing lookup.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
