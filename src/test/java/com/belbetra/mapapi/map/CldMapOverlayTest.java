package com.belbetra.mapapi.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Overlays added through CldMap go to the custom mark layer; removing one leaves the others,
 * removing all empties it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CldMapOverlayTest {

	@Test
	public void removingOneOverlayLeavesTheOtherAndRemoveAllEmpties() {
		CldMap map = CldMap.getInstance(RuntimeEnvironment.getApplication(), null, null);
		Overlay marker = map.addOverlay(new MarkerOptions().position(new LatLng(22.5, 114.0)));
		Overlay line = map.addOverlay(new PolyLineOptions().color(0xffff0000)
				.points(Arrays.asList(new LatLng(22.5, 114.0), new LatLng(22.6, 114.1))));
		assertNull(map.addOverlay((OverlayOptions) null));
		CldCustomMarkManager marks = CldCustomMarkManager.getInstatnce();
		assertTrue(marks.containsCustom(marker));
		assertTrue(marks.containsCustom(line));

		map.removeOverlay(marker);
		assertFalse(marks.containsCustom(marker));
		assertTrue(marks.containsCustom(line));

		map.removeAllOverlay();
		assertFalse(marks.containsCustom(line));
	}
}
