/*
 * Builds a tab strip from a Gallery laid over a TextView whose only job is to carry the
 * selected-tab background. When a gallery item is selected, the adapter (cast to TabAdapter) is
 * first told which position is selected. The event is then passed through onGalleryItemSelected to
 * the single registered OnGalleryTabSelectedListener, if there is one.
 */
package mobi.ixnodor.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class GalleryTab extends RelativeLayout {
	
	private TextView tv_selected;
	private Gallery gallery;
	private OnGalleryTabSelectedListener mListener = null;
	
	
	public GalleryTab(Context context) {
		this(context, null);
	}

	/**
	 * attrs, when given, supplies the "Selected" attribute and the gallery's layout params; without
	 * it the gallery fills the tab and no selected background is set.
	 */
	public GalleryTab(final Context context, AttributeSet attrs) {
		super(context, attrs);
        // Both children share this one fill-parent params object; when attrs is present, the
        // gallery's params are replaced below by params read from XML.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		LayoutParams.FILL_PARENT,
        		LayoutParams.FILL_PARENT
        );
		
		tv_selected = new TextView(context);
		tv_selected.setLayoutParams(params);
		
		// Background drawable for the selected tab, taken from the unqualified "Selected" attribute.
		int resourceId = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "Selected", 0);
		// The lookup returns 0 when the attribute is absent, so only a real resource id sets a
		// background.
		if (resourceId > 0) {
			tv_selected.setBackgroundResource(resourceId);
		}
		
		gallery = new Gallery(context);
		gallery.setLayoutParams(params);
        // The gallery is transparent so the view added beneath it stays visible.
        gallery.setBackgroundColor(Color.TRANSPARENT);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every adapter given to setAdapter must be a TabAdapter, because any other
				// SpinnerAdapter makes this cast throw on the first selection.
				TabAdapter adapter = (TabAdapter) parent.getAdapter();
				adapter.setSelectedTab(position);
				// The adapter is updated before the listener runs, so the listener already sees
				// the new selected tab.
				onGalleryItemSelected(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        });
        if (attrs != null) {
        	gallery.setLayoutParams(new RelativeLayout.LayoutParams(context, attrs));
        }
        
		// This view is added first, so it is drawn under the gallery.
		addView(tv_selected);
		addView(gallery);
	}
	
	public void setAdapter(final SpinnerAdapter adapter) {
		gallery.setAdapter(adapter);
	}
	
	public void setSelection(final int position) {
		gallery.setSelection(position);
	}
	
	public int getSelection() {
		return gallery.getSelectedItemPosition();
	}
	
	/**
	 * Only one listener is kept: a later call replaces it, and null stops notifications.
	 */
	public void setOnGalleryTabSelectedListener(final OnGalleryTabSelectedListener listener) {
		mListener = listener;
	}
	
	public void onGalleryItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null) {
			mListener.onGalleryTabSelected(parent, view, position, id);
		}
	}
	
}
