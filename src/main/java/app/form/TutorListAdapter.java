/*
 * Keeps an editable list of up to three tutor email rows for a RecyclerView. It starts from the
 * tutors stored in preferences, or from one blank row when none are stored. addRowIfNeeded appends
 * a blank row once the last row has an email, removeRow deletes a row only while another row has
 * an email, and both end by telling the listener that the tutors changed. Each row's add and
 * remove buttons depend on its place and on the row count, and they are refreshed after each
 * change.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import app.callback.StatisticsServiceProvider;
import app.di.ServiceLocator;
import app.form2.TutorViewHolder;
import app.preferences.PreferencesManager;
import patrons.PatronTutor;

public class TutorListAdapter extends RecyclerView.Adapter<TutorViewHolder> {

    /**
     * Never empty: the constructor adds a blank row when preferences hold none, and removeRow only
     * removes a row while another row exists.
     */
    private final List<PatronTutor> tutors = new ArrayList<>();
    /**
     * Set when the adapter is attached; addRowIfNeeded and refreshLastRows dereference it.
     */
    private RecyclerView recyclerView;
    private final StatisticsServiceProvider listener;

    public TutorListAdapter(StatisticsServiceProvider listener) {
        this.listener = listener;

        final PreferencesManager preferencesManager =
                ServiceLocator.inject(PreferencesManager.class).getValue();

        if (preferencesManager.getPatronsResponseTutors().size() > 0) {
            this.tutors.addAll(preferencesManager.getPatronsResponseTutors());
        } else {
            this.tutors.add(new PatronTutor());
        }
    }

    /**
     * True when every row except pos has a null email; an empty-string email counts as filled.
     * Example: with rows ["a@x", null], pos 0 gives true and pos 1 gives false.
     */
    private boolean othersEmpty(final int pos) {
        boolean othersEmpty = true;
        for (int i = 0; i < tutors.size(); i++) {
            if (i != pos) {
                if (tutors.get(i).getEmail() != null) {
                    othersEmpty = false;
                    break;
                }
            }
        }
        return othersEmpty;
    }

    /**
     * Runs after an insertion so the old last row can hide its add button and the new last row can
     * show its buttons; holders that are not laid out come back null and bindRowState skips them.
     */
    private void refreshLastRows() {
        final int adapterTwoLastPos = getItemCount() - 2;
        final int adapterLastPos = getItemCount() - 1;

        final TutorViewHolder twoLastHolder =
                (TutorViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterTwoLastPos);
        final TutorViewHolder lastHolder =
                (TutorViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterLastPos);

        bindRowState(adapterTwoLastPos, twoLastHolder);
        bindRowState(adapterLastPos, lastHolder);
        listener.onTutorsChanged();
    }

    private void bindRowState(final int position, final TutorViewHolder holder) {
        if (holder != null) {
            // Add shows only on the last row and only when the count is not exactly three, and
            // remove shows whenever there is more than one row. With two rows, row 1 shows add and
            // both rows show remove; with three rows, no row shows add.
            boolean lastAddItem = position == tutors.size() - 1 && tutors.size() != 3;
            holder.setAddVisible(lastAddItem);
            holder.setRemoveVisible(tutors.size() > 1);
        }
    }

    @Override
    public int getItemCount() {
        return this.tutors.size();
    }

    public void addRowIfNeeded() {
        // A row is added only below three rows and only when the last row's email is non-null,
        // even if it is empty.
        if (tutors.size() < 3) {
            final PatronTutor data = tutors.get(getItemCount() - 1);
            if (data.getEmail() != null) {
                tutors.add(new PatronTutor());
                notifyItemInserted(getItemCount() - 1);

                // Posted so the refresh runs after the insertion is applied and the new row's
                // holder can exist.
                recyclerView.post(() -> refreshLastRows());
            }
        }
    }

    /**
     * Null and empty emails are left out, so the result can be shorter than the row count.
     */
    public List<String> getFilledValues() {
        final List<String> filledData = new ArrayList<>();

        for (PatronTutor data : tutors) {
            if (data.getEmail() != null && !data.getEmail().isEmpty()) {
                filledData.add(data.getEmail());
            }
        }

        return filledData;
    }

    @Override
    public void onBindViewHolder(TutorViewHolder holder, int position) {
        if (tutors.size() > position) {
            final PatronTutor data = tutors.get(position);

            holder.itemView.setTag(data);

            // The hint is the 1-based row number, so position 0 shows "1".
            holder.setEmailHint(String.valueOf(position + 1));
            holder.bindEmail(data.getEmail());

            bindRowState(position, holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public TutorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_data_tutor_list_layout, parent, false);
        return new TutorViewHolder(view, listener);
    }

    /** The emails typed in the rows, blank rows left out. */
    public List<String> getTutorsEmails() {
        return getFilledValues();
    }

    /**
     * Updates the row's model only: nothing is rebound and the listener is not called; pos must be
     * a valid index.
     */
    public void setValueAt(final String email, final int pos) {
        tutors.get(pos).setEmail(email);
    }

    public void removeRow(final int position) {
        // A row is removed only when some other row has an email, so the list never empties; the
        // full rebind renumbers every hint and refreshes all buttons.
        if (position >= 0 && !othersEmpty(position)) {
            tutors.remove(position);

            notifyDataSetChanged();
            listener.onTutorsChanged();
        }
    }
}
