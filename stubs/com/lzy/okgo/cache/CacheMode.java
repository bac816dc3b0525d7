// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.cache;

/**
 * How a request uses the response cache. The app only ever asks for {@link #NO_CACHE}: every request
 * goes to the network and nothing is stored, so no cache is kept by this replacement.
 */
public enum CacheMode {
    /** Never read or write the cache. */
    NO_CACHE
}
