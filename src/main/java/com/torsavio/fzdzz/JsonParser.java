/*
 * Reads a JSON field as text, giving null rather than a default when the key is absent.
 */
package com.torsavio.fzdzz;

import org.json.JSONObject;

public class JsonParser {
    /**
     * The value under key as text, or null when the key is missing.
     */
    public static String getString(JSONObject json, String key) {
        return json.optString(key, null);
    }
}
