/*
 * Turns a RequestBuilder into an OkHttp call, runs it asynchronously, parses the body through an
 * ApiRequest and reports the outcome to one of four callback kinds on the main thread. execute
 * builds the URL, headers and form body, then enqueues the call. When the call completes, execute
 * picks a result getter by request kind (ObjectRequest or ListRequest) and a delivery helper by
 * callback kind. Each deliver helper posts a Runnable task through mainHandler, the only
 * per-instance state, and that task chooses between onSuccess and onEmpty or onError. Network
 * errors, non-2xx codes, missing bodies and failed parses all end in the same empty or error
 * delivery.
 */
package app.net.repo;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import app.track.TrackManager;
import app.util.lazy.Lazy;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据请求的中枢，基于okhttp3做的封装。
 */
public class ApiClient {

    /**
     * Bound to the main looper; every deliver helper posts through it, so callbacks run on the UI
     * thread whichever OkHttp worker thread finished the call.
     */
    public final Handler mainHandler;

    /**
     * 回调请求结果的基类
     *
     * @see ListCallback
     * @see ObjectCallback
     * @see ListErrorCallback
     * @see ObjectErrorCallback
     */
    public interface Callback<T extends ResponseParser> {

        /**
         * 请求的结果处理器。调用时机为请求失败, 或服务端返回的数据解析后为空的时候。
         */
        void onEmpty();

    }

    /**
     * 请求单个对象的回调{@link Callback}
     *
     * @param <T> 请求数据的实体类, 必须继承于{@link ResponseParser}
     */
    public interface ObjectCallback<T extends ResponseParser> extends Callback<T> {
        /**
         * 请求的结果处理器。该返回是主线程回调, 可以直接对Ui层做操作。调用时机为服务端返回用户所需要的数据记录, 且解析后有数据的时候。
         *
         * @param o 请求数据的实体对象, 必须继承于{@link ResponseParser}
         */
        void onSuccess(T o);
    }

    /**
     * Error variant of ObjectCallback: a null result goes to onError instead of onEmpty, whether
     * it comes from a failure or from getObject().
     */
    public interface ObjectErrorCallback<T extends ResponseParser> extends Callback<T> {
        void onSuccess(T o);
        /**
         * msg is the request's getErrorMessage(), read on the worker thread when delivery is
         * arranged; the IOException or HTTP status itself is not passed on.
         */
        void onError(String msg);

        // Failures reach onError here, never onEmpty, so implementers need not write it.
        @Override
        default void onEmpty() {
        }
    }

    /**
     * 请求有序列表的回调{@link Callback}
     *
     * @param <T> 请求数据的实体类, 必须继承于{@link ResponseParser}
     */
    public interface ListCallback<T extends ResponseParser> extends Callback<T> {
        /**
         * 请求的结果处理器。该返回是主线程回调, 可以直接对Ui层做操作。调用时机为服务端返回用户所需要的数据记录, 且解析后有数据的时候。
         *
         * @param list 请求数据的实体对象数组, 必须继承于{@link ResponseParser}
         */
        void onSuccess(ArrayList<T> list);
    }

    /**
     * Error variant of ListCallback; DeliverListOrErrorTask sends a null list and an empty list
     * alike to onError.
     */
    public interface ListErrorCallback<T extends ResponseParser> extends Callback<T> {
        void onSuccess(ArrayList<T> list);
        void onError(String msg);

        // Failures reach onError here, never onEmpty, so implementers need not write it.
        @Override
        default void onEmpty() {
        }
    }

