/*
 * Wraps career_plan_record_item, a ConstraintLayout row with a cover image, an icon and a title
 * text, and exposes each as a final field. inflate creates the view and passes it to bind. bind
 * looks up the three children in order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/** Класс адаптера (view binding) для {@link R.layout#career_plan_record_item}. */
public final class CareerPlanRecordItemBinding implements ViewBinding {
    /**
     * Backdrop image of the row, resolved from R.id.cover.
     */
    @NonNull
    public final ImageView cover;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    /**
     * Returned by getRoot; this is the view passed to bind itself, not one of its children.
     */
    @NonNull
    private final ConstraintLayout root;

    private CareerPlanRecordItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView cover,
            @NonNull ImageView icon,
            @NonNull TextView title) {
        this.root = root;
        this.cover = cover;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CareerPlanRecordItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.career_plan_record_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CareerPlanRecordItemBinding bind(@NonNull View rootView) {
        // The root stays a plain View here and is cast to ConstraintLayout only when the binding
        // is built, so a wrong root type surfaces as ClassCastException after all three child
        // lookups have succeeded.
        var view = rootView;
        int id;
        missingId: {
        id = R.id.cover;
        var cover = (ImageView) ViewBindings.findChildViewById(view, id);
        if (cover == null) {
            break missingId;
        }

        id = R.id.icon;
        var icon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icon == null) {
            break missingId;
        }

        id = R.id.title;
        var title = (TextView) ViewBindings.findChildViewById(view, id);
        if (title == null) {
            break missingId;
        }

        // Reaching this point means all three lookups returned non-null, which matches the
        // @NonNull fields.
        return new CareerPlanRecordItemBinding(
                (ConstraintLayout) view,
                cover,
                icon,
                title
        );
        }

        // Сюда попадаем, если обязательная вьюха не найдена.
        var missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
