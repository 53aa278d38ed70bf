/*
 * A RecyclerView row for one tutor email, with add and remove buttons. Button clicks and valid
 * email edits go to the statistics service from the StatisticsServiceProvider, addressed by the
 * row's current adapter position.
 */
package app.form2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.InputValidator;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.digcomp.R;

import callbacks.StatisticsServiceProvider;

public class TutorViewHolder extends RecyclerView.ViewHolder {

    private final StatisticsServiceProvider listener;
    AppCompatImageView addButton;
    AppCompatImageView removeButton;
    AppCompatEditText email;
    TextInputLayout title;

    public TutorViewHolder(View itemView, StatisticsServiceProvider listener) {
        super(itemView);
        this.listener = listener;
        this.title = itemView.findViewById(R.id.tutorTitle);
        this.email = itemView.findViewById(R.id.tutorEmail);
        this.addButton = itemView.findViewById(R.id.addTutor);
        this.removeButton = itemView.findViewById(R.id.removeTutor);
        this.addButton.setOnClickListener(v -> onAddClick(listener, v));
        this.removeButton.setOnClickListener(v -> onRemoveClick(listener, v));
    }

    /**
     * Adds a tutor whichever row's button is pressed; the row's position is not passed.
     */
    private static void onAddClick(StatisticsServiceProvider listener, View v) {
        listener.getService().addTutor();
    }

    /**
     * The position is read at click time. RecyclerView gives -1 (NO_POSITION) if the row has been
     * detached.
     */
    private void onRemoveClick(StatisticsServiceProvider listener, View v) {
        listener.getService().removeTutor(getAdapterPosition());
    }

    public void setEmailHint(String placeholder) {
        this.title.setHint(itemView.getContext().getString(R.string.TUTORS_EMAIL));
    }

    /**
     * The text is set before this bind's watcher is added, so that watcher does not report the
     * bound email itself.
     */
    public void bindEmail(String email) {
        this.email.setText(email);
        this.email.addTextChangedListener(new TutorEmailWatcher());
    }

    public void setAddVisible(boolean isVisible) {
        this.addButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRemoveVisible(boolean isVisible) {
        this.removeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports each edit against the position the row has at the moment of the edit.
     */
    private class TutorEmailWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Invalid email: the error is shown only when text is present, so an empty field stays
            // without an error and clears the stored email. Other invalid input is never passed to the service.
            if (editable != null && TutorViewHolder.this.title.getEditText() != null && !InputValidator.isValidEmail(editable.toString())) {
                if (!editable.toString().isEmpty()) {
                    // A single-space message puts the layout into error state with no visible
                    // text.
                    TutorViewHolder.this.title.setError(" ");
                } else {
                    TutorViewHolder.this.listener.getService().updateEmail("", TutorViewHolder.this.getAdapterPosition());
                    TutorViewHolder.this.title.setErrorEnabled(false);
                }
            } else if (editable != null) {
                TutorViewHolder.this.listener.getService().updateEmail(editable.toString(), TutorViewHolder.this.getAdapterPosition());
                // A valid email is stored and any earlier error state is removed.
                TutorViewHolder.this.title.setErrorEnabled(false);
            }
        }
    }
}
