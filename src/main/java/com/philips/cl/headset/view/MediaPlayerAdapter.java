/*
 * Shows each ApplicationInfo held by the media player dialog as a row, with the app's icon and
 * label read from the PackageManager. It checks the row whose package equals the dialog's
 * selectedPackage. MediaPlayerClickListener changes that package, so a redraw reflects the latest
 * choice.
 */
package com.philips.cl.headset.view;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.philips.cl.headset.pojo.ApplicationInfo;

/**
 * Display media player list adapter
 */
final class MediaPlayerAdapter extends BaseAdapter {
	final MediaPlayerDialog dialog;

	MediaPlayerAdapter(MediaPlayerDialog dialog) {
		this.dialog = dialog;
	}

	public final int getCount() {
		return dialog.playerInfos.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0l;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		MediaPlayerItemView v = null;
		// Get data source from data
		ApplicationInfo info = (ApplicationInfo) dialog.playerInfos.get(position);
		if (null != convertView && convertView instanceof MediaPlayerItemView) {
			v = (MediaPlayerItemView) convertView;
		}
		if (null == convertView) {
			v = new MediaPlayerItemView(dialog.context);
		}

		// Setting list player information
		PackageManager pm = dialog.context.getPackageManager();
		// If the package is no longer installed, the error is only logged and the row keeps
		// whatever icon and name the view already had.
		try {
			// Set up the displayed in listItem icon
			v.setAppIcon(pm.getApplicationIcon(info.getKeyAppPackageName()));
			// Set up the displayed in listItem name
			v.setAppName(pm
					.getApplicationLabel(
							pm.getApplicationInfo(info.getKeyAppPackageName(),
									0)).toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Each row is set checked or unchecked explicitly, because a recycled view still carries
		// the state of the row it showed before.
		if (info.getKeyAppPackageName().equals(dialog.selectedPackage)) {
			v.setChecked(true);
		} else {
			v.setChecked(false);
		}

		return v;
	}
}
