/*
 * Comparison hook over map entries that pair a string key with its list of text fragments,
 * returning an int ordering result.
 */
package com.dorvador.ofdview.interfaces;

import com.dorvador.ofdview.models.TextFragment;

import java.util.List;
import java.util.Map;

public interface AreaAutoTextCompareCallback {
    int compare(Map.Entry<String, List<TextFragment>> e1, Map.Entry<String, List<TextFragment>> e2);
}
