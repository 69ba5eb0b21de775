package com.mivorio.dev637672.app700703;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder builder) {
        // ARGB_8888 uses 4 bytes per pixel, e.g. a 1000×1000 image needs about 4 MB.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
