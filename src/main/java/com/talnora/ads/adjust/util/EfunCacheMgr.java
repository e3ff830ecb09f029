package com.talnora.ads.adjust.util;

import android.util.Log;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存管理器
 * 
 */
public class EfunCacheMgr  {
	private LruCache<String,String> mMemoryCache;
	private static final String TAG = "EfunCacheMgr";
	/**
	 * One instance per process, keyed as "EfunCacheMgr_<pid>".
	 */
	private static Map<String, EfunCacheMgr> mInstanceMap = new HashMap<String, EfunCacheMgr>();
	
	private EfunCacheMgr()  {
		// Maximum memory available to the VM, in kilobytes.
        final int memClass = (int)(Runtime.getRuntime().maxMemory() / 1024l);

        // Use 1/16 of the available memory for this memory cache.
        final int cacheSize = memClass / 16;

        // Capacity is in kilobytes: with a 256 MB heap maxMemory is 262,144 KB, so the cache holds
        // 16,384 KB. Entry sizes use whole kilobytes, rounded up, and at least one.
        mMemoryCache = new LruCache<String,String>(cacheSize) {
            @Override
            protected int sizeOf(String key, String bitmap)  {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return Math.max(1, (bitmap.getBytes().length + 1023) / 1024);
            }
        };
	}
	
	
	/**
	 * 获取自身cache
	 * @return
	 */
	public static EfunCacheMgr get() {
		EfunCacheMgr cacheMgr = mInstanceMap.get(myPid());
		if (cacheMgr == null) {
			Log.d(TAG, "new EfunCacheMgr");
			cacheMgr = new EfunCacheMgr();
			mInstanceMap.put(myPid(), cacheMgr);
		}
		return cacheMgr;
	}
	
	private static String myPid() {
		return TAG + "_" + android.os.Process.myPid();
	}
	
	
	public void addObjToMemoryCache(String key, String obj) {
		// Existing entries are kept; putting a new value under a key already present does nothing.
		if (getObjFromMemCache(key) == null) {
			mMemoryCache.put(key, obj);
		}
	}
	
	public String getObjFromMemCache(String key) {
		return mMemoryCache.get(key);
	}
	
	public void remove(String key) {
		mMemoryCache.remove(key);
	}
   
}
