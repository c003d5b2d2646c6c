package com.belbetra.ols.module.rti.bean;

public class CldSpicAreaBean {
}
