/*
 * Gson type token for Map<String, String>, used to parse submit replies.
 */
package com.common.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, String>> {
}
