package com.belbetra.ols.env.config.bean;

import android.text.TextUtils;

import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem;
import com.belbetra.olsbase.CldSapParser;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * A config class as stored and as served: type, name, version and the class's own items. Parsing
 * (from the stored JSON or from a config list item) takes the header and merges the items: a
 * value that is set (not null, not "", not 0, not an empty list) replaces the current one. A
 * list item parses a rate it does not carry as 0.
 */
public abstract class CldConfigBean<I> {
	public long classtype;
	public String classname;
	public I configitem;
	public int version;

	protected CldConfigBean(long classtype, String classname, I configitem) {
		this.classtype = classtype;
		this.classname = classname;
		this.configitem = configitem;
		this.version = 0;
	}

	/** An empty string, or text that does not parse, leaves every field unchanged. */
	public void protParse(String jsonstring) {
		if (TextUtils.isEmpty(jsonstring)) {
			return;
		}
		CldConfigBean<?> allConfig = CldSapParser.fromJson(jsonstring, getClass());
		if (allConfig != null) {
			classtype = allConfig.classtype;
			classname = allConfig.classname;
			version = allConfig.version;
			merge(allConfig.configitem);
		}
	}

	/** The items of a config list item, whose fields bear the same names as this class's. */
	public void protParse(ProtConfigItem allConfig) {
		if (allConfig != null) {
			classtype = allConfig.classtype;
			classname = allConfig.classname;
			version = allConfig.version;
			if (allConfig.configitem != null) {
				merge(CldSapParser.fromJson(CldSapParser.objectToJson(allConfig.configitem),
						configitem.getClass()));
			}
		}
	}

	private void merge(Object item) {
		if (item == null) {
			return;
		}
		try {
			for (Field f : configitem.getClass().getFields()) {
				Object v = f.get(item);
				if (v != null && !"".equals(v) && !Integer.valueOf(0).equals(v)
						&& !(v instanceof Collection && ((Collection<?>) v).isEmpty())) {
					f.set(configitem, v);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
