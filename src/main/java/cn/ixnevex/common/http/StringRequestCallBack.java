/*
 * Adapts the xUtils string callback for subclasses typed by T. onSuccess(ResponseInfo) turns a
 * missing body into a failure, logs the text and passes it to the abstract onSuccess(String).
 * Subclasses then call getResult to parse that JSON into T, whose class is read from the
 * subclass's generic superclass.
 */
package cn.ixnevex.common.http;

import android.text.TextUtils;

import cn.lidroid.xutils.exception.HttpException;
import cn.lidroid.xutils.http.ResponseInfo;
import cn.lidroid.xutils.http.callback.RequestCallBack;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class StringRequestCallBack<T> extends RequestCallBack<String> {
    private final String TAG = "___StringRequestCallBack";
    private String ignore;
    private JSONObject object;

    public StringRequestCallBack() {
    }

    public StringRequestCallBack(String ignore) {
        this.ignore = ignore;
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        if (stringResponseInfo == null || stringResponseInfo.result == null) {
            onFailure(new HttpException("response is null"), "data is null");
            return;
        }
        LogsPrinter.debugError(TAG, "response=" + stringResponseInfo.result);
        onSuccess(stringResponseInfo.result);
    }

    public abstract void onSuccess(String result) throws JsonSyntaxException;

    public T getResult(String _result) throws JsonSyntaxException {
        LogsPrinter.debugError(TAG, "__result=" + _result);
        // Empty text and the literal text null both yield null instead of a parse attempt.
        return !TextUtils.isEmpty(_result) && !TextUtils.equals("null", _result) ? JsonUtil.fromJson(_result, getClassType()) : null;
    }

    private Type getClassType() {
        Type superClass = getClass().getGenericSuperclass();
        // Works only when the runtime class directly extends this one with a concrete type
        // argument, as in an anonymous new StringRequestCallBack<User>(){...}; a raw subclass
        // makes the cast fail.
        return ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }
}
