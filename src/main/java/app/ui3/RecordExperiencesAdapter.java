/*
 * Lists RecordExperience titles and passes the tapped experience to an optional
 * OnExperienceClickListener. The holder is an inner class, so its click handler reads the
 * adapter's current list and listener and picks the item by the holder's adapter position at click
 * time. setExperiences copies the list without notifying the adapter, and clicks are ignored while
 * no listener is set.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.record.model.network.response.RecordExperience;

public class RecordExperiencesAdapter extends RecyclerView.Adapter<RecordExperiencesAdapter.ExperienceViewHolder> {

    public interface OnExperienceClickListener {

        /**
         * Receives the experience object stored in the list at the tapped position.
         */
        void onExperienceClick(RecordExperience item);
    }

    private final List<RecordExperience> experiences = new ArrayList<>();
    /**
     * Null until setListener runs; it is read on every click, so it can be swapped at any time.
     */
    private OnExperienceClickListener listener;

    public RecordExperiencesAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return experiences.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ExperienceViewHolder holder, int position) {
        if (experiences.size() > position) {
            final RecordExperience experience = experiences.get(position);
            final View view = holder.itemView;
            // The tag remembers the bound experience, so the same instance is not rebound.
            if (view.getTag() != experience) {
                holder.itemView.setTag(experience);
                holder.bindName(experience.getTitle());
            }
        }
    }

    @NonNull
    @Override
    public ExperienceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.record_associated_experiences_item_layout, parent, false);
        return new ExperienceViewHolder(view);
    }

    public void setListener(OnExperienceClickListener listener) {
        this.listener = listener;
    }

    public void setExperiences(List<RecordExperience> experiences) {
        this.experiences.clear();
        this.experiences.addAll(experiences);
    }

    public class ExperienceViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView nameView;

        public ExperienceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            final int position = getAdapterPosition();
            // NO_POSITION means the holder's position is not currently known, for example after
            // its item was removed; only a valid position is used to index the list.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onExperienceClick(experiences.get(position));
            }
        }

        public void bindName(String title) {
            this.nameView.setText(title);
        }
    }
}
