/*
 * A horizontal gallery that fills itself with ten copies of one headset image and starts with the
 * item at selectedPosition selected. GalleryAdapter and GalleryClickListener both receive this
 * view, and items and selectedPosition are package-visible.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.philips.cl.headset.R;

import java.util.ArrayList;
import java.util.List;

/**
 * used to display the headset photos in a gallery
 *
 */
public class HeadsetGallery extends LinearLayout {
	
	/**
	 * Index of the selected item, 3 at start; the loaded list has ten items, so this must stay below
	 * 10.
	 */
	int selectedPosition = 3;
    
    private Gallery gallery;
    
    List items;
    
    GalleryAdapter adapter;

    /**
     * Leaves the gallery, adapter and items unset; only the attribute constructor, used when
     * inflating from XML, builds them.
     */
    public HeadsetGallery(Context context) {
        super(context);
    }
    
    public HeadsetGallery(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.headset_gallery, this);
        
        // Fills items before the adapter, which receives this view, is created and set.
        loadItems();
        
        gallery = (Gallery) findViewById(R.id.headset_gallery);
        adapter = new GalleryAdapter(this);
        gallery.setAdapter(adapter);

        gallery.setOnItemClickListener(new GalleryClickListener(this));
        
        gallery.setSelection(selectedPosition);
    }
    
    private void loadItems() {
    	items = new ArrayList();
    	Drawable demo = getResources().getDrawable(R.drawable.she7005a);
    	// The same Drawable instance is added ten times, so all items share one object and its
    	// state.
    	for (int i=0; i<10; i++) {
    		items.add(demo);
    	}
    }
}
