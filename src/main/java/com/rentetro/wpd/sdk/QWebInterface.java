/*
 * Bridges JavaScript running in a WebView to an SDK command handler, and wraps every reply as a
 * JSON string carrying cmd, id, errCode and errMsg. BaseWebInterface is the object the page calls.
 * Each call checks that the object is not destroyed, that the WebView is still reachable, and that
 * onLoadUrl has marked the token valid; it then hands the call to a JsFunction. JsFunctionImpl
 * starts AdHolder's async init in its constructor and stores the Handler that arrives with init
 * message 101; every command is then passed straight to that Handler as message 150. Asynchronous
 * results come back through InnerCallBack and are handed to onAsynCmdCallBack, which calls the
 * page's success or fail function by name. Commands answer CODE_NOT_INIT until init succeeds, and
 * a token error until onLoadUrl has accepted the page URL.
 */
package com.rentetro.wpd.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.rentetro.wpd.ad.TypedParams;
import com.rentetro.wpd.ad.AdHolder;
import com.rentetro.wpd.adapter.MixLog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 定义
 * js应用侧和sdk宿主前端交互的接口
 */
public class QWebInterface {

    /**
     * Tag shared by every MixLog call in this class, including the nested classes.
     */
    public final static String LOG_TAG="RenteTroWebFunction";

    /**
     * Keys of every response built here; cmd and id echo the request so the page can match a reply
     * to the call it made.
     */
    public static final String KEY_CMD="cmd";
    public static final String KEY_ID="id";
    public static final String KEY_RESULT ="result";
    public static final String KEY_ERROR_CODE="errCode";
    public static final String KEY_ERROR_MSG="errMsg";

    public static final int CODE_HTTP_OK=200;//用于交互
    public static final int CODE_CREATED=201;//用于交互

    /**
     * The only errCode that checkToken accepts as a passed check; any other value, or a missing
     * key, counts as failure.
     */
    public static final int CODE_SUCCESS=0;//用于交互
    /**
     * Returned by JsFunctionImpl while callbackHandler is null, which is both before init
     * completes and after destroy.
     */
    public static final int CODE_NOT_INIT=1000;//用于交互
    public static final int CODE_EXCEPTION=1001;//用于交互
    public static final int CODE_INNER_ERROR=1002;//用于交互
    public static final int CODE_CMD_INTERFACE_NOT_MATCH=1003;//用于交互
    public static final int CODE_TOKEN_ERROR=2001;//用于交互
    public static final int CODE_CMD_UNDEFINE =2002;//用于交互
    public static final int CODE_PARAM_ERROR=2003;//用于交互
    public static final int CODE_PERMISSION_ERROR=2004;//用于交互
    public static final int CODE_APK_NOT_EXIST=2005;//用于交互
    public static final int CODE_APK_STATE_ERROR=2006;//用于交互

