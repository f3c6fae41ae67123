// Stand-in for OkGo's cache mode (com.lzy.okgo.cache.CacheMode): a plain stand-in holding the one
// mode the app uses, NO_CACHE (every request goes to the network).
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
