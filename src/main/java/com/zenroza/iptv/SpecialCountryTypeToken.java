/*
 * Gson type token for HashMap<String, String>, used to deserialize JSON objects into string maps.
 */
package com.zenroza.iptv;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SpecialCountryTypeToken extends TypeToken<HashMap<String, String>> {
    final SpecialCountryActivity activity;
    SpecialCountryTypeToken(SpecialCountryActivity a) { this.activity = a; }
}
