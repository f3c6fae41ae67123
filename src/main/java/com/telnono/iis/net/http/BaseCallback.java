/*
 * Turns an HTTP reply into a typed result for an OkGo request and routes it to one of two abstract
 * callbacks. convertResponse reads the JSON envelope of code, msg and result, throws for a code
 * other than "0" so OkGo reports it through onError, and otherwise builds the response object
 * named by the subclass's type argument, filling its payload from result.resp. onSuccess then
 * sends a null object, or one whose state is "fail", to onFailed, and any other object to the
 * subclass's onSuccess(T). Subclasses must bind T to a concrete class, since the type is read back
 * from the generic superclass.
 */
package com.telnono.iis.net.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.telnono.iis.pojo.JbootRes;
import com.telnono.iis.pojo.StringRes;
import com.telnono.utils.Platform;
import com.telnono.utils.logger.Log4AUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCallback<T extends JbootRes> extends AbsCallback<T> {

    /**
     * Compared with the envelope's code: "0" means the request succeeded, and "1001" means the
     * session has expired.
     */
    static final String SUCCESS_CODE = "0";
    static final String TIME_OUT = "1001";
    /**
     * Compared with result.state; convertResponse also writes FAILED into every object whose state
     * is not "ok", and that value is what onSuccess(Response) tests for.
     */
    static final String OK = "ok", FAILED = "fail";

    public BaseCallback() {
    }

    /**
     * Runs on the network thread. A refusal by code or an empty body is thrown, and onError reports
     * it once, on the main thread.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        Type genType = getClass().getGenericSuperclass();
        // Resolves T from the concrete subclass, so new BaseCallback<InfoRes>(){} yields InfoRes;
        // a raw subclass has no ParameterizedType and the cast throws.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];// 获取第一个类型参数的真实类型

        // The body can be read only once, so it is kept in a string for both logging and parsing.
        String body = response.body().string();
        Log4AUtil.info("---------s Recv=" + body);

        if (TextUtils.isEmpty(body)) {
            throw new IllegalStateException("获取异常，数据为空");
        }

        // A body that is not a JSON object, or that lacks code, msg or result, throws here,
        // outside the try, and so reaches onError.
        JSONObject jsobj = new JSONObject(body);
        String code = jsobj.getString("code");
        String message = jsobj.getString("msg");
        Object result = jsobj.get("result");
        if (SUCCESS_CODE.equals(code)) {
            if (type == null) {
                return null;
            } else {
                String resultText = result.toString();
                if (result instanceof JSONObject) {
                    JSONObject resultJSON = (JSONObject) result;
                    String state = resultJSON.getString("state");
                    Class<?> resClass = null;
                    try {
                        // StringRes is built directly: its msg comes from result.msg or, when that
                        // is absent, from the whole result text, and its state is copied without
                        // being checked.
                        if(type == StringRes.class){
                            StringRes res = new StringRes();
                            res.setState(state);
                            res.setMsg(resultJSON.optString("msg", resultText));
                            return (T) res;
                        }

                        // The response class must itself extend a parameterized JbootRes, and its
                        // type argument is the payload type. For example, InfoRes gives
                        // Identifies, and HistoryRes gives PageRes<ImageMarker>, which fastjson
                        // parses with its nested generic intact.
                        resClass = Class.forName(((Class) type).getName());
                        Type resGenType = resClass.getGenericSuperclass();
                        Type payloadType = ((ParameterizedType) resGenType).getActualTypeArguments()[0];// 获取第一个类型参数的真实类型

                        if (OK.equals(state)) {
                            // An "ok" state without resp still yields an object, but with no
                            // payload set.
                            if (resultJSON.has("resp")) {
                                Object payload = JSON.parseObject(resultJSON.get("resp").toString(), payloadType);
                                JbootRes jbootRes = (JbootRes) resClass.getConstructor().newInstance();
                                jbootRes.setT(payload);
                                jbootRes.setState(state);
                                return (T) jbootRes;
                            } else {
                                JbootRes jbootRes = (JbootRes) resClass.getConstructor().newInstance();
                                jbootRes.setState(state);
                                return (T) jbootRes;
                            }

                        } else {
                            // Any state other than "ok" is normalized to FAILED, and msg falls
                            // back to a fixed unknown-error text.
                            JbootRes jbootRes = (JbootRes) resClass.getConstructor().newInstance();
                            jbootRes.setT(null);
                            jbootRes.setState(FAILED);
                            if (resultJSON.has("msg"))
                                jbootRes.setMsg(resultJSON.getString("msg"));
                            else jbootRes.setMsg("未知错误");
                            return (T) jbootRes;
                        }

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        return null;
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return null;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        } else if (TIME_OUT.equals(code)) {
            throw new IllegalStateException("登录已过期，请重新登录");
        } else {
            throw new IllegalStateException(message);
        }
        // Reached when the code is "0" but result is not a JSON object, which gives the same null
        // outcome.
        return null;
    }

    public abstract void onFailed(String message);

    public abstract void onSuccess(T bean);

    @Override
    public void onSuccess(final com.lzy.okgo.model.Response<T> response) {
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                T body = response.body();
                if (body == null) {
                    onFailed("");
                } else {
                    // Only the exact state "fail" counts as a failure; StringRes keeps the
                    // server's own state, so any other value passes to onSuccess.
                    if (FAILED.equals(body.getState())) onFailed(body.getMsg());
                    else onSuccess(body);
                }
            }
        });
    }

    @Override
    public void onError(final com.lzy.okgo.model.Response<T> response) {
        // The message is the exception's text: the fixed expiry text for code 1001, the server's
        // msg for other codes, or the empty-data text for an empty body.
        onFailed(response.getException().getMessage());
    }
}
