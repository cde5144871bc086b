package com.philips.cl.headset.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.philips.cl.headset.pojo.HeadsetInfo;
import com.philips.cl.headset.view.HeadsetItemView;

/**
 * Lists activity.headsets, marking the one whose name equals activity.headsetName.
 */
final class HeadsetListAdapter extends BaseAdapter {
	final ChooseHeadsetActivity activity;

	private HeadsetListAdapter(ChooseHeadsetActivity activity) {
		this.activity = activity;
	}

	HeadsetListAdapter(ChooseHeadsetActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty.
		return (activity.headsets != null) ? activity.headsets.size() : 0;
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
		HeadsetItemView headsetItemView = null;
		HeadsetInfo headsetParser = activity.headsets.get(position);

		// A recycled view keeps its old icons and name; only the selection state is updated below.
		if (convertView != null && convertView instanceof HeadsetItemView)
			headsetItemView = (HeadsetItemView) convertView;

		// Tests convertView, not headsetItemView, so a non-null view of another type leaves it
		// null.
		if ((convertView == null)) {
			headsetItemView = new HeadsetItemView(activity.context,
					headsetParser.getHeadsetIconSrc(),
					headsetParser.getHeadsetIcon_selectedSrc(),
					headsetParser.getHeadsetName());
		}
		// activity.headsetName must be non-null here.
		if (activity.headsetName.equals(headsetParser.getHeadsetName())) {
			headsetItemView.setIsSelected(true);
		} else {
			headsetItemView.setIsSelected(false);
		}
		return headsetItemView;
	}
}
