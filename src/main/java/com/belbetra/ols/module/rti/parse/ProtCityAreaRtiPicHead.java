package com.belbetra.ols.module.rti.parse;

public class ProtCityAreaRtiPicHead {
}
