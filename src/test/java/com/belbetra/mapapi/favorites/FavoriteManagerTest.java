package com.belbetra.mapapi.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbetra.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Local favourites in the engine's address book: add, the duplicate rule, list and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FavoriteManagerTest {

	private static FavoritePoiInfo place(String name, double lat, double lng) {
		FavoritePoiInfo info = new FavoritePoiInfo();
		info.displayName = name;
		info.address = "深圳市南山区滨海大道";
		info.location = new LatLng(lat, lng);
		return info;
	}

	@Test
	public void addedFavouriteIsListedOnceAndDeletedByName() {
		FavoriteManager favorites = FavoriteManager.getInstance();
		int before = favorites.getAllFavPoisCount();
		assertEquals(1, favorites.add(place("mapapi 海边", 22.509424, 113.951497)));
		// Same name a few metres away is the same favourite; a missing name adds nothing.
		assertEquals(-1, favorites.add(place("mapapi 海边", 22.509430, 113.951500)));
		assertEquals(0, favorites.add(place("", 22.5, 114.0)));
		assertEquals(before + 1, favorites.getAllFavPoisCount());
		assertTrue(favorites.isExist("mapapi 海边"));
		boolean listed = false;
		for (FavoritePoiInfo info : favorites.getAllFavPois()) {
			listed |= "mapapi 海边".equals(info.displayName);
		}
		assertTrue(listed);

		assertTrue(favorites.deleteFavPois("mapapi 海边"));
		assertFalse(favorites.isExist("mapapi 海边"));
		assertEquals(before, favorites.getAllFavPoisCount());
	}

	@Test
	public void aFavouriteInNoGroupAndAnUnknownNameHaveNoGroups() {
		FavoriteManager favorites = FavoriteManager.getInstance();
		assertEquals(1, favorites.add(place("mapapi 无组", 22.543099, 114.057868)));
		try {
			assertTrue(favorites.getGroupIdsContainFavPoi("mapapi 无组").isEmpty());
			assertTrue(favorites.getGroupIdsContainFavPoi("mapapi 没有这个点").isEmpty());
		} finally {
			favorites.deleteFavPois("mapapi 无组");
		}
	}

	@Test
	public void renamingToANameTakenOutsideTheListedGroupIsRefused() {
		FavoriteManager favorites = FavoriteManager.getInstance();
		assertEquals(1, favorites.add(place("mapapi 甲", 22.543099, 114.057868)));
		assertEquals(1, favorites.add(place("mapapi 乙", 22.509424, 113.951497)));
		assertEquals(1, favorites.createGroup("mapapi 空组"));
		int group = favorites.getGroupCount() - 1;
		try {
			// Listing the empty group leaves its (empty) items as the last search's result.
			favorites.getGroupInfoByGroupId(group);
			assertEquals(-1, favorites.renameFavPoi("mapapi 乙", "mapapi 甲"));
		} finally {
			favorites.deleteGroup(group);
			while (favorites.deleteFavPois("mapapi 甲")) {
			}
			favorites.deleteFavPois("mapapi 乙");
		}
	}

	@Test
	public void renamingANameThatIsNotThereFails() {
		FavoriteManager favorites = FavoriteManager.getInstance();
		assertEquals(0, favorites.renameFavPoi("mapapi 没有这个点", "mapapi 新名字"));
		assertFalse(favorites.isExist("mapapi 新名字"));
	}
}
