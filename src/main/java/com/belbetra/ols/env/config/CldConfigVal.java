package com.belbetra.ols.env.config;

/**
 * Config class types (the keys of the stored configs and of the config list request) and the
 * asset folder of the default configs: configPath + "deb/" or "rel/" + class type + ".cfg".
 */
public class CldConfigVal {
	public static final long CONFIG_DOMAIN = 2001001001L;
	public static final long CONFIG_WEBURL = 2001001002L;
	public static final long CONFIG_BLUETOOTH = 2001001003L;
	public static final long CONFIG_THIRDOPEN = 2001001004L;
	public static final long CONFIG_UPPOS = 2001001005L;
	public static final long CONFIG_KCLOUND = 2001001006L;
	public static final long CONFIG_FUNCTIONS_CM = 2001001007L;
	public static final long CONFIG_FUNCTIONS_HY = 2001001008L;
	/** the CC mode's single config, read as the domain config */
	public static final long CONFIG_MERGE = 2001001009L;

	/** Version of the default configs; a change clears the stored ones (CldConfigMod). */
	public static int VERCODE = 1;

	public static String configPath = "olsconfig/";

	public static void init() {
		configPath = "olsconfig/";
	}
}
