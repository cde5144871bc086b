package com.philips.cl.headset.pojo;

import com.philips.cl.headset.R;
import com.philips.cl.headset.db.sql.ColumnMapping;
import com.philips.cl.headset.db.sql.TableMapping;

/**
 * A headset: its name and usage count (the tbl_headset_usage row), and its equalizer bands,
 * custom bands and cursor position (the property file's record).
 */
@TableMapping(tableName = "tbl_headset_usage")
public final class HeadsetInfo {
	@ColumnMapping(columnName = "headsetName", columnType = "TEXT")
	private String headsetName;
	@ColumnMapping(columnName = "choiceTime", columnType = "INTEGER")
	private int choiceTime;

	/**
	 * Not columns: the bands, custom bands and cursor exist only in the property file record.
	 */
	private short[] bands;
	private short[] customBands;
	private float cursorX;
	private float cursorY;

	/**
	 * Leaves the name null and choiceTime 0.
	 */
	public HeadsetInfo() {
	}

	public HeadsetInfo(String headsetName, int choiceTime) {
		this.headsetName = headsetName;
		this.choiceTime = choiceTime;
	}

	public final String getHeadsetName() {
		return headsetName;
	}

	public final void setHeadsetName(String headsetName) {
		this.headsetName = headsetName;
	}

	public final int getChoiceTime() {
		return choiceTime;
	}

	public final void setChoiceTime(int choiceTime) {
		this.choiceTime = choiceTime;
	}

	/**
	 * Returns the array itself, not a copy, so writing into it changes this headset.
	 */
	public final short[] getBands() {
		return bands;
	}

	/**
	 * Keeps the caller's array; later changes to it show here.
	 */
	public final void setBands(short[] bands) {
		this.bands = bands;
	}

	public final short[] getCustomBands() {
		return customBands;
	}

	public final void setCustomBands(short[] customBands) {
		this.customBands = customBands;
	}

	public final float getCursorX() {
		return cursorX;
	}

	public final void setCursorX(float cursorX) {
		this.cursorX = cursorX;
	}

	public final float getCursorY() {
		return cursorY;
	}

	public final void setCursorY(float cursorY) {
		this.cursorY = cursorY;
	}

	/** The property file carries no picture, so every headset shows the same placeholder. */
	public final int getHeadsetIconSrc() {
		return R.drawable.headset_icon;
	}

	public final int getHeadsetIcon_selectedSrc() {
		return R.drawable.headset_icon_selected;
	}
}
