package com.belbetra.ols.module.authcheck;

public class CldKAuthcheckAPI {
}
