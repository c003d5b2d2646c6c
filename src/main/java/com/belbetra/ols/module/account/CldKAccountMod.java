package com.belbetra.ols.module.account;

public class CldKAccountMod {
}
