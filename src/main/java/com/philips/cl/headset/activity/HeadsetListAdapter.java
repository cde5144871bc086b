/*
 * List adapter over ChooseHeadsetActivity's headsets list. It builds one HeadsetItemView per row
 * and highlights the row whose name equals the activity's headsetName. The count is read from the
 * activity on every call. getItem and getItemId return null and 0, so callers must look rows up in
 * the activity's list by position.
 */
package com.philips.cl.headset.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.philips.cl.headset.pojo.HeadsetInfo;
import com.philips.cl.headset.view.HeadsetItemView;

final class HeadsetListAdapter extends BaseAdapter {
	final ChooseHeadsetActivity activity;

	HeadsetListAdapter(ChooseHeadsetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null list shows as an empty list.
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
		// headsets is read without a null check; this is reached only when getCount was nonzero,
		// which means the list is non-null.
		HeadsetInfo headset = activity.headsets.get(position);

		if (convertView != null && convertView instanceof HeadsetItemView)
			headsetItemView = (HeadsetItemView) convertView;

		// A recycled view is kept only when it already shows this headset; otherwise a new one is
		// built with this headset's icons and name.
		if (headsetItemView == null || !headsetItemView.getName().equals(headset.getHeadsetName())) {
			headsetItemView = new HeadsetItemView(activity.context,
					headset.getHeadsetIconSrc(),
					headset.getHeadsetIcon_selectedSrc(),
					headset.getHeadsetName());
		}
		// Selection is set on every call, including for reused views, so a recycled row cannot
		// keep an old highlight. headsetName must be non-null, because equals is called on it.
		if (activity.headsetName.equals(headset.getHeadsetName())) {
			headsetItemView.setIsSelected(true);
		} else {
			headsetItemView.setIsSelected(false);
		}
		return headsetItemView;
	}
}
