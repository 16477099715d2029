package com.velrofen.ambaldroid.Common;

import java.util.HashMap;

/**
 * Values shared between screens for the life of the process.
 */
public class SessionManager {

	/**
	 * Static, so values last only while the process lives and vanish when it is killed.
	 */
	private static HashMap<String, Object> data = new HashMap<String, Object>();

	public static void SaveData(String key, String value) {
		data.put(key, value);
	}

	public static Object RetrieveData(String key) {
		return data.get(key);
	}
}
