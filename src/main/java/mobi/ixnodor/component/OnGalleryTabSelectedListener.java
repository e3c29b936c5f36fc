/*
 * GalleryTab reports a selected tab through this callback, passing the gallery's selection
 * arguments.
 */
package mobi.ixnodor.component;

import android.view.View;
import android.widget.AdapterView;

public interface OnGalleryTabSelectedListener {
	
	public void onGalleryTabSelected(AdapterView<?> parent, View view, int position, long id);
	
}
