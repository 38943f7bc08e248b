// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco: SimpleDraweeView needs no set-up, so it only keeps the context.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context context;

    /**
     * Unlike Fresco, this sets up no image pipeline; the stored context is never read.
     */
    public static void initialize(Context context) {
        Fresco.context = context;
    }
}
