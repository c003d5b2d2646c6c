package com.belbetra.ols.env.device.parse;

public class ProtGetDeviceInfo {
}
