// Stand-in for JsBridge (com.github.lzyzsd), which no registry serves: the answer channel of one
// bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    /** Delivers the answer of a bridge call to the side that made it. */
    void onCallBack(String data);
}
