package com.amazon.mosaic.common.lib.cache;

import java.util.Map;

/**
 * Interface for caches that store key => value items.
 */
public interface CacheInterface<Key> {

    /**
     * Removes a cache entry by id
     *
     * @param key
     *         a unique key or id for the cache item
     * @return boolean that tells whether the record is successfully removed
     */
    boolean remove(final Key key);

    /**
     * Cleans all the values stored in the cache.
     *
     * @return boolean that tells whether the cache is successfully cleared
     */
    boolean clear();

    /**
     * Generates an id from the item if a key is not given from the user.
     *
     * @param item
     *         a key => value pair to be cached
     * @return key/id for the item
     */
    Key genKey(final Map<String, Object> item);

    /**
     * Fetches the values from the input key
     *
     * @param key
     *         a unique key for the item
     * @return the original object stored in the cache
     */
    Map<String, Object> get(final Key key);

    /**
     * Stores the input value in the cache under the given key.
     *
     * @param key
     *         a unique key for the item
     * @param value
     *         the item to be cached
     * @return boolean that tells whether the record is successfully saved
     */
    boolean put(final Key key, final Map<String, Object> value);
}
