// Stand-in for JsBridge (com.github.lzyzsd), which no registry serves: a WebView whose page and
// Java code call each other's named handlers and get the answers back through callbacks.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When a page has loaded, the view runs a small script in it that defines
 * {@code window.WebViewJavascriptBridge} (callHandler(name, data, callback), registerHandler(name,
 * handler), init(handler), send(data, callback)) and fires the {@code WebViewJavascriptBridgeReady}
 * event on the document.
 * <ul>
 * <li>Page to Java: callHandler reaches a Java object added with addJavascriptInterface, which runs
 * the {@link BridgeHandler} registered under that name on the main thread; what the handler passes
 * to its {@link CallBackFunction} goes back to the page's callback through evaluateJavascript.</li>
 * <li>Java to page: {@link #callHandler} runs the handler the page registered under that name; the
 * page's answer comes back to the given CallBackFunction on the main thread. Calls made before the
 * script is in the page wait until it is.</li>
 * </ul>
 * Data other than strings sent by the page arrives as its JSON text.
 */
public class BridgeWebView extends WebView {

    /** Name of the Java object the script talks to. */
    private static final String NATIVE_NAME = "__WebViewJavascriptBridgeNative";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var nativeSide=window." + NATIVE_NAME + ";"
            + "var handlers={};var callbacks={};var seq=0;var defaultHandler=null;"
            + "function str(v){return v===undefined||v===null?null:(typeof v==='string'?v:JSON.stringify(v));}"
            + "function callHandler(name,data,callback){"
            + "if(typeof data==='function'){callback=data;data=null;}"
            + "var id='';"
            + "if(typeof callback==='function'){id='js_cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=callback;}"
            + "nativeSide.invoke(name===undefined||name===null?'':String(name),str(data),id);}"
            + "function send(data,callback){callHandler('',data,callback);}"
            + "function registerHandler(name,handler){handlers[name]=handler;}"
            + "function init(handler){defaultHandler=handler;}"
            + "function handleResponse(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}"
            + "function handleCall(name,data,id){"
            + "var h=handlers[name]||defaultHandler;"
            + "if(h){h(data,function(resp){if(id){nativeSide.respond(id,str(resp));}});}}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,"
            + "callHandler:callHandler,_handleResponse:handleResponse,_handleCall:handleCall};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private static final CallBackFunction NO_ANSWER = new CallBackFunction() {
        @Override
        public void onCallBack(String data) {
        }
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Java handlers by name; used on the main thread only. */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /** Callbacks of Java-to-page calls waiting for the page's answer, by call id. */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /** Java-to-page calls made while the bridge script is not in the current page. */
    private final List<String> pendingCalls = new ArrayList<>();
    private boolean bridgeLoaded;
    private long callSeq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    /** Makes the handler callable from the page under this name (replacing an earlier one). */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        } else {
            handlers.remove(handlerName);
        }
    }

    /**
     * Calls the handler the page registered under this name with the data; the page's answer goes
     * to the callback (may be null). Call on the main thread.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callId = "";
        if (callBack != null) {
            callId = "java_cb_" + (++callSeq) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callId, callBack);
        }
        String script = "WebViewJavascriptBridge._handleCall(" + jsString(handlerName) + ","
                + jsString(data) + "," + jsString(callId) + ");";
        if (bridgeLoaded) {
            evaluateJavascript(script, null);
        } else {
            pendingCalls.add(script);
        }
    }

    /** Runs a script in the page, on the main thread. */
    private void runScript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private void onPageLoaded() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        bridgeLoaded = true;
        List<String> calls = new ArrayList<>(pendingCalls);
        pendingCalls.clear();
        for (String script : calls) {
            evaluateJavascript(script, null);
        }
    }

    /** A JavaScript string literal for the value ("null" for null). */
    static String jsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /** Puts the bridge script into every page that finishes loading. */
    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            bridgeLoaded = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded();
        }
    }

    /** The Java object the page's script calls; its methods run on a WebView thread. */
    private class NativeSide {

        /** The page calls a Java handler; callbackId is empty when the page wants no answer. */
        @JavascriptInterface
        public void invoke(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    CallBackFunction answer = NO_ANSWER;
                    if (callbackId != null && callbackId.length() > 0) {
                        answer = new CallBackFunction() {
                            @Override
                            public void onCallBack(String response) {
                                runScript("WebViewJavascriptBridge._handleResponse("
                                        + jsString(callbackId) + "," + jsString(response) + ");");
                            }
                        };
                    }
                    handler.handler(data, answer);
                }
            });
        }

        /** The page answers a Java-to-page call. */
        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = responseCallbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
