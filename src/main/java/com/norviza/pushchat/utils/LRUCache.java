package com.norviza.pushchat.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of at most cacheSize entries that drops the least recently used one when full.
 */
public class LRUCache<K, V> {

	private final int cacheSize;
	private final LinkedHashMap<K, V> map;

	public LRUCache(final int cacheSize) {
		this.cacheSize = cacheSize;
		// accessOrder true: get() moves an entry to the end, so the eldest is the least recently used
		map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			private static final long serialVersionUID = 1;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > LRUCache.this.cacheSize;
			}
		};
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized void put(K key, V value) {
		map.put(key, value);
	}

	public synchronized boolean containsKey(K key) {
		return map.containsKey(key);
	}

	public synchronized void clear() {
		map.clear();
	}

	public synchronized int usedEntries() {
		return map.size();
	}
}
