/*
 * Turns a list of maps into legend rows inflated from R.xml.itemgoodstop10, reusing a recycled row
 * when one is given. Each map must hold "sn", "scale" and "goodsname" as Strings and "color" as an
 * Integer colour. A missing or non-Integer colour makes the cast or unboxing in getView throw. The
 * list is kept by reference, so changes to it show after the list view redraws.
 */
package mobi.ixnodor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mobi.ixnodor.R;

/**
 * Legend rows of the top-ten pie: each map's "sn" (in the map's "color"), "scale" and
 * "goodsname".
 */
public class LegendAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> mItems;

	public LegendAdapter(Context context, List<Map<String, Object>> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A recycled row keeps its views, and all three texts and the colour are overwritten
			// below on every call.
			row = LayoutInflater.from(mContext).inflate(R.xml.itemgoodstop10, parent, false);
		}
		Map<String, Object> item = mItems.get(position);
		TextView tv_sn = (TextView) row.findViewById(R.id.tv_sn);
		tv_sn.setText((String) item.get("sn"));
		tv_sn.setTextColor((Integer) item.get("color"));
		((TextView) row.findViewById(R.id.tv_scale)).setText((String) item.get("scale"));
		((TextView) row.findViewById(R.id.tv_goodsname)).setText((String) item.get("goodsname"));
		return row;
	}
}
