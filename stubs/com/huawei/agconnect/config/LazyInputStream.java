// Stand-in for AppGallery Connect's lazy config stream: opens it through get(context) on first use.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context context;
    private InputStream stream;
    private boolean loaded;

    public LazyInputStream(Context context) { this.context = context; }

    public abstract InputStream get(Context context);

    public synchronized InputStream loadInputStream() {
        if (!loaded) {
            stream = get(context);
            loaded = true;
        }
        return stream;
    }
}
