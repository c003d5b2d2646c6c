package com.belbetra.ols.env.decoup.bean;

public class CldKuidUserInfoKV {
}
