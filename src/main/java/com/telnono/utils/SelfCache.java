package com.telnono.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 缓存数据管理
 */
public class SelfCache {

	public static final int TIME_HOUR = 60 * 60;
	public static final int TIME_DAY = TIME_HOUR * 24;
	public static final int TIME_SECOND = 60;

	private String cacheName;
	private static HashMap<String, SelfCache> mInstanceMap = new HashMap<String, SelfCache>();
	private static Hashtable<String, TimeOutObj> hashtable;

	private SelfCache(String cacheName) {
		this.cacheName = cacheName;
		hashtable = new Hashtable<String, SelfCache.TimeOutObj>();
	}

	/**
	 * 获取默认缓存
	 */
	public static SelfCache get() {
		return get("ACache");
	}

	/**
	 * 获取指定缓存
	 */
	public static SelfCache get(String cacheName) {
		if (!mInstanceMap.containsKey(cacheName)) {
			mInstanceMap.put(cacheName, new SelfCache(cacheName));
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
	 * 读取缓存
	 */
	public String getAsString(String key) {
		if (hashtable.containsKey(key)) {
			return hashtable.get(key).getValue();
		}
		return null;
	}

	/**
	 * 带过期时间对象
	 */
	public static class TimeOutObj implements Serializable {
		private long inputTime;
		private int timeOut;
		private String value;

		public TimeOutObj(String value, int timeOut) {
			this.timeOut = timeOut;
			this.value = value;
			this.inputTime = System.currentTimeMillis(); // 系统当前时间
		}

		public TimeOutObj(String value) {
			this(value, -1);
		}

		public String getValue() {
			if (timeOut == -1) {
				return value;
			} else {
				long currTime = System.currentTimeMillis();
				if (inputTime + timeOut * 1000 > currTime) {
					return value;
				} else {
					return null;
				}
			}
		}
	}

}
