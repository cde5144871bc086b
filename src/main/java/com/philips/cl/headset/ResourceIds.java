package com.philips.cl.headset;

/**
 * Groups of resource ids kept in fixed order; the arrays are public and mutable.
 */
public final class ResourceIds {

    public static final int[] mainItemAttrs =new int[]{
        R.attr.mainIcon,
        R.attr.mainLabel,
        R.attr.mainSummary
       };
    
    public static final int[] secondIdGroup =new int[]{    
        R.id.about_bottom_layout,
        R.id.about_bottom_textview,
        R.id.HyperLink,
        R.id.first_textview,
        R.id.splitLine,
        R.id.action_mapping,
        };
    
    public static final int[] selectButtonAttrs =new int[]{
        R.id.listview_px_audioprofile,
        R.id.item_name
        };
 
}
