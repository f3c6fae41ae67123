/*
 * Keeps named in-memory key-value stores, one per cache name, and wraps each entry with its store
 * time and an optional lifetime in seconds. get returns or creates the store for a name, and put
 * replaces any earlier value under the same key. Reads give null for a missing key or an expired
 * entry. Nothing goes to disk, so every store is lost when the process ends.
 */
package com.telnono.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 缓存数据管理
 */
public class ACache {

	/**
	 * Second counts meant for the saveTime argument; TIME_DAY is 86400.
	 */
	public static final int TIME_HOUR = 60 * 60;
	public static final int TIME_DAY = TIME_HOUR * 24;
	public static final int TIME_SECOND = 60;

	private String cacheName;
	/**
	 * One store per name for the whole process: get creates it on the first request and returns
	 * the same instance afterwards.
	 */
	private static HashMap<String, ACache> mInstanceMap = new HashMap<String, ACache>();
	private Hashtable<String, TimeOutObj> hashtable;

	private ACache(String cacheName) {
		this.cacheName = cacheName;
		hashtable = new Hashtable<String, ACache.TimeOutObj>();
	}

	/**
	 * 获取默认缓存
	 */
	public static ACache get() {
		return get("ACache");
	}

	/**
	 * 获取指定缓存
	 */
	public static ACache get(String cacheName) {
		if (!mInstanceMap.containsKey(cacheName)) {
			mInstanceMap.put(cacheName, new ACache(cacheName));
		}
		return mInstanceMap.get(cacheName);
	}

	/**
	 * 设置内建缓存
	 */
	public void put(String key, String value) {
		hashtable.put(key, new TimeOutObj(value));
	}

	/**
	 * 设置带过期时间缓存
	 *
	 * @param saveTime 过期时间（秒）
	 */
	public void put(String key, String value, int saveTime) {
		hashtable.put(key, new TimeOutObj(value, saveTime));
	}

	/**
	 * 设置对象缓存
	 */
	public void put(String key, Serializable value) {
		hashtable.put(key, new TimeOutObj(value));
	}

	/**
	 * 读取缓存
	 */
	public String getAsString(String key) {
		// An expired entry is still present in the table, and getValue then returns null, the same
		// as a missing key.
		if (hashtable.containsKey(key)) {
			return hashtable.get(key).getValue();
		}
		return null;
	}

	/**
	 * 读取对象缓存
	 */
	public Object getAsObject(String key) {
		if (hashtable.containsKey(key)) {
			return hashtable.get(key).getObject();
		}
		return null;
	}

	/**
	 * 带过期时间对象
	 */
	public static class TimeOutObj implements Serializable {
		private long inputTime;
		/**
		 * -1 means no expiry; any other value is a lifetime in seconds counted from inputTime.
		 */
		private int timeOut;
		private Serializable value;

		public TimeOutObj(Serializable value, int timeOut) {
			this.timeOut = timeOut;
			this.value = value;
			this.inputTime = System.currentTimeMillis(); // 系统当前时间
		}

		public TimeOutObj(Serializable value) {
			this(value, -1);
		}

		/**
		 * 字符串值；值不是字符串时为 null
		 */
		public String getValue() {
			Object object = getObject();
			return object instanceof String ? (String) object : null;
		}

		public Object getObject() {
			if (timeOut == -1) {
				return value;
			} else {
				long currTime = System.currentTimeMillis();
				// The 1000L makes this long arithmetic. timeOut 60 stored at t ms reads back while
				// now is before t + 60000 and gives null from then on, and timeOut 0 gives null at
				// once.
				if (inputTime + timeOut * 1000L > currTime) {
					return value;
				} else {
					return null;
				}
			}
		}
	}

}
