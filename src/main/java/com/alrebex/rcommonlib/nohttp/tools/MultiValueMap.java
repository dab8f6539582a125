package com.alrebex.rcommonlib.nohttp.tools;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个key对应多个value的Map接口
 *
 */
public interface MultiValueMap<K, V> {

    /**
     * 根据key获取值。
     *
     * @param key key。
     *
     * @return value。
     */
    List<V> getValues(K key);

    /**
     * 获取第一个值。
     *
     * @param key key。
     *
     * @return value.
     */
    V getFirstValue(K key);

    /**
     * 根据key和index获取值
     *
     * @param key   key。
     * @param index index。
     *
     * @return value.
     */
    V getValue(K key, int index);
    
    /**
     * 新增key对应value
     * @param key 键
     * @param value 值
     * */
    void add(K key, V value);
    
    /**
     * 新增key对应value集合
     * @param key 键
     * @param values 值集合
     * */
    void add(K key, List<V> values);

    void set(K key, V value);

    void set(K key, List<V> values);

    void clear();

    boolean isEmpty();

    boolean containsKey(K key);

    List<V> remove(K key);

    Set<K> keySet();

    List<V> values();

    Set<Map.Entry<K, List<V>>> entrySet();

    int size();
}
