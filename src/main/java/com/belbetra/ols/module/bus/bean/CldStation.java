package com.belbetra.ols.module.bus.bean;

public class CldStation {
}
