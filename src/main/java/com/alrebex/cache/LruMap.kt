package com.alrebex.cache

// Access-ordered map that drops the least recently used entry once maxEntries is exceeded.
class LruMap<K, V> : LinkedHashMap<K, V>, MutableMap<K, V> {
    private val maxEntries: Int

    constructor(maxEntries: Int) : super(maxEntries, 0.75f, true) {
        this.maxEntries = maxEntries
    }

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        return this.size > maxEntries
    }
}
