package com.android.support.toolbox;

import java.io.File;

/**
 * Stand-in for the renamed request-queue library's disk cache: Volley's DiskBasedCache.
 */
public class DiskBasedCache extends com.android.volley.toolbox.DiskBasedCache {

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }
}
