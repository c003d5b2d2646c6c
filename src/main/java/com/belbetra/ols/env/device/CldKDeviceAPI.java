package com.belbetra.ols.env.device;

public class CldKDeviceAPI {
}
