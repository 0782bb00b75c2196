/*
 * Serializable record of three public strings, key, label and value, with no behaviour.
 */
package com.zenroza.iptv.model;

import java.io.Serializable;

public class TextTriple implements Serializable {
    public String key;
    public String label;
    public String value;
}
