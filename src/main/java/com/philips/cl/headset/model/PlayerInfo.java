/*
 * Holds a player app's package name and display label; both stay null until their setters are
 * called.
 */
package com.philips.cl.headset.model;

public final class PlayerInfo {
	 private String packageName;
	 private String label;
	 
	 
	public final String getPackageName() {
		return packageName;
	}
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public final String getLabel() {
		return label;
	}
	public final void setLabel(String label) {
		this.label = label;
	}
}
