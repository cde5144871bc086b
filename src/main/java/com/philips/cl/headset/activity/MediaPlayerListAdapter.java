/*
 * Adapter that lists ChooseMediaPlayerActivity's media-button receivers, one MediaPlayerItemView
 * per row. Each row shows the app's icon and label, loaded from PackageManager. Rows follow list
 * order, and getItem and getItemId return null and 0. Building a row also points selectedReceiver
 * at the receiver whose package equals selectedPackage.
 */
package com.philips.cl.headset.activity;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.philips.cl.headset.view.MediaPlayerItemView;

final class MediaPlayerListAdapter extends BaseAdapter {
	final ChooseMediaPlayerActivity activity;

	MediaPlayerListAdapter(ChooseMediaPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// There is no null guard, so mediaButtonReceivers must be set before the list asks for its
		// count.
		return activity.mediaButtonReceivers.size();
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MediaPlayerItemView mediaPlayerItemView = null;
		ResolveInfo info = activity.mediaButtonReceivers.get(position);

		if ((convertView != null)
				&& (convertView instanceof MediaPlayerItemView)) {
			mediaPlayerItemView = (MediaPlayerItemView) convertView;
		}

		// A reused MediaPlayerItemView keeps its old icon and name only until they are overwritten
		// just below.
		if (mediaPlayerItemView == null) {
			mediaPlayerItemView = new MediaPlayerItemView(activity);
		}

		mediaPlayerItemView.setAppIcon(info.loadIcon(activity.getPackageManager()));
		mediaPlayerItemView.setAppName(activity.getPackageManager()
				.getApplicationLabel(info.activityInfo.applicationInfo)
				.toString());
		
		// When the row for an already chosen package is drawn, selectedReceiver is set, so the
		// confirm button can save that receiver without a new tap.
		if (info.activityInfo.packageName.equals(activity.selectedPackage)) {
			activity.selectedReceiver = info;
		}

		return mediaPlayerItemView;
	}
}
