/*
 * Shows sort options as radio-button rows, some with an arrow icon, and tracks one selected
 * position. bind sets the starting selection and the listener. A tap on a row stores its position,
 * redraws the list so only that row is checked, and reports the position to the listener.
 */
package sortdialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

public class SortAdapter extends ArrayAdapter<CharSequence> {

	/**
	 * Starts at the first row until bind or a tap changes it.
	 */
	private int selectedPosition = 0;
	private SortListener listener;

	public SortAdapter(Context context, int resource, CharSequence[] objects) {
		super(context, resource, objects);
	}

	private void onItemClicked(int position, View itemView) {
		this.selectedPosition = position;
		// Redrawing unchecks the old row, because each row's checked state is set from
		// selectedPosition in getView.
		notifyDataSetChanged();
		// bind must run before any row is tapped, since it is the only place listener is set.
		listener.onSelected(position);
	}

	public void bind(int position, SortListener listener) {
		this.listener = listener;
		this.selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.custom_dialog_sort, null,
					false);
		}
		RadioButton text1 = convertView.findViewById(R.id.text1);
		ConstraintLayout constraintLayout = convertView.findViewById(R.id.constraintLayout);
		text1.setText(getItem(position));

		// Positions 1 and 3 get a downward arrow, 2 and 4 an upward one, and any other position,
		// such as 0, gets none. Clearing the icon matters because a recycled convertView keeps the
		// previous row's icon.
		if (position == 1 || position == 3) {
			text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.i_arrow_downward_24, 0);
		} else if (position == 2 || position == 4) {
			text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.i_arrow_upward_24, 0);
		} else {
			text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		text1.setChecked(position == selectedPosition);

		constraintLayout.setOnClickListener(view -> {
			onItemClicked(
					position,
					view);
		});
		return convertView;
	}

	public interface SortListener {
		void onSelected(int position);
	}
}
