/*
 * Shows one copy in a bottom sheet: showItem stores the copy and then shows the sheet,
 * onCreateView lists the copy's attributes and picks the hold button from its hold status, and a
 * button press reports the copy's record id to the listener before closing. The copy and listener
 * live only in fields, so setListener and showItem must be called before the sheet is created.
 */
package physicalitem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.binding.PhysicalInfoBinding;
import catalog.status.HoldStatus;
import library.model.RecordDetail;
import velvitro.reader.utils.widgets.ButtonView;

/**
 * Sheet with one physical copy of a record: its attributes, and the hold action the copy allows
 * (place a hold when it can be held, cancel it when the user already holds it).
 */
public class PhysicalItemFragment extends BottomSheetDialogFragment {

    /**
     * The record screen carries out the hold actions for the copy id.
     */
    public interface Listener {
        /** The user cancels the hold on this copy. */
        void onFollowAuthor(String id);

        /** The user places a hold on this copy. */
        void onUnfollowAuthor(String id);
    }

    /**
     * Null until showItem runs; it stays null when the system rebuilds the sheet, which
     * onCreateView then closes.
     */
    private RecordDetail.CopyInfo item;
    private Listener listener;

    public static PhysicalItemFragment newInstance() {
        return new PhysicalItemFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The copy is stored before show, so it is already set when onCreateView runs.
     */
    public void showItem(RecordDetail.CopyInfo item, FragmentManager fm) {
        this.item = item;
        show(fm, PhysicalItemFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated first so that a root view can be returned even when the sheet
        // closes at once.
        PhysicalInfoBinding binding = PhysicalInfoBinding.inflate(inflater, container, false);
        // Recreated by the system without its copy: nothing to show.
        if (item == null) {
            dismiss();
            return binding.getRoot();
        }
        binding.closeButton.setText(android.R.string.cancel);
        // The cancel button only closes the sheet; it never calls the listener.
        binding.closeButton.setOnClickListener(v -> dismiss());

        // Copied into a list so the adapter can reach entries by position; the row order is the
        // attribute map's own iteration order.
        List<Map.Entry<String, String>> rows = new ArrayList<>(item.getAttributes().entrySet());
        binding.listInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.listInfo.setAdapter(new AttributeAdapter(rows));

        // AVAILABLE gives a hold button and ALREADY_HELD a cancel-hold button; any other status,
        // including null, hides the button.
        if (item.getHoldInfo() == HoldStatus.AVAILABLE) {
            binding.btnHold.setTypeButton(ButtonView.ButtonType.HOLD.getValue());
            binding.btnHold.setOnClickListener(v -> onHoldAction(false));
        } else if (item.getHoldInfo() == HoldStatus.ALREADY_HELD) {
            binding.btnHold.setTypeButton(ButtonView.ButtonType.CANCEL_HOLD.getValue());
            binding.btnHold.setOnClickListener(v -> onHoldAction(true));
        } else {
            binding.btnHold.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    /**
     * With cancel true the listener gets onFollowAuthor, otherwise onUnfollowAuthor, both with the
     * copy's record id; with no listener the press only closes the sheet.
     */
    private void onHoldAction(boolean cancel) {
        if (listener != null) {
            if (cancel) {
                listener.onFollowAuthor(item.getRecordId());
            } else {
                listener.onUnfollowAuthor(item.getRecordId());
            }
        }
        dismiss();
    }

    /** One row per attribute: name above, value below. */
    private static class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.Holder> {
        private final List<Map.Entry<String, String>> rows;

        AttributeAdapter(List<Map.Entry<String, String>> rows) {
            this.rows = rows;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The platform two-line row layout supplies the text1 and text2 views that the Holder
            // looks up.
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.name.setText(rows.get(position).getKey());
            holder.value.setText(rows.get(position).getValue());
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView value;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(android.R.id.text1);
                value = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
