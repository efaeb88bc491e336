/*
 * A two-level bitmap cache used as Volley's ImageLoader cache: lookups try an in-memory LRU cache
 * and then a disk cache, and stores write to each level that lacks the key. Instances are shared
 * per name through getInstance, each with its own folder under one common subfolder of the app's
 * cache directory.
 */
package com.minetia.app.volleywrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.minetia.app.common.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class L2ImageCache implements ImageLoader.ImageCache {

    public static class ImageCacheParams {
    }

    /**
     * Weighs each entry by Utils.getBitmapSize, so the limit set in getInstance bounds the total
     * size measured there rather than the number of entries.
     */
    private static class BitmapLruCache extends LruCache<String, Bitmap> {
        BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return Utils.getBitmapSize(bitmap);
        }
    }

    private LruCache<String, Bitmap> memoryCache;
    private DiskLruCache diskCache;
    private static final Bitmap.CompressFormat compressFormat=Bitmap.CompressFormat.PNG;
    /**
     * Common parent folder name for all named caches, the decimal string of a fixed string's hash.
     */
    private static final String cacheKey=String.valueOf("examplevendor".hashCode());
    private static HashMap<String,L2ImageCache> instances=new HashMap<String, L2ImageCache>();
    /**
     * Per-name disk limit: 20 × 1024 × 1024 = 20,971,520 bytes.
     */
    private static final long DISK_CACHE_SIZE=20*1024*1024;

    /**
     * One cache per name, made on first use: memory weighed by bitmap size up to an eighth of the
     * app's heap, and files in the app's cache folder.
     */
    public static synchronized L2ImageCache getInstance(Context context, String name){
        L2ImageCache cache=instances.get(name);
        if(cache==null){
            cache=new L2ImageCache();
            // For example, a 256 MiB heap limit gives 268,435,456 / 8 = 33,554,432, or 32 MiB.
            cache.memoryCache=new BitmapLruCache((int)(Runtime.getRuntime().maxMemory()/8));
            try{
                cache.diskCache=new DiskLruCache(new File(new File(context.getCacheDir(),cacheKey),name),
                        DISK_CACHE_SIZE,compressFormat);
            }catch(IOException e){
                // Without its folder the cache keeps to memory.
                e.printStackTrace();
            }
            // Registered even when the disk cache could not be made, so later calls for this name
            // reuse the memory-only instance and never retry the folder.
            instances.put(name,cache);
        }
        return cache;
    }

    public Bitmap getFromMemory(String key){
        if(memoryCache!=null){
            Bitmap bm=memoryCache.get(key);
            if(bm!=null){
                return bm;
            }
        }
        return null;
    }

    public Bitmap getFromDisk(String key){
        if(diskCache!=null){
            return diskCache.get(key);
        }
        return null;
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bm=getFromMemory(url);
        // A disk hit is not copied back into memory, so later lookups for that key keep reading
        // from disk.
        if(bm==null){
            bm=getFromDisk(url);
        }
        return bm;
    }
    
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        storeBitmap(url, bitmap);
        
    }
    
    public void storeBitmap(String key, Bitmap bitmap) {
        if (key != null&&bitmap!=null){
            if (memoryCache != null) {
                // An entry already present is left as it is, so storing a different bitmap under a
                // used key keeps the old one in either level.
                if (memoryCache.get(key) == null)
                {
                    memoryCache.put(key, bitmap);
                }
            }

            if (diskCache != null) {
                if(!diskCache.containsKey(key)){
                    diskCache.put(key, bitmap);
                }
            }
        }
    }
    
}
