/*
 * Stand-in for the game engine's key-value store, which no registry serves: a small working
 * replacement over an in-process map.
 */
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLocalStorage {
    private static final Map<String, String> ITEMS = new HashMap<>();

    public static synchronized void setItem(String key, String value) {
        ITEMS.put(key, value);
    }

    public static synchronized String getItem(String key) {
        return ITEMS.get(key);
    }
}
