package com.belbetra.ols.env.decoup.bean;

/**
 * User info looked up by kuid (CldKDecoupAPI.ICldKGetUIsListener). The account module answers no
 * such lookups, so no member is read.
 */
public class CldKuidUserInfoKV {
}
