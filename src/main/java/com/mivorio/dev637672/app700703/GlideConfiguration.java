/*
 * Glide module that asks Glide to decode images with full 8-bit alpha and colour channels; it adds
 * no custom components.
 */
package com.mivorio.dev637672.app700703;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Only a preference, so Glide may still decode some images in another format.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty, so Glide keeps its built-in loaders and decoders.
     */
    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
