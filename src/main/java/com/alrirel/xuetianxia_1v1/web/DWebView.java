package com.alrirel.xuetianxia_1v1.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.OnReturnValue;

/**
 * X5 web view with a JavaScript bridge both ways. A page calls a native method of an added object
 * with window._dsbridge.call("namespace.method", argument as JSON text) and gets back the JSON text
 * of the result; the callable methods are the object's @JavascriptInterface methods that take one
 * argument (a String, a number, a boolean, org.json's JSONObject/JSONArray, or null). Native code
 * calls a page's global functions with callHandler.
 */
public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "_dsbridge");
    }

    /** A null or empty namespace makes the object's methods callable by their bare names. */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    @JavascriptInterface
    public String call(String method, String argJson) {
        int dot = method.lastIndexOf('.');
        Object target = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        if (target != null) for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1 && m.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    Object result = m.invoke(target, parse(argJson));
                    return result instanceof String ? JSONObject.quote((String) result) : String.valueOf(JSONObject.wrap(result));
                } catch (Exception e) {
                    AppLog.e("js call " + method + " failed: " + e.getCause());
                    return null;
                }
            }
        }
        AppLog.e("js call: no method " + method);
        return null;
    }

    /** Tells whether the page has a global function of that name. */
    public void hasJavascriptMethod(String handlerName, OnReturnValue<Boolean> handler) {
        evaluate("typeof " + handlerName + " === 'function'", value -> handler.onValue("true".equals(value)));
    }

    /** Calls the page's global function with the arguments as JSON and hands its result on. */
    public void callHandler(String method, Object[] args, OnReturnValue handler) {
        evaluate(method + ".apply(null, " + new JSONArray(Arrays.asList(args)) + ")", value -> {
            if (handler != null) handler.onValue(parse(value));
        });
    }

    private void evaluate(String script, ValueCallback<String> callback) {
        post(() -> evaluateJavascript(script, callback));
    }

    private static Object parse(String json) {
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
