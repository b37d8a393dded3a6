// Stand-in for the uni-app host: a page's JavaScript callback.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Hands data to the page and keeps the callback usable for later calls. */
    void invokeAndKeepAlive(Object data);
}