    /**
     * The Handler is given the main looper explicitly, so the client can be constructed on any
     * thread.
     */
    public ApiClient() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 发起一个API接口请求。请求编排规则由{@link RequestBuilder}规定, 请求执行将在主线程以外进行, 结果回调置于主线程。
     *
     * @param builder  封装请求接口编排的接口
     * @param request  将返回的结果按照协议解析的操作接口类, 泛型{@link ObjectRequest}对应的是对对象处理操作
     * @param callback {@link Callback}, 用于拿到请求结果的回调
     */
    public <T extends ResponseParser> void execute(RequestBuilder builder, ApiRequest<T> request, Callback<T> callback) {

        // A new client with default settings is built on every call, so no connection pool or
        // configuration is shared between requests.
        final OkHttpClient okHttp = new OkHttpClient.Builder().build();

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();

        final HashMap<String, String> headers = builder.headers;

        for (String key : headers.keySet()) {
            String value = headers.get(key);
            // Null values are skipped; addHeader already filters them, but the map is public and
            // can be filled directly.
            if (value != null) {
                requestBuilder.addHeader(key, value);
            }
        }

        final StringBuilder urlBuilder = new StringBuilder();
        String url;

        // This first switch only decides the URL string; the second switch sets the HTTP method
        // and body.
        switch (builder.method) {
            case RequestBuilder.METHOD_GET: {
                urlBuilder.append(builder.url);
                urlBuilder.append("?");
                for (String key : builder.params.keySet()) {
                    // Only the value goes through Uri.encode; keys are appended raw, and
                    // non-String values go through String.valueOf, so 42 becomes "42".
                    urlBuilder.append(key)
                            .append("=")
                            .append(Uri.encode(String.valueOf(builder.params.get(key))))
                            .append("&");
                }
                url = urlBuilder.toString();
            }
            break;
            case RequestBuilder.METHOD_POST: {
                // POST uses the URL exactly as given; the params travel in the form body instead.
                url = builder.url;
            }
            break;
            default: {
                // Any other method value leaves url empty, and the second switch then sets neither
                // a URL nor a method on the builder.
                url = urlBuilder.toString();
            }
        }

        // 去除结尾的'&'符号
        if (url.endsWith("&")) {
            // Only one trailing '&' is dropped; a GET with no params keeps the bare '?' at the
            // end.
            url = url.substring(0, url.length() - 1);
        }

        switch (builder.method) {
            case RequestBuilder.METHOD_GET: {
                requestBuilder.url(url).get();
            }
            break;
            case RequestBuilder.METHOD_POST: {
                requestBuilder.url(url);

                // FormBody does its own form encoding, so values are not passed through Uri.encode
                // here.
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (String key : builder.params.keySet()) {
                    // Each value is written with toString(), so Integer and Long params become
                    // decimal text; params must hold no null value, which the add methods already
                    // ensure.
                    formBuilder.add(key, builder.params.get(key).toString());
                }
                requestBuilder.post(formBuilder.build());
            }
            break;
            default: {
            }
        }

        okhttp3.Request fizi = requestBuilder.build();

        Log.i("Repository", "request=  " + fizi);

        Call carl = okHttp.newCall(fizi);

        // enqueue returns at once. Both methods below run on an OkHttp worker thread, and the
        // deliver helpers move the outcome to the main thread.
        carl.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("Repository", "onFailure");
                // The callback is matched in this order: ObjectCallback, ListCallback,
                // ObjectErrorCallback, ListErrorCallback. A Callback implementing none of them is
                // never called, and anything thrown while arranging delivery is swallowed.
                try {
                    if (callback instanceof ObjectCallback) {
                        deliverResult(ApiClient.this, (ObjectCallback<T>) callback, null);
                    } else if (callback instanceof ListCallback) {
                        deliverList(ApiClient.this, (ListCallback<T>) callback, null);
                    } else if (callback instanceof ObjectErrorCallback) {
                        deliverObject(ApiClient.this, (ObjectErrorCallback<T>) callback, null, request.getErrorMessage());
                    } else if (callback instanceof ListErrorCallback) {
                        deliverListOrError(ApiClient.this, (ListErrorCallback<T>) callback, null, request.getErrorMessage());
                    }
                } catch (Throwable ex) {
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // [200, 299] 范围为成功
                if (200 <= response.code() && 299 >= response.code()) {
                    // Outside 200..299, or with no body, the response is closed and reported like a network failure.
                    ResponseBody body = response.body();
                    // Only 2xx replies get here, such as 200 or 204; a 304 or a 404 goes to the
                    // last else instead.
                    if (body != null) {
                        // string() reads the whole body into memory and closes it, so the body can
                        // be read only once.
                        String str = body.string();
                        Log.i("Repository", "onResponse " + str);
                        try {
                            // A true result means the request now holds parsed data, which the
                            // getters below read.
                            boolean ret = request.parseResponse(str);
                            if (ret) {
                                // The request kind picks getObject() or getList(), and the
                                // callback kind picks the helper; an ObjectRequest paired with a
                                // list callback, or the reverse, delivers nothing.
                                if (request instanceof ObjectRequest) {
                                    if (callback instanceof ObjectCallback) {
                                        // A parsed but null object still ends in onEmpty, through
                                        // DeliverResultTask.
                                        deliverResult(ApiClient.this, (ObjectCallback<T>) callback, ((ObjectRequest<T>) request).getObject());
                                    } else if (callback instanceof ObjectErrorCallback) {
                                        deliverObject(ApiClient.this, (ObjectErrorCallback<T>) callback, ((ObjectRequest<T>) request).getObject(),request.getErrorMessage());
                                    }
                                } else if (request instanceof ListRequest) {
                                    if (callback instanceof ListCallback) {
                                        deliverList(ApiClient.this, (ListCallback<T>) callback, ((ListRequest<T>) request).getList());
                                    } else if (callback instanceof ListErrorCallback) {
                                        deliverListOrError(ApiClient.this, (ListErrorCallback<T>) callback, ((ListRequest<T>) request).getList(),request.getErrorMessage());
                                    }
                                }
                            } else {
                                // A false parse is reported exactly like a network failure, with a
                                // null result.
                                if (callback instanceof ObjectCallback) {
                                    deliverResult(ApiClient.this, (ObjectCallback<T>) callback, null);
                                } else if (callback instanceof ListCallback) {
                                    deliverList(ApiClient.this, (ListCallback<T>) callback, null);
                                } else if (callback instanceof ObjectErrorCallback) {
                                    deliverObject(ApiClient.this, (ObjectErrorCallback<T>) callback, null,request.getErrorMessage());
                                }else if (callback instanceof ListErrorCallback) {
                                    deliverListOrError(ApiClient.this, (ListErrorCallback<T>) callback, null,request.getErrorMessage());
                                }
                            }
                        } catch (Throwable ex) {
                            // If parseResponse or a getter throws, the stack trace is only printed
                            // and the callback is never invoked.
                            ex.printStackTrace();
                        }
                    } else {
                        response.close();
                        // Calls this callback's own onFailure on the same worker thread, so an
                        // empty body ends in onEmpty or onError.
                        onFailure(call, new IOException("empty body"));
                    }
                } else {
                    response.close();
                    // For example, a 500 reply is closed and then delivered exactly like a network
                    // failure.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /** The same as {@link #execute}, under the name some callers use. */
    public <T extends ResponseParser> void request(RequestBuilder builder, ApiRequest<T> request, Callback<T> callback) {
        execute(builder, request, callback);
    }

    /** The same as {@link #execute}, under the name some callers use. */
    public <T extends ResponseParser> void enqueue(RequestBuilder builder, ApiRequest<T> request, Callback<T> callback) {
        execute(builder, request, callback);
    }

    /**
     * 将{@link app.net.repo.ApiClient.ObjectCallback}回调置于主线程执行.
     *
     * @param result   请求返回的结果
     * @param callback 回调
     * @see ApiClient#getInstance()
     */
    public static <T extends ResponseParser> void deliverResult(ApiClient client, ObjectCallback<T> callback, T result) {
        // DeliverResultTask calls onSuccess for a non-null result and onEmpty for null.
        client.mainHandler.post(new DeliverResultTask<>(result, callback));
    }

    /**
     * 将{@link app.net.repo.ApiClient.ListCallback}回调置于主线程执行.
     *
     * @param list     请求返回的结果列表
     * @param callback 回调
     * @see ApiClient#getInstance()
     */
    public static <T extends ResponseParser> void deliverList(ApiClient client, ListCallback<T> callback, ArrayList<T> list) {
        // DeliverListTask treats null and empty lists alike and calls onEmpty for both.
        client.mainHandler.post(new DeliverListTask<>(client, list, callback));
    }

    public static <T extends ResponseParser> void deliverObject(ApiClient client, ObjectErrorCallback<T> callback, T result, String errorMessage) {
        // This path takes two main-thread turns: PostToMainTask runs first and posts a
        // DeliverObjectTask, which then calls onSuccess or onError.
        client.mainHandler.post(new PostToMainTask<>(client, result, callback, errorMessage));
    }

    public static <T extends ResponseParser> void deliverListOrError(ApiClient client, ListErrorCallback<T> callback, ArrayList<T> list, String errorMessage) {
        // DeliverListOrErrorTask calls onSuccess for a non-empty list and otherwise calls onError
        // with errorMessage.
        client.mainHandler.post(new DeliverListOrErrorTask<>(client, list, callback, errorMessage));
    }

    /**
     * 获取{@link ApiClient}的单例对象
     *
     * @return 使用懒汉加载的{@link ApiClient}实例
     */
    public static ApiClient getInstance() {
        // The first call creates the client through Lazy; every later call returns that same
        // instance.
        return instanceHolder.get();
    }

    public static final Lazy<ApiClient> instanceHolder = new Lazy<ApiClient>() {
        @Override
        public ApiClient create() {
            return new ApiClient();
        }
    };

    /**
     * {@link ApiClient#execute(ApiClient.RequestBuilder, ApiRequest, ApiClient.Callback)} 请求编排的封装
     *
     * @see ApiClient#execute(ApiClient.RequestBuilder, ApiRequest, ApiClient.Callback)
     */
    public static class RequestBuilder {

        /**
         * execute handles only these two values of method; any other value leaves the request
         * without a URL.
         */
        static final int METHOD_GET = 1;
        static final int METHOD_POST = 2;

        /**
         * Defaults to GET, so a POST request must be chosen by assigning method.
         */
        public int method = METHOD_GET;
        public String url;

        /**
         * Holds String, Integer or Long values from the add methods; a repeated key replaces the
         * earlier value.
         */
        public final HashMap<String, Object> params = new HashMap<>();
        public final HashMap<String, String> headers = new HashMap<>();

        public ApiClient.RequestBuilder setUrl(String url) {
            this.url = url;
            // 将设备信息带入请求
            try{
                // Adds device details under "deviceInfo", replacing any value already stored under
                // that key, and a later param with that key replaces it in turn. A failure is only
                // printed, so the URL is still set.
                params.put("deviceInfo",TrackManager.getInstance().deviceInfoProvider.toJson());
            }catch (Throwable e){
                e.printStackTrace();
            }
            return this;
        }

        public ApiClient.RequestBuilder addHeader(String key, String value) {
            if (value != null) {
                headers.put(key, value);
            }
            return this;
        }

        public ApiClient.RequestBuilder addStringParam(String key, String value) {
            // A null value is ignored, so any earlier value stored under the same key stays in
            // place.
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public ApiClient.RequestBuilder addIntParam(String key, int value) {
            // Stored boxed as Integer; GET and POST both turn it into its decimal text.
            params.put(key, value);
            return this;
        }

        public ApiClient.RequestBuilder addLongParam(String key, long value) {
            params.put(key, value);
            return this;
        }

    }

    /**
     * {@link RequestBuilder} under the names that most callers use.
     */
    public static class Request extends RequestBuilder {

        /**
         * Each alias returns the RequestBuilder type, so a chain that continues after one of them
         * can reach only RequestBuilder methods.
         */
        public ApiClient.RequestBuilder addParam(String key, String value) {
            return addStringParam(key, value);
        }

        public ApiClient.RequestBuilder put(String key, String value) {
            return addStringParam(key, value);
        }

        public ApiClient.RequestBuilder putString(String key, String value) {
            return addStringParam(key, value);
        }

        public ApiClient.RequestBuilder putInt(String key, int value) {
            return addIntParam(key, value);
        }
    }


}
