package com.renrora.zkq.base;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 这个模块是用来自定义Glide的配置的，并且提供了一个Glide API版本。注意：Generated已经构建完成在AndroidStudio中的buid/generated/source目录下面。
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {}
