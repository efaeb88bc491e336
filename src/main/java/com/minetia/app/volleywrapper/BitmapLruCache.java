package com.minetia.app.volleywrapper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.minetia.app.common.utils.Utils;

class BitmapLruCache
  extends LruCache<String, Bitmap>
{
  BitmapLruCache(int maxSize)
  {
    super(maxSize);
  }

  @Override
  protected int sizeOf(String key, Bitmap bitmap)
  {
    // Entries are weighed by bitmap size, so maxSize is in those units rather than an entry count.
    return Utils.getBitmapSize(bitmap);
  }
}
