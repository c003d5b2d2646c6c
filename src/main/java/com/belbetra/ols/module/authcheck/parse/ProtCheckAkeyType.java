package com.belbetra.ols.module.authcheck.parse;

public class ProtCheckAkeyType {
}
