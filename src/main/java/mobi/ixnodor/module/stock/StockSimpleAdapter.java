package mobi.ixnodor.module.stock;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import mobi.ixnodor.R;

/**
 * Binds the SKU rows like a SimpleAdapter, and keeps what the seller types into a row's et_sl in
 * that row's map under "num".
 */
public class StockSimpleAdapter extends SimpleAdapter {

	private List<? extends Map<String, ?>> mData;

	public StockSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's position travels in the tag, so a reused row writes into its new map.
		if (convertView != null) {
			convertView.findViewById(R.id.et_sl).setTag(position);
		}
		View row = super.getView(position, convertView, parent);
		final EditText et_sl = (EditText) row.findViewById(R.id.et_sl);
		if (convertView == null) {
			et_sl.setTag(position);
			et_sl.addTextChangedListener(new TextWatcher() {
				@Override
				@SuppressWarnings("unchecked")
				public void afterTextChanged(Editable s) {
					((Map<String, Object>) mData.get((Integer) et_sl.getTag())).put("num", s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int before, int count, int after) {
				}
			});
		}
		return row;
	}
}
