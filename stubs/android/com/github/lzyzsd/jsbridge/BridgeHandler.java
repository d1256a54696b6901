// Stand-in for JsBridge (com.github.lzyzsd), which no registry serves: a Java handler the page
// calls by name through BridgeWebView.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /**
     * Runs on the main thread when the page calls this handler.
     *
     * @param data     the data the page sent (null when it sent none)
     * @param function sends the answer back to the page's callback
     */
    void handler(String data, CallBackFunction function);
}
