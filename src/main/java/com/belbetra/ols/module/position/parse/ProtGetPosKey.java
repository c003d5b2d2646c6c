package com.belbetra.ols.module.position.parse;

public class ProtGetPosKey {
}
