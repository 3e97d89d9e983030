/*
 * Caches decoded bitmaps in memory for Volley's ImageLoader and evicts the least recently used
 * entries. Null or empty keys read as misses, and null inputs are not stored.
 */
package com.torsarex.carkeeper.activity.wash.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class AMApCloudImageCache implements ImageLoader.ImageCache {
  /** Image cache, sized to an eighth of the VM's max memory in KB. */
  int mMaxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
  int mCacheSize = mMaxMemory / 8;
  final LruCache<String, Bitmap> mImageCache= new LruCache<String, Bitmap>(mCacheSize){
    @Override
    protected int sizeOf(String key, Bitmap value) {
      // Counts each bitmap in KB to match the capacity: 400 bytes per row times 100 rows gives
      // 40000 bytes, counted as 39.
      return value.getRowBytes() * value.getHeight() / 1024;
    }
  };

  @Override
  public Bitmap getBitmap(String key) {
    if (key == null || key.equals("")) {
      return null;
    }
    return mImageCache.get(key);
  }

  @Override
  public void putBitmap(String key, Bitmap bitmap) {
    if(key == null || bitmap == null){
      return;
    }
    // Keeps the first bitmap stored under a key, and drops later ones.
    Bitmap bmp = getBitmap(key);
    if (bmp == null) {
      mImageCache.put(key, bitmap);
    }
  }

}
