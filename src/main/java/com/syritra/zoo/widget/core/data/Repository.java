/*
 * Runs HTTP requests through OkHttp and passes the parsed results back on the main thread. A
 * caller builds a ReqData with a request type, URL, params and headers, then passes it to loadData
 * together with a parser and a callback. loadData builds and enqueues the request; on a successful
 * response it gives the body string to the parser. If parsing succeeds, the parser kind and
 * callback kind are matched, single object or list, and the result is posted through mMainHandler.
 * There, null or empty results become onNoNewData. One shared instance is exposed through
 * getInstance.
 */
package com.syritra.zoo.widget.core.data;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.syritra.zoo.widget.core.common.Singleton;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class Repository {
    private static final String TAG = "Repository";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({REQ_TYPE_GET, REQ_TYPE_POST_FORM})
    public @interface REQ_TYPE{}
    /**
     * The type decides, in getUrl and loadData, whether params go into the query string (GET) or a
     * form body (POST_FORM).
     */
    public static final int REQ_TYPE_GET = 1;
    public static final int REQ_TYPE_POST_FORM = 2;

    /**
     * A Singleton subclass whose create() supplies the Repository; getInstance returns
     * INSTANCE.get().
     */
    private static final Singleton<Repository> INSTANCE = new Singleton<Repository>() {
        @Override
        protected Repository create() {
            return new Repository();
        }
    };

    public static Repository getInstance(){
        return INSTANCE.get();
    }

    /**
     * onNoNewData is shared by both callback kinds. loadData calls back only when the kinds match:
     * ILoadDataCallback with IDataParser, or ILoadDataListCallback with IDataListParser.
     */
    public interface IBaseLoadDataCallback<T extends IDataBase>{
        void onNoNewData();
    }

    public interface ILoadDataListCallback<T extends IDataBase> extends IBaseLoadDataCallback<T>{
        void onLoad(ArrayList<T> results);
    }

    public interface ILoadDataCallback<T extends IDataBase> extends IBaseLoadDataCallback<T>{
        void onLoad(T data);
    }

    /**
     * Defaults to GET. Params hold String, Integer or Long values, turned into text with toString
     * or String.valueOf. Because both maps are HashMaps, adding a key again replaces its earlier
     * value.
     */
    public static class ReqData{
        private int reqType = REQ_TYPE_GET;
        private String url;
        private final HashMap<String, Object> reqParam = new HashMap<>();
        private final HashMap<String, String> reqHeader = new HashMap<>();

        public ReqData setUrl(@NonNull String url){
            this.url = url;
            return this;
        }

        /**
         * Adds every param as a form field. Values are never null: string values are null-checked
         * in addParam, and int and long values are boxed. Field order follows HashMap iteration.
         */
        public RequestBody getFormBody() {
            FormBody.Builder builder = new FormBody.Builder();
            for (String key : reqParam.keySet()) {
                builder.add(key, reqParam.get(key).toString());
            }
            return builder.build();
        }

        /**
         * For GET, url "/list" with params a=1 and b=x gives "/list?a=1&b=x"; values are
         * URL-encoded, so b="x y" gives "b=x%20y". Pair order follows HashMap iteration, not
         * insertion order. With no params the result ends in "?". An unknown type returns "".
         */
        public String getUrl(){
            switch (reqType){
                case REQ_TYPE_GET:{
                    StringBuilder sb = new StringBuilder();
                    sb.append(url);
                    sb.append("?");
                    boolean first = true;
                    for (String key : reqParam.keySet()) {
                        if (!first) {
                            sb.append("&");
                        }
                        first = false;
                        sb.append(key);
                        sb.append("=");
                        sb.append(Uri.encode(String.valueOf(reqParam.get(key))));
                    }
                    return sb.toString();
                }
                case REQ_TYPE_POST_FORM:{
                    return url;
                }
            }
            return "";
        }

        public ReqData setType(@REQ_TYPE int type){
            this.reqType = type;
            return this;
        }

        public ReqData addParam(@NonNull String key, @NonNull String value){
            if (key != null && value != null) {
                reqParam.put(key, value);
            }
            return this;
        }
        /**
         * The int and long overloads store boxed values and check only the key.
         */
        public ReqData addParam(@NonNull String key, int value){
            if (key != null) {
                reqParam.put(key, value);
            }
            return this;
        }
        public ReqData addParam(@NonNull String key, long value){
            if (key != null) {
                reqParam.put(key, value);
            }
            return this;
        }

        /**
         * Keyed by name, so each header has a single value and a later call replaces an earlier
         * one.
         */
        public ReqData addHeader(@NonNull String key, @NonNull String value){
            if (key != null && value != null) {
                reqHeader.put(key, value);
            }
            return this;
        }
    }

    /**
     * Bound to the main looper, so callback results posted here run on the UI thread rather than
     * on OkHttp's background thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * A non-empty list goes to onLoad; null or an empty list, such as [], goes to onNoNewData.
     */
    private<T extends IDataBase> void notifyOnLoad(ILoadDataListCallback<T> cb, ArrayList<T> res){
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (res != null && !res.isEmpty()) {
                    cb.onLoad(res);
                } else {
                    cb.onNoNewData();
                }
            }
        });
    }

    /**
     * A non-null object goes to onLoad; null goes to onNoNewData.
     */
    private<T extends IDataBase> void notifyOnLoad(ILoadDataCallback<T> cb, T res){
        mMainHandler.post(()->{
            if(res != null){
                cb.onLoad(res);
            } else {
                cb.onNoNewData();
            }
        });
    }

    /**
     * Builds a new OkHttpClient on every call. GET uses the URL with the query string built by
     * getUrl; POST_FORM uses the bare URL plus the form body.
     */
    public<T extends IDataBase> void loadData(ReqData reqData, IDataBaseParser<T> dataParser, IBaseLoadDataCallback<T> cb){
        OkHttpClient client = new OkHttpClient.Builder().build();
        final Request.Builder builder = new Request.Builder();
        switch (reqData.reqType){
            case REQ_TYPE_GET:{
                builder.url(reqData.getUrl()).get();
            }
            // Without this break, GET would fall through into the POST case and be sent with a
            // form body.
            break;
            case REQ_TYPE_POST_FORM:{
                builder.url(reqData.getUrl())
                        .post(reqData.getFormBody());
            }
        }
        for (String key : reqData.reqHeader.keySet()) {
            builder.addHeader(key, reqData.reqHeader.get(key));
        }
        Call call = client.newCall(builder.build());
        // enqueue returns at once; the callbacks below run on OkHttp's worker threads, which is
        // why results are posted through mMainHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //异步线程
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //异步线程
                if(response.isSuccessful()){
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the whole body into memory and closes it, which also
                        // releases the connection.
                        String resStr = body.string();
                        Log.i(TAG, "onResponse " + resStr);
                        try {
                            // When this returns false, or when a JSONException is thrown, no
                            // callback is made.
                            if(dataParser.parseResponse(resStr)){
                                // The instanceof checks pick the notify overload; the unchecked
                                // casts rely on the parser and the callback sharing the same T.
                                if(dataParser instanceof  IDataParser<?>
                                        && cb instanceof ILoadDataCallback<?>){
                                    notifyOnLoad((ILoadDataCallback<T>)cb,
                                            ((IDataParser<T>)dataParser).asData());
                                } else if(dataParser instanceof IDataListParser<?>
                                        && cb instanceof ILoadDataListCallback<?>) {
                                    notifyOnLoad((ILoadDataListCallback<T>)cb,
                                            ((IDataListParser<T>)dataParser).asList());
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                } else {
                    // Closing the response releases its connection when the body is not read.
                    response.close();
                }
            }
        });
    }
}
