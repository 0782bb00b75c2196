/*
 * A single-method callback through which an operation hands back its result as a string.
 */
package com.zenroza.iptv.util;

public interface ResultCallback
{
    void onResult(String result);
}
