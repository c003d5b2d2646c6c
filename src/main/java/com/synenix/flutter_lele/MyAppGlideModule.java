/*
 * Annotated so that Glide's annotation processor generates the app's Glide API.
 */
package com.synenix.flutter_lele;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
