package com.belbetra.ols.module.scat;

public class CldKScatAPI {
}
