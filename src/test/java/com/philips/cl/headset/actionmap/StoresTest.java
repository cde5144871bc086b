/*
 * Robolectric tests of the two file stores the application prepares. ActionMappingStore answers
 * from the default or the customized map, chosen by the app's default flag. HeadsetPropertyStore
 * finds and saves headset records. The migration test overwrites the mapping file with the raw
 * older resource, then checks that migrateMappings restores the API 11 maps and rewrites nothing
 * on a second run.
 */
package com.philips.cl.headset.actionmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.IntegerPair;
import com.philips.cl.headset.pojo.HeadsetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	private final HeadsetApplication app = (HeadsetApplication) RuntimeEnvironment.getApplication();
	private final ActionMappingStore mappings = new ActionMappingStore(app);
	private final HeadsetPropertyStore headsets = app.getHeadsetRepository();

	/**
	 * Collects the action names (the first of each pair) bound to a key into a sorted set, so the
	 * comparison ignores the order getActionsForKey returns them in.
	 */
	private Set<Integer> actionsFor(int key) {
		Set<Integer> actions = new TreeSet<Integer>();
		for (Object pair : mappings.getActionsForKey(key))
			actions.add(((IntegerPair) pair).getFirst());
		return actions;
	}

	@Test
	public void theModePicksTheMapAndOnlyTheCustomizedMapIsEdited() {
		// In default mode action 2 holds the no-key value 286326784 and key 286326786 carries
		// actions 5 and 6. In custom mode action 2 gets 286326786 and that key carries actions 2
		// and 5.
		assertEquals(Integer.valueOf(286326784), mappings.getKeyForAction(2));
		assertEquals(new TreeSet<Integer>(java.util.Arrays.asList(5, 6)), actionsFor(286326786));
		app.setDefaultFlag(false);
		assertEquals(Integer.valueOf(286326786), mappings.getKeyForAction(2));
		assertEquals(new TreeSet<Integer>(java.util.Arrays.asList(2, 5)), actionsFor(286326786));

		// setActionKey writes only the custom map: action 6 moves to 286326787 there, while the
		// default map keeps 286326786.
		mappings.setActionKey(6, 286326787);
		assertEquals(Integer.valueOf(286326787), mappings.getCustomMappings().get(6));
		assertEquals(Integer.valueOf(286326786), mappings.getDefaultMappings().get(6));
	}

	@Test
	public void migrationTurnsTheOlderMappingIntoTheApi11OneAndRunsOnce() throws Exception {
		// Taken before the overwrite, as the maps migration is expected to restore.
		HashMap api11Default = mappings.getDefaultMappings();
		HashMap api11Custom = mappings.getCustomMappings();
		InputStream in = app.getResources().openRawResource(R.raw.action_mapping);
		// available() is taken as the whole resource's size, and a single read fills the buffer.
		byte[] older = new byte[in.available()];
		in.read(older);
		try (FileOutputStream out = app.openFileOutput("action_mapping.xml", 0)) {
			out.write(older);
		}
		// The older file binds action 6 to 286326788 by default, which shows the overwrite took
		// effect before migrating.
		assertEquals(Integer.valueOf(286326788), mappings.getDefaultMappings().get(6));

		mappings.migrateMappings();
		assertEquals(api11Default, mappings.getDefaultMappings());
		assertEquals(api11Custom, mappings.getCustomMappings());
		File file = app.getFileStreamPath("action_mapping.xml");
		// Equal bytes after a second migration show that the second run changes nothing in the
		// file.
		byte[] once = Files.readAllBytes(file.toPath());
		mappings.migrateMappings();
		assertArrayEquals(once, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void findHeadsetTakesTheFirstMatchAndSaveHeadsetKeepsTheChange() {
		// An unknown name yields null, and the escaped name also leads to the In-ear record, so a
		// record can be found by a name other than its own.
		assertEquals(100, headsets.findHeadset("On-ear").getBands()[0]);
		assertNull(headsets.findHeadset("No such headset"));
		assertEquals("In-ear", headsets.findHeadset("\u0414\u0440\u0443\u0433\u0430\u044f \u0433\u0430\u0440\u043d\u0438\u0442\u0443\u0440\u0430").getHeadsetName());

		HeadsetInfo onEar = headsets.findHeadset("On-ear");
		// The changes are saved and then read back through a new lookup. In-ear's custom bands
		// stay all zero, so the save touches only the On-ear record.
		onEar.setCustomBands(new short[] { 1, 2, 3, 4, 5 });
		onEar.setCursorX(0.5f);
		onEar.setCursorY(-0.25f);
		headsets.saveHeadset(onEar);
		HeadsetInfo saved = headsets.findHeadset("On-ear");
		assertArrayEquals(new short[] { 1, 2, 3, 4, 5 }, saved.getCustomBands());
		assertEquals(-0.25f, saved.getCursorY(), 0);
		assertArrayEquals(new short[] { 0, 0, 0, 0, 0 }, headsets.findHeadset("In-ear").getCustomBands());
	}

	@Test
	public void theDefaultHeadsetGoesBeforeTheLastEntryOnce() {
		// Copying the default file and then adding the default headset twice leaves five entries.
		// SHE3595 appears once, at index 3 with its bands, and Other headset stays last.
		headsets.copyDefaultPropertyFile();
		headsets.addDefaultHeadset();
		headsets.addDefaultHeadset();
		List<HeadsetInfo> list = headsets.loadHeadsets();
		assertEquals(5, list.size());
		assertEquals("SHE3595", list.get(3).getHeadsetName());
		assertArrayEquals(new short[] { 0, -210, 180, -70, 100 }, list.get(3).getBands());
		assertEquals("Other headset", list.get(4).getHeadsetName());
	}
}