    /**
     * Same shape as buildResponse with a fixed code, so cmd 7 and id "a" give
     * {"cmd":7,"id":"a","errCode":2002,"errMsg":"unknown cmd"}; it returns null only if building
     * the JSON throws.
     */
    public static String unknownCmdResponse(int cmd,String id){
        try {
            JSONObject jResponse=new JSONObject();
            jResponse.put(KEY_CMD,cmd);
            jResponse.put(KEY_ID,id);
            jResponse.put(KEY_ERROR_CODE,CODE_CMD_UNDEFINE);
            jResponse.put(KEY_ERROR_MSG,"unknown cmd");
            return jResponse.toString();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * A null return reaches the page unchanged as the command's result. A null id or errMsg drops
     * that key, because org.json's put with a null value removes the mapping.
     */
    public static String buildResponse(int cmd,String id,int errCode,String errMsg){
        try {
            JSONObject jResponse=new JSONObject();
            jResponse.put(KEY_CMD,cmd);
            jResponse.put(KEY_ID,id);
            jResponse.put(KEY_ERROR_CODE,errCode);
            jResponse.put(KEY_ERROR_MSG,errMsg);
            return jResponse.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * result is stored as a string value, so a JSON result appears in the reply as a quoted string
     * rather than as a nested object.
     */
    public static String buildResponseWithResult(int cmd,String id,int errCode,String errMsg,String result){
        try {
            JSONObject jResponse=new JSONObject();
            jResponse.put(KEY_CMD,cmd);
            jResponse.put(KEY_ID,id);
            jResponse.put(KEY_ERROR_CODE,errCode);
            jResponse.put(KEY_ERROR_MSG,errMsg);
            jResponse.put(KEY_RESULT,result);
            return jResponse.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * errMsg is often an exception message, which may be null, and then the errMsg key is left out
     * of the reply.
     */
    public static String buildErrorResponse(int cmd,String id,String errMsg){
        return buildResponse(cmd,id,CODE_EXCEPTION,errMsg);
    }

    public static String buildTokenErrorResponse(int cmd,String id){
        return buildResponse(cmd,id,CODE_TOKEN_ERROR,"token invalid");
    }

    /**
     * Returns null when either argument is empty. Backslashes are doubled before quotes are
     * escaped, so the backslashes added for quotes are not doubled again: code a'b\c becomes
     * javascript:fn('a\'b\\c').
     */
    public static String buildJavascriptCall(String functionName,String code) {
        if(TextUtils.isEmpty(functionName)||TextUtils.isEmpty(code)){
            return null;
        }
        //转义，避免内容破坏js字符串
        String escaped = code.replace("\\", "\\\\").replace("'", "\\'");
        String sb = "javascript:" +
                functionName +
                "('" +
                escaped +
                "')";
        return sb;
    }

    public static String buildSuccessResponse(int cmd,String id){
        try {
            JSONObject jResponse=new JSONObject();
            jResponse.put(KEY_CMD,cmd);
            jResponse.put(KEY_ID,id);
            jResponse.put(KEY_ERROR_CODE,CODE_SUCCESS);
            jResponse.put(KEY_ERROR_MSG,"success");
            return jResponse.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Parses result as a JSON object and overwrites any cmd or id keys already in it, so '{"v":1}'
     * with cmd 5 and id "x" gives {"v":1,"cmd":5,"id":"x"}. If result is null or is not a JSON
     * object, the constructor throws and the method returns null.
     */
    public static String withCmdAndId(int cmd,String id,String result){
        try {
            JSONObject jResult=new JSONObject(result);
            jResult.put(KEY_CMD,cmd);
            jResult.put(KEY_ID,id);
            return jResult.toString();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Holds no state of its own beyond the two handlers, so callbackHandler being non-null is the
     * sole marker of "initialized and not yet destroyed".
     */
    public static class JsFunctionImpl implements JsFunction {
        public Handler callbackHandler;//sdk管理和webview侧的调用回调
        public Handler mainHandler;//主线程，接收sdk的状态回调

        public JsFunctionImpl(Context context) {
            // Bound to the main looper, so AdHolder's status messages are handled on the main
            // thread whatever thread the init runs on.
            mainHandler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handleCallBackMessage(msg);
                }
            };
            // Init is only started here; its outcome arrives later as message 101 on mainHandler,
            // and until then every command gets a CODE_NOT_INIT reply.
            AdHolder.getInstance().asyncInit(context, 50, null, mainHandler);
        }


        /**
         * Message 4 is delivered by calling handleMessage directly rather than through the queue,
         * so the handler sees the reason before the references are dropped. If init has not
         * completed, nothing is sent and both handlers are kept.
         */
        @Override
        public void destroy(String reason) {
            if (null != callbackHandler) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = reason;
                callbackHandler.handleMessage(msg);
                callbackHandler = null;
                mainHandler = null;
            }
        }

        @Override
        public String onSyncCmd(int cmd, String id, String param) {
            if (null == callbackHandler) {
                /**
                 * 已销毁，返回错误
                 */
                return buildResponse(cmd, id, CODE_NOT_INIT,"had destroyed");
            }
            return sendCmd(cmd, id, param, null);
        }

        @Override
        public String onAsynCmd(int cmd, String id, String param, AsynCallBack callBack) {
            if (null == callbackHandler) {
                /**
                 * 已销毁，返回错误
                 */
                return buildResponse(cmd, id, CODE_NOT_INIT,"had destroyed");
            }
            // A null callBack sends a null callback to the handler; otherwise the callback is
            // wrapped so the handler receives a Handler.Callback that remembers this cmd and id.
            return sendCmd(cmd, id, param, null != callBack ? new InnerCallBack(cmd, id, callBack) : null);
        }

        @Override
        public boolean checkToken(String url) {
            if (null == callbackHandler) {
                MixLog.debug(LOG_TAG,"checkToken(), init not success");
                return false;
            }
            if (!TextUtils.isEmpty(url)) {
                //201: 校验url的指令
                String response=sendCmd(201,"",url,null);
                MixLog.debug(LOG_TAG,"checkToken() result="+response);
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jResponse=new JSONObject(response);
                        if(jResponse.optInt(KEY_ERROR_CODE,-1)==0){
                            return true;
                        }
                    } catch (Throwable e) {
                        MixLog.error(LOG_TAG, "checkToken() catch " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                return false;
            } else {
                MixLog.debug(LOG_TAG,"checkToken(), url is empty");
            }
            return false;
        }

        /**
         * handleMessage runs on the caller's thread, not through the Looper, so the handler must
         * put its reply into dataMsg.obj before returning. A reply that is not a String becomes a
         * CODE_EXCEPTION response, and a String that is not a JSON object makes withCmdAndId
         * return null.
         */
        public String sendCmd(int cmd, String id, String param, Handler.Callback callback) {
            String result;
            try {
                Object msgObj=buildCmdParams(param,callback).toMap();
                Message dataMsg=new Message();
                dataMsg.what=150;
                dataMsg.obj=msgObj;
                dataMsg.arg1=cmd;
                MixLog.debug(LOG_TAG,"sendCmd(), begin. cmd="+cmd+",id="+id+",param="+param);
                callbackHandler.handleMessage(dataMsg);
                // Re-reads obj because the handler replaces the parameter map with its reply in
                // the same Message.
                msgObj=dataMsg.obj;
                if(msgObj instanceof String){
                    result=withCmdAndId(cmd,id,(String)msgObj);
                }else{
                    result = buildErrorResponse(cmd, id, "return null");
                }
                MixLog.debug(LOG_TAG,"sendCmd() back, result="+result);
            } catch (Throwable e) {
                MixLog.error(LOG_TAG,"sendCmd() catch "+e.getMessage());
                e.printStackTrace();
                result = buildErrorResponse(cmd, id, e.getMessage());
            }
            return result;
        }

        /**
         * Packs param under key 621 and the callback, which may be null, under key 622. The
         * handler reads these keys back, so both sides must use the same numbers.
         */
        public TypedParams.ParamWriter buildCmdParams(String param,Handler.Callback callback){
            TypedParams.ParamWriter builder = TypedParams.newWriter();
            builder.putObject(621,param);
            builder.putObject(622,callback);
            return builder;
        }

        /**
         * Delivers one asynchronous result. After the first message it clears its fields, so any
         * later message finds callbackRef null and returns false.
         */
        public class InnerCallBack implements Handler.Callback {
            public int cmd;
            public String id;
            public WeakReference<AsynCallBack> callbackRef;
            private AsynCallBack heldCallBack;//保持回调存活，直到结果返回

            public InnerCallBack(int cmd, String id, AsynCallBack asynCallBack) {
                this.cmd = cmd;
                this.id = id;
                this.callbackRef = new WeakReference<AsynCallBack>(asynCallBack);
                // The strong reference keeps the anonymous callback from BaseWebInterface alive,
                // so the weak reference cannot be cleared while this object is reachable.
                this.heldCallBack = asynCallBack;
            }

            @Override
            public boolean handleMessage(Message msg) {
                boolean bSucc = false;
                try {
                    if (null == callbackRef) {
                        MixLog.debug(LOG_TAG, "InnerCallBack.handleMessage(),mCallBack is null");
                        return false;
                    }
                    AsynCallBack mCallBack = callbackRef.get();
                    if (null == mCallBack) {
                        MixLog.debug(LOG_TAG, "InnerCallBack.handleMessage(),mCallBack is null");
                        return false;
                    }
                    String result=null;
                    if(msg.obj instanceof String){
                        result=(String)msg.obj;
                    }
                    // arg1 greater than 0 means success; 0 or a negative value goes to onFail.
                    // result stays null when obj is not a String.
                    bSucc=msg.arg1>0?true:false;
                    MixLog.debug(LOG_TAG, "InnerCallBack.handleMessage(),cmd=" + cmd + ",id="+id +",success="+ bSucc + ",result=" + result);
                    if (bSucc) {
                        mCallBack.onSuccess(this.cmd, this.id, result);
                    } else {
                        mCallBack.onFail(this.cmd, this.id, result);
                    }
                    // Clearing happens only after a normal return from onSuccess or onFail; if
                    // either throws, the catch returns false and the fields are left set.
                    this.callbackRef.clear();
                    this.callbackRef = null;
                    this.heldCallBack = null;
                    this.cmd = 0;
                    this.id = null;
                    return true;
                } catch (Throwable e) {
                    MixLog.error(LOG_TAG, "InnerCallBack.handleMessage() catch " + e.getMessage());
                    e.printStackTrace();
                    return false;
                }
            }
        }
        /**
         * 处理状态回调结果
         *
         * @param msg 消息内容
         */
        public void handleCallBackMessage(Message msg) {
            // Only message 101 is acted on. arg1 of 0 stores the Handler under key 521 as
            // callbackHandler; any other arg1 leaves it null, so commands keep answering
            // CODE_NOT_INIT.
            switch (msg.what) {
                case 101:
                    MixLog.debug(LOG_TAG, "handleCallBackMessage() msg=" + msg);
                    if (msg.arg1 == 0) {
                        callbackHandler = (Handler) TypedParams.fromObject(msg.obj)
                                .getObject(521);
                    }
                    break;
                default:
                    MixLog.debug(LOG_TAG, "handleCallBackMessage() other msg=" + msg);
                    break;
            }
        }
    }

    public static class BaseWebInterface implements WebInterfaceFunction {
        public JsFunction jsFunction;
        public WeakReference<WebView> webViewRef = null;
        /**
         * Starts true and becomes false only at the end of the constructor; destroy sets it back
         * to true for good.
         */
        public boolean destroyed = true;
        /**
         * Set only by onLoadUrl; while it is false, both command methods return a token error
         * without reaching jsFunction.
         */
        public boolean tokenValid=false;

        public BaseWebInterface(WebView webView){
            this.webViewRef=new WeakReference<WebView>(webView);
            // createJsFunction is called from the constructor, so a subclass override runs before
            // that subclass's own fields are initialized.
            this.jsFunction=createJsFunction(webView.getContext());
            this.destroyed=false;
        }

        /**
         * 可由子类覆盖，创建当前sdk接口能力
         * @param context 上下文
         * @return 接口能力
         */
        public JsFunction createJsFunction(Context context){
            return new JsFunctionImpl(context);
        }

        /**
         * Checks the token again on every load and returns the new state. onTokenChanged fires
         * only on a change: false then true calls it with true, while two loads that both pass
         * call it once.
         */
        @Override
        public boolean onLoadUrl(String urlInfo){
            String textInfo = "onLoadUrl(), url=" + urlInfo;
            MixLog.debug(LOG_TAG,textInfo);
            if (destroyed) {
                textInfo = "onLoadUrl() but destroyed";
            } else {
                WebView webView =null;
                if(null!=webViewRef){
                    webView=webViewRef.get();
                }
                if(null!=webView){
                    //webviewRef可用，继续执行
                    boolean lastValue=tokenValid;
                    tokenValid = jsFunction.checkToken(urlInfo);
                    if(lastValue!=tokenValid){
                        onTokenChanged(tokenValid);
                    }
                    MixLog.debug(LOG_TAG,"onLoadUrl(), checkToken " + (tokenValid?"ok":"fail") + ",url=" + urlInfo);
                    return tokenValid;
                }
                textInfo = "onLoadUrl() but webview is destroyed";
            }
            MixLog.debug(LOG_TAG,textInfo);
            return false;
        }

        /**
         * Hook for subclasses. It runs on the thread that called onLoadUrl, right after tokenValid
         * is updated.
         */
        public void onTokenChanged(boolean newValue){
            //默认什么都不做
        }

        /**
         * The destroyed flag makes repeat calls do nothing. The reason argument is not passed on;
         * jsFunction always receives "call destroy".
         */
        @Override
        public void destroy(String reason){
            MixLog.debug(LOG_TAG,"destroy()");
            if(!destroyed){
                destroyed=true;
                tokenValid=false;
                if(null!=jsFunction){
                    jsFunction.destroy("call destroy");
                    jsFunction = null;
                }
                if(null!=webViewRef){
                    webViewRef.clear();
                    webViewRef=null;
                }
            }
        }

        /**
         * A fixed number the page can read to find out which bridge protocol it is talking to.
         */
        @JavascriptInterface
        public int getInterfaceVersion() {
            //此接口通信版本
            return 103004;
        }

        @JavascriptInterface
        public String getProvider(){
            return "RenteTro";
        }

        /**
         * Returns null, not JSON, when the object is destroyed or the WebView has been collected.
         * A page that sees null therefore cannot tell these cases apart from a JSON-building
         * failure.
         */
        @JavascriptInterface
        public String onSyncCmd(int cmd, String id, String param) {
            MixLog.debug(LOG_TAG,"onSyncCmd(),cmd="+cmd+",id="+id+",param="+param);
            if (destroyed) {
                MixLog.debug(LOG_TAG,"onSyncCmd(),but destroyed");
                return null;
            }
            WebView webView =null;
            if(null!=webViewRef){
                webView=webViewRef.get();
            }
            if(null!=webView){
                //webviewRef可用，继续执行
            }else{
                MixLog.debug(LOG_TAG,"onSyncCmd(),but webview destroyed");
                return null;
            }
            if(tokenValid){
                //校验URL通过，直接调用JsFunction接口
                String result=jsFunction.onSyncCmd(cmd,id,param);
                MixLog.debug(LOG_TAG,"onSyncCmd(), return:"+result);
                return result;
            }else {
                MixLog.debug(LOG_TAG,"onSyncCmd(),but token error");
                return buildTokenErrorResponse(cmd,id);
            }
        }

        /**
         * The return value is the immediate reply from sendCmd. The final result arrives later
         * through successFun or failFun, which are captured by the anonymous callback that
         * InnerCallBack holds strongly.
         */
        @JavascriptInterface
        public String onAsynCmd(final int cmd, final String id, String param, final String successFun, final String failFun) {
            MixLog.debug(LOG_TAG,"onAsynCmd(),cmd="+cmd+",id="+id+",param="+param+",successFun="+successFun+",failFun="+failFun);
            if (destroyed) {
                MixLog.debug(LOG_TAG,"onAsynCmd(),but destroyed");
                return null;
            }
            WebView webView =null;
            if(null!=webViewRef){
                webView=webViewRef.get();
            }
            if(null!=webView){
                //webviewRef可用，继续执行
            }else{
                MixLog.debug(LOG_TAG,"onAsynCmd(),but webview destroyed");
                return null;
            }
            if(tokenValid) {
                //校验URL通过
                String result=jsFunction.onAsynCmd(cmd, id, param, new AsynCallBack() {
                    @Override
                    public void onSuccess(int cmd, String id, String result) {
                        onAsynCmdCallBack(true,cmd,id,result,successFun,failFun);
                    }

                    @Override
                    public void onFail(int cmd, String id, String result) {
                        onAsynCmdCallBack(false,cmd,id,result,successFun,failFun);
                    }
                });
                MixLog.debug(LOG_TAG,"onAsynCmd(),result:"+result);
                return result;
            }else{
                MixLog.debug(LOG_TAG,"onAsynCmd(),but token error");
                return buildTokenErrorResponse(cmd,id);
            }
        }

        /**
         * Drops the result, logging only, if the bridge was destroyed or the WebView was collected
         * after the command was sent. Otherwise it passes the result, merged with cmd and id by
         * withCmdAndId and escaped as a single-quoted string, to the chosen page function.
         */
        public void onAsynCmdCallBack(boolean success,int cmd,String id, String result, String successFun, String failFun){
            MixLog.debug(LOG_TAG,"onAsynCmdCallBack(),success="+success+",cmd="+cmd+",id="+id+",result="+result+",successFun="+successFun+",failFun="+failFun);
            if (destroyed || null==webViewRef) {
                MixLog.debug(LOG_TAG,"onAsynCmdCallBack() but destroyed");
                return;
            }
            WebView webView =webViewRef.get();
            if(null==webView){
                MixLog.debug(LOG_TAG,"onAsynCmdCallBack() but webview destroyed");
                return;
            }
            try {
                String jsCall = buildJavascriptCall(success ? successFun : failFun, withCmdAndId(cmd,id,result));
                webView.evaluateJavascript(jsCall, null);
                MixLog.debug(LOG_TAG,"onAsynCmdCallBack() js="+jsCall);
            } catch (Throwable e) {
                MixLog.error(LOG_TAG,"onAsynCmdCallBack() catch "+e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * 创建sdk内部需要的接口
     * @param context 上下文
     * @return sdk接口
     */
    public static final JsFunction createInterface(Context context){
        // Each call starts a separate AdHolder init and returns an object that only works once
        // that init reports success.
        return new JsFunctionImpl(context);
    }

    /**
     * 销毁sdk内部接口
     * @param jsFunction sdk接口
     */
    public static final void destroyInterface(JsFunction jsFunction){
        // Accepts null and then does nothing; otherwise the reason passed on is always
        // "user_option".
        if(null!=jsFunction){
            jsFunction.destroy("user_option");
        }
    }

    /**
     * sdk内部的API回调接口
     */
    public interface AsynCallBack {
        /**
         * result may be null when the handler's message carried something other than a String.
         */
        void onSuccess(int cmd, String id, String result);

        void onFail(int cmd, String id,String result);
    }

    /**
     * sdk内部JS交互的API
     * sdk实现此对象，向应用侧提供能力
     */
    public interface JsFunction {
        /**
         * 销毁方法
         * @param reason 原因字串
         */
        void destroy(String reason);
        /**
         * 接收同步方法调用
         * @param cmd 指令
         * @param id 当前消息id
         * @param param 参数内容
         * @return 结果,json格式
         */
        String onSyncCmd(int cmd, String id, String param);

        /**
         * 接收异步方法调用
         * @param cmd 指令
         * @param id 当前消息id
         * @param param 参数内容
         * @param callBack 异步结果回调
         * @return 结果,json格式
         */
        String onAsynCmd(int cmd, String id, String param, AsynCallBack callBack);

        /**
         * token是否有效
         * @param url 需要校验的url
         * @return true，token有效，可向webView注册js接口
         */
        boolean checkToken(String url);

    }

    /**
     * Lifecycle of the page side of the bridge: onLoadUrl decides per URL whether commands are
     * allowed, and destroy ends them for good.
     */
    public interface WebInterfaceFunction {
        /**
         * 销毁方法
         * @param reason 销毁原因
         */
        void destroy(String reason);
        /**
         * 网页加载URL时，初始化方法
         * @param urlInfo 加载的url
         * @return true，token有效，可向webView注册js接口
         */
        boolean onLoadUrl(String urlInfo);

    }
}
