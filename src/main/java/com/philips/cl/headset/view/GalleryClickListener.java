/*
 * Marks the tapped cell as selected and calls notifyDataSetChanged, so GalleryAdapter redraws each
 * visible cell with the right highlight.
 */
package com.philips.cl.headset.view;

import android.view.View;
import android.widget.AdapterView;

final class GalleryClickListener implements AdapterView.OnItemClickListener {
	final HeadsetGallery gallery;

	GalleryClickListener(HeadsetGallery gallery) {
		this.gallery = gallery;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Refresh the position
		gallery.selectedPosition = position;
		// Update the list
		gallery.adapter.notifyDataSetChanged();
	}
}
