package com.belbetra.ols.module.account.bean;

public class AboardPointInfo {
}
