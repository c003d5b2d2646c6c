package com.belbetra.ols.module.feedback;

public class CldKFeedBackAPI {
}
