/*
 * Builds one centred TextView per tab name and styles it by whether its position equals
 * mSelectedTab. setSelectedTab asks for a redraw only when the index actually changes. getView
 * sets both text and background colour on every call, so a recycled view from the selected tab
 * loses its highlight.
 */
package mobi.ixnodor.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.List;

/**
 * One text view per tab name for GalleryTab. The selected tab is drawn in white on a dark
 * background, the others in grey.
 */
public class TabAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mTabNames;
	/**
	 * Starts at 0, so the first tab shows as selected before any call. An index outside the list
	 * simply highlights no tab.
	 */
	private int mSelectedTab = 0;

	public TabAdapter(Context context, List<String> tabNames) {
		mContext = context;
		mTabNames = tabNames;
	}

	public void setSelectedTab(int tab) {
		if (tab != mSelectedTab) {
			mSelectedTab = tab;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mTabNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mTabNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView that is not a TextView is discarded and a new one is made.
		TextView tv = (convertView instanceof TextView) ? (TextView) convertView : new TextView(mContext);
		tv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(12, 4, 12, 4);
		tv.setText(mTabNames.get(position));
		if (position == mSelectedTab) {
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
		} else {
			tv.setTextColor(Color.LTGRAY);
			tv.setBackgroundColor(Color.TRANSPARENT);
		}
		return tv;
	}
}
