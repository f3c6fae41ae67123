/*
 * Static helpers that read, write and delete single values in a named, app-private
 * SharedPreferences file. Every call looks the file up again by name, so writes and later reads
 * must pass the same fileName to see each other's values. Nothing is cached here. The read
 * overloads without a default fall back to 0, false or null.
 */
package com.telnono.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	/**
	 * Writes use commit, which saves to disk before returning and so blocks the calling thread.
	 * Its boolean success result is not checked, so a failed save goes unnoticed.
	 */
	public static void write(Context context, String fileName, String key, int value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void write(Context context, String fileName, String key, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static void write(Context context, String fileName, String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static int readInt(Context context, String fileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		// A missing key gives 0. A key stored under another type makes getInt throw
		// ClassCastException instead of returning the default.
		return sharedPreferences.getInt(key, 0);
	}

	public static int readInt(Context context, String fileName, String key,
			int defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defValue);
	}

	public static boolean readBoolean(Context context, String fileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		// A missing key reads as false, so a stored false and an absent key look the same.
		return sharedPreferences.getBoolean(key, false);
	}

	public static boolean readBoolean(Context context, String fileName,
			String key, boolean defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defValue);
	}

	public static String readString(Context context, String fileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		// A missing key gives null, so callers must handle null before using the string.
		return sharedPreferences.getString(key, null);
	}

	public static String readString(Context context, String fileName,
			String key, String defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, defValue);
	}

	/**
	 * Removes one key and leaves the other keys in the same file untouched.
	 */
	public static void remove(Context context, String fileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.remove(key);
		edit.commit();
	}

	/**
	 * Deletes every key in the named file in one commit.
	 */
	public static void clean(Context context, String fileName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.clear();
		edit.commit();
	}

}
