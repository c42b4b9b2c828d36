package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex bridge callback into the page: invoke answers once, invokeAndKeepAlive
 * keeps the callback for later answers.
 */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
