/*
 * Binds fragment_user_account: a ConstraintLayout with an included app bar, user-name and
 * last-access labels, a user photo, a loading overlay, a menu list and a menu container. bind
 * resolves the children in order and wraps the app bar view with AppBarBinding.bind. It throws a
 * NullPointerException with the resource name of the first required id that is missing. cvMenu is
 * the only child allowed to be absent, and its field is null then. inflate creates the tree and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

/** Класс адаптера (view binding) для {@link R.layout#fragment_user_account}. */
public final class UserAccountBinding implements ViewBinding {

    /** Панель приложения. */
    @NonNull
    public final AppBarBinding appBarLayout;

    /** Контейнер меню. */
    @Nullable
    public final ConstraintLayout cvMenu;

    /** Поле последнего доступа. */
    @NonNull
    public final AppCompatTextView lastAccess;

    /** Лоадер. */
    @NonNull
    public final NotTouchableLoadingView loadingView;

    /** Список пунктов меню аккаунта. */
    @NonNull
    public final RecyclerView rvMenu;

    /** Поле имени пользователя. */
    @NonNull
    public final AppCompatTextView txUserName;

    /** Фотография пользователя. */
    @NonNull
    public final CircleUserPhoto userPhoto;

    /** Вью всего экрана. */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Only cvMenu may arrive as null; every other argument has passed a null check in bind.
     */
    private UserAccountBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppBarBinding appBarLayout,
            @Nullable ConstraintLayout cvMenu,
            @NonNull AppCompatTextView lastAccess,
            @NonNull NotTouchableLoadingView loadingView,
            @NonNull RecyclerView rvMenu,
            @NonNull AppCompatTextView txUserName,
            @NonNull CircleUserPhoto userPhoto) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.cvMenu = cvMenu;
        this.lastAccess = lastAccess;
        this.loadingView = loadingView;
        this.rvMenu = rvMenu;
        this.txUserName = txUserName;
        this.userPhoto = userPhoto;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static UserAccountBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached; addView below attaches it, which needs a non-null
        // parent when attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_user_account, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static UserAccountBinding bind(@NonNull View rootView) {
        // The root remains a plain View until construction, where it is cast to ConstraintLayout.
        var view = rootView;
        int id;
        missingId: {
        id = R.id.appBarLayout;
        var appBarLayoutView = ViewBindings.findChildViewById(view, id);
        if (appBarLayoutView == null) {
            break missingId;
        }
        // The nested bind checks the app bar's own children; if it fails, the exception propagates
        // before any later lookup.
        var appBarLayout = AppBarBinding.bind(appBarLayoutView);

        // The id is passed directly without updating id, so an absent cvMenu neither breaks out
        // nor affects the error message; the field is simply null.
        var cvMenu = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cvMenu);

        // From here each lookup is required and records its id before searching, so the error
        // names the failing view; a missing user_photo, for example, reports R.id.user_photo.
        id = R.id.lastAccess;
        var lastAccess = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
        if (lastAccess == null) {
            break missingId;
        }

        id = R.id.loading_view;
        var loadingView = (NotTouchableLoadingView) ViewBindings.findChildViewById(view, id);
        if (loadingView == null) {
            break missingId;
        }

        id = R.id.rvMenu;
        var rvMenu = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (rvMenu == null) {
            break missingId;
        }

        id = R.id.txUserName;
        var txUserName = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
        if (txUserName == null) {
            break missingId;
        }

        id = R.id.user_photo;
        var userPhoto = (CircleUserPhoto) ViewBindings.findChildViewById(view, id);
        if (userPhoto == null) {
            break missingId;
        }

        // Every required child is non-null here, while cvMenu may still be null.
        return new UserAccountBinding(
                (ConstraintLayout) view,
                appBarLayout,
                cvMenu,
                lastAccess,
                loadingView,
                rvMenu,
                txUserName,
                userPhoto
        );
        }

        // Сюда попадаем, если обязательная вьюха не найдена.
        var missingId = view.getResources().getResourceName(id);
        // Reached only from a required lookup, because the cvMenu lookup never breaks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
