/*
 * Returns a copy of a string-keyed map sorted by key, built as a TreeMap that uses
 * String.compareTo ordering. A null or empty input returns null rather than an empty map.
 */
package com.evdelix.union.dl_common.utils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class MapUtil {
    public static Map<String, Object> sortMapByKey(Map<String, Object> map){
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, Object> sortMap = new TreeMap<String, Object>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * This gives the same order as String natural ordering. A null key makes putAll throw.
     */
    static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            return a.compareTo(b);
        }
    }
}
