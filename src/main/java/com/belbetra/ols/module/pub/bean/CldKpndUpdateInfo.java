package com.belbetra.ols.module.pub.bean;

public class CldKpndUpdateInfo {
}
