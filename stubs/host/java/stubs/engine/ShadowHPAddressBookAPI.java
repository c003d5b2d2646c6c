/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPAddressBookAPI.
 */
package stubs.engine;

import hmi.packages.HPAddressBookAPI;
import hmi.packages.HPDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The engine's address book, kept in memory by the wrapper object (the environment holds one for
 * the process, so the book lives as long as the environment).
 * A search makes its hits the result list that getItem, setItem, delete and isSameName address;
 * a change to the book makes the whole book the result list again. Group -1 searches every item,
 * -2 the items in no group. Sorting keeps the order of adding (ascending) or reverses it.
 */
@Implements(HPAddressBookAPI.class)
public class ShadowHPAddressBookAPI {

	private final List<HPAddressBookAPI.HPAddressBookItem> items = new ArrayList<HPAddressBookAPI.HPAddressBookItem>();
	private final List<String> groups = new ArrayList<String>();
	private List<HPAddressBookAPI.HPAddressBookItem> result = items;

	private static HPAddressBookAPI.HPAddressBookItem copy(HPAddressBookAPI.HPAddressBookItem from,
			HPAddressBookAPI.HPAddressBookItem to) {
		to.uiName = from.uiName;
		to.uiUserName = from.uiUserName;
		to.uiAddress = from.uiAddress;
		to.b10GroupNum = from.b10GroupNum;
		to.blModified = from.blModified;
		to.blDeleted = from.blDeleted;
		to.setPoint(from.getPoint());
		short[] g = from.getGroupIndex();
		to.setGroupIndex(g == null ? null : g.clone());
		return to;
	}

	private static boolean inGroup(HPAddressBookAPI.HPAddressBookItem item, int group) {
		short[] g = item.getGroupIndex();
		if (group == -1) {
			return true;
		}
		if (group == -2) {
			return g == null || g.length == 0;
		}
		if (g != null) {
			for (short s : g) {
				if (s == group) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean valid(int index) {
		return index >= 0 && index < result.size();
	}

	@Implementation
	protected int hpAdd(Object tItem) {
		items.add(copy((HPAddressBookAPI.HPAddressBookItem) tItem, new HPAddressBookAPI.HPAddressBookItem()));
		result = items;
		return 0;
	}

	@Implementation
	protected int hpDelete(int index) {
		if (!valid(index)) {
			return -1;
		}
		items.remove(result.get(index));
		result = items;
		return 0;
	}

	@Implementation
	protected int hpGetItem(int index, Object tItem) {
		if (!valid(index)) {
			return -1;
		}
		copy(result.get(index), (HPAddressBookAPI.HPAddressBookItem) tItem);
		return 0;
	}

	@Implementation
	protected int hpSetItem(int index, Object tItem) {
		if (!valid(index)) {
			return -1;
		}
		copy((HPAddressBookAPI.HPAddressBookItem) tItem, result.get(index));
		result = items;
		return 0;
	}

	@Implementation
	protected int hpSearch(int group, String keyword, int type, Object reserved) {
		List<HPAddressBookAPI.HPAddressBookItem> hits = new ArrayList<HPAddressBookAPI.HPAddressBookItem>();
		for (HPAddressBookAPI.HPAddressBookItem item : items) {
			if (inGroup(item, group) && (keyword == null || keyword.length() == 0
					|| (item.uiName != null && item.uiName.contains(keyword)))) {
				hits.add(item);
			}
		}
		result = hits;
		return hits.size();
	}

	@Implementation
	protected int hpSort(int type, boolean ascending) {
		List<HPAddressBookAPI.HPAddressBookItem> sorted = new ArrayList<HPAddressBookAPI.HPAddressBookItem>();
		for (HPAddressBookAPI.HPAddressBookItem item : items) {
			if (result.contains(item)) {
				sorted.add(item);
			}
		}
		if (!ascending) {
			Collections.reverse(sorted);
		}
		result = sorted;
		return 0;
	}

	@Implementation
	protected int hpHittest(Object point, Object[] keys, Object[] rects, int max) {
		return 0;
	}

	@Implementation
	protected int hpIsSameName(String name, int exceptIndex) {
		for (int i = 0; i < result.size(); i++) {
			if (i != exceptIndex && name != null && name.equals(result.get(i).uiName)) {
				return i;
			}
		}
		return -1;
	}

	@Implementation
	protected int hpIsSameGroupName(String name) {
		return groups.indexOf(name);
	}

	@Implementation
	protected int hpAddGroup(String name, Object groupIndex) {
		groups.add(name);
		return 0;
	}

	/** Group -1 deletes every group; items lose the deleted group and keep the others' indexes in step. */
	@Implementation
	protected int hpDeleteGroup(int group) {
		if (group == -1) {
			groups.clear();
			for (HPAddressBookAPI.HPAddressBookItem item : items) {
				item.setGroupIndex(null);
				item.b10GroupNum = 0;
			}
			return 0;
		}
		if (group < 0 || group >= groups.size()) {
			return -1;
		}
		groups.remove(group);
		for (HPAddressBookAPI.HPAddressBookItem item : items) {
			short[] g = item.getGroupIndex();
			if (g == null) {
				continue;
			}
			List<Short> kept = new ArrayList<Short>();
			for (short s : g) {
				if (s != group) {
					kept.add((short) (s > group ? s - 1 : s));
				}
			}
			short[] n = new short[kept.size()];
			for (int i = 0; i < n.length; i++) {
				n[i] = kept.get(i);
			}
			item.setGroupIndex(n.length == 0 ? null : n);
			item.b10GroupNum = (short) n.length;
		}
		return 0;
	}

	@Implementation
	protected int hpRenameGroup(int group, String name) {
		if (group < 0 || group >= groups.size()) {
			return -1;
		}
		groups.set(group, name);
		return 0;
	}

	@Implementation
	protected int hpGetGroupCount() {
		return groups.size();
	}

	@Implementation
	protected int hpGetGroupInfo(int group, Object name, int maxLen, Object reserved) {
		if (group < 0 || group >= groups.size()) {
			return -1;
		}
		((HPDefine.HPStringResult) name).setArrayList(groups.get(group));
		return 0;
	}
}
