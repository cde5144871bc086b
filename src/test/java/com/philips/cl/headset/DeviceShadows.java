package com.philips.cl.headset;

import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowVisualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/** What a device's audio effects report and Robolectric's shadows leave out. */
public final class DeviceShadows {

	/** Robolectric's Equalizer knows only the band count; a device also reports range, levels, frequencies and bands. */
	@Implements(Equalizer.class)
	public static class EqualizerWithDefaults extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
			// Native order, the order the effect reads parameter buffers in.
			ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
			// duplicate leaves the caller's buffer order untouched, and the absolute read leaves
			// its position unchanged.
			switch (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
			case 1: // level range
				// Levels are in millibels, -1500 to 1500, so a slider spans 3000.
				return Optional.of(value.putShort(0, (short) -1500).putShort(2, (short) 1500));
			case 2: // band level
				// Every band level starts at 0; a 2-byte zero buffer reads as 0 in either byte
				// order.
				return Optional.of(ByteBuffer.allocate(2));
			case 3: // centre frequency
				// Every band centres at 1000000 milliHertz, that is 1 kHz.
				return Optional.of(value.putInt(0, 1000000));
			case 5: // band of a frequency
				// Every frequency maps to band 3.
				return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 3));
			default:
				// The band count and anything else come from Robolectric.
				return super.getDefaultParameter(parameter);
			}
		}
	}

	/** Robolectric's Visualizer reports no capture sizes; a device reports its range. */
	@Implements(Visualizer.class)
	public static class VisualizerWithSizes extends ShadowVisualizer {
		@Implementation
		protected static int[] getCaptureSizeRange() {
			// Minimum and maximum capture size.
			return new int[] { 128, 1024 };
		}
	}
}
