/*
 * Supplies one gallery cell per entry in the gallery's items and highlights the cell at
 * selectedPosition; GalleryClickListener changes that position and asks for a redraw.
 */
package com.philips.cl.headset.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.philips.cl.headset.R;

final class GalleryAdapter extends BaseAdapter {
	final HeadsetGallery gallery;

	GalleryAdapter(HeadsetGallery gallery) {
		this.gallery = gallery;
	}

	public final int getCount() {
		return gallery.items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0l;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Every new cell shows the same fixed image and name whatever its position; a recycled
		// cell is reused as it is, and only its selection style is reset.
		if (convertView == null) {
			convertView = new HeadsetGalleryItemView(gallery.getContext(), gallery.getResources().getDrawable(R.drawable.she7005a), "she7005a");
		}
		
		if(position != gallery.selectedPosition) {
			((HeadsetGalleryItemView) convertView).setSelectStyle(false);
		} else {
			((HeadsetGalleryItemView) convertView).setSelectStyle(true);
		}
		return convertView;
	}
}
