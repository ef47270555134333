/*
 * Checks a server for a newer APK of the host app, downloads it and opens the system installer,
 * with all network and file work on one background HandlerThread. getInstance and init set up the
 * shared state: application context, config, static crypto keys, a worker handler and a
 * main-thread handler. checkUpdate, downloadUpdate and installUpdate only post messages, which
 * UpdateHandler hands to doUpdateCheck, downloadApk or installApk in posting order. doUpdateCheck
 * calls requestUpdateInfo, which posts a signed, AES-encrypted JSON description of app and device
 * and decrypts the reply into an UpdateInfo. Results reach callers on the main thread, and files
 * named from the URL hashCode tie download, lookup and install together.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import com.update.sdk.DeviceInfoProvider;
import com.update.sdk.UpdateConfig;
import com.update.sdk.crypto.CryptoKeys;
import com.update.sdk.crypto.CryptoUtils;
import com.update.sdk.log.UpdateLog;
import com.update.sdk.provider.FileProviderHelper;
import zoo.widget.util.WidgetUtilsKt;

/**
 * App update Manager，负责检查更新、下载更新和安装更新
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";

    /**
     * Message codes handled by UpdateHandler. Each public request method posts one of them, so the
     * work runs on workThread one message at a time, in the order posted.
     */
    private static final int MSG_CHECK_UPDATE = 1001;
    private static final int MSG_DOWNLOAD_APK = 1002;
    private static final int MSG_INSTALL_APK = 1003;

    /**
     * Shared singleton created lazily by getInstance. It is never reset to null, so destroy
     * followed by getInstance reuses the same object and runs init again.
     */
    public static UpdateManager instance = null;
    /**
     * Installed version code of the host package, read once in init. It stays 0 if the package
     * lookup fails. requestUpdateInfo sends it and doUpdateCheck compares the server's vercode
     * against it.
     */
    public int versionCode = 0;

    /**
     * Background thread and its handler for all network and file work. init creates them only
     * while context is still null, so repeated init calls keep a single thread.
     */
    public HandlerThread workThread = null;
    public UpdateHandler workHandler = null;
    /**
     * Handler on the main looper that delivers callbacks. destroy sets it to null, and the
     * runnable in sendDownloadResult checks it again, so download results that arrive after
     * destroy are dropped.
     */
    public Handler mainHandler = null;
    /**
     * Application context. It also acts as the initialised flag: init skips thread creation while
     * it is set, destroy clears it, and UpdateHandler ignores messages while it is null.
     */
    public Context context = null;
    /**
     * Supplies the update URL, app id, channel, key strings, download directory and file provider
     * authority. It is replaced on every successful init call.
     */
    public UpdateConfig config = null;

    /**
     * 获取UpdateManager 单例
     *
     * @return UpdateManager实例，初始化失败时返回null
     */
    public static UpdateManager getInstance(Context context,
                                            UpdateConfig config) {
        // Double-checked locking guards only the creation of the object. init runs on every call,
        // so each call re-applies the given config and keys, but a second call does not start
        // another worker thread.
        try {
            if (instance == null) {
                synchronized (UpdateManager.class) {
                    if (instance == null) {
                        instance = new UpdateManager();
                    }
                }
            }

            // If init returns false (null context or config, or an exception), this method returns
            // null even though the singleton object already exists.
            if (instance.init(context, config)) {
                return instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 执行更新检查
     *
     * @param callback 回调接口
     * @return true，提交成功；false，提交失败
     */
    public boolean checkUpdate(UpdateCallback callback) {
        // Only enqueues the request. The check runs later in doUpdateCheck and the answer arrives
        // through the callback on the main thread. Returns false before init, or when the message
        // cannot be queued, for example after the worker looper has quit.
        if (UpdateLog.debug) {
            UpdateLog.log(TAG, "checkUpdate(),callback=" + callback, 1);
        }

        return workHandler != null
                && workHandler.sendMessage(workHandler.obtainMessage(
                MSG_CHECK_UPDATE, callback));
    }

    /**
     * 资源释放
     */
    public void destroy() {
        if (UpdateLog.debug) {
            UpdateLog.log(TAG, "destroy()", 1);
        }

        try {
            // The context check makes a second destroy call do nothing.
            if (context != null) {
                context = null;
                config = null;
                // Pending check, download and install messages are dropped before the looper
                // quits. workHandler itself stays set, so later posts go to a looper that has quit
                // and return false until init builds a new thread.
                workHandler.removeCallbacksAndMessages(null);
                mainHandler = null;
                if (workThread != null) {
                    // quit stops the looper after the current message. A download already running
                    // inside downloadApk is not interrupted by this call.
                    workThread.quit();
                    workThread = null;
                }

            }
        } catch (Throwable e) {
            if (UpdateLog.debug) {
                UpdateLog.log(TAG, "destroy() catch " + e.getMessage(), 0);
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载应用
     *
     * @param info     信息对
     * @param callback 回调接口
     * @return true，提交成功；false，提交失败
     */
    public boolean downloadUpdate(DownloadInfo info, DownloadCallback callback) {
        if (UpdateLog.debug) {
            UpdateLog.log(TAG, "downloadUpdate(), info=" + info + ",callback="
                    + callback, 1);
        }

        // The callback travels inside info.userData because a Message carries only one object.
        // downloadApk later overwrites userData with the saved APK path, which installUpdate
        // relies on.
        if (workHandler != null && info != null) {
            info.userData = callback;
            return workHandler.sendMessage(workHandler.obtainMessage(
                    MSG_DOWNLOAD_APK, info));
        }

        return false;
    }

    /**
     * 安装应用
     *
     * @param info 信息对
     * @return true，提交成功； false，提交失败
     */
    public boolean installUpdate(DownloadInfo info) {
        if (UpdateLog.debug) {
            UpdateLog.log(TAG, "installUpdate(), info=" + info, 1);
        }

        // The install step reads info.userData. A String is taken as the APK path, as a successful
        // downloadApk leaves it; anything else falls back to the default hash name in the download
        // directory.
        return workHandler != null && info != null
                && workHandler.sendMessage(workHandler.obtainMessage(
                MSG_INSTALL_APK, info));
    }

    /**
     * 初始化
     *
     * @param context Application Context
     * @param config  参数配置
     * @return true，配置成功；false，配置失败
     */
    public final boolean init(Context context, UpdateConfig config) {
        // Returns true when this call created the worker thread, or when the manager was already
        // initialised. A null context or config returns false without touching any state.
        boolean ret = false;

        try {
            if (context != null && config != null) {
                this.config = config;
                if (this.config != null) {
                    // Debug logging is switched on here. A later init with debug false leaves it
                    // on.
                    if (this.config.debug) {
                        UpdateLog.debug = true;
                    }
                    // The three key strings are copied into the static CryptoKeys only when all
                    // are non-empty. Otherwise CryptoKeys keeps what it held before, and
                    // requestUpdateInfo reads the keys from there, not from config.
                    boolean isKeysValueValid = true;

                    String keyA = this.config.appKey;
                    String keyB = this.config.appSecret;
                    String keyC = this.config.appIv;
                    if (TextUtils.isEmpty(keyA) || TextUtils.isEmpty(keyB)
                            || TextUtils.isEmpty(keyC)) {
                        isKeysValueValid = false;
                    }

                    if (isKeysValueValid) {
                        if (TextUtils.isEmpty(keyA) || TextUtils.isEmpty(keyB)
                                || TextUtils.isEmpty(keyC)) {
                            isKeysValueValid = false;
                        }
                    }

                    if (isKeysValueValid) {
                        CryptoKeys.appKey = keyA;
                        CryptoKeys.appSecret = keyB;
                        CryptoKeys.appIv = keyC;
                    }
                }

                // Already initialised: config and keys above were refreshed, but the context,
                // handlers and thread from the first call are kept.
                if (this.context != null) {
                    return true;
                }

                // The singleton holds the application context rather than the passed one, so a
                // passed Activity is not kept alive by this long-lived object.
                this.context = context.getApplicationContext();

                mainHandler = new Handler(context.getMainLooper());
                try {
                    // A failed lookup leaves versionCode at 0. A nonzero server vercode then
                    // differs from it, so doUpdateCheck can report an update.
                    versionCode = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionCode;
                } catch (Throwable e) {
                }

                // start must come before getLooper, which returns null for a thread that is not
                // alive yet.
                workThread = new HandlerThread("aum");
                workThread.start();
                workHandler = new UpdateHandler(workThread.getLooper());

                ret = true;
            }
        } catch (Throwable e) {
            if (UpdateLog.debug) {
                UpdateLog.log(TAG, "init() catch " + e.getMessage(), 0);
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Runs on workThread and turns each message into one task. All tasks share one looper, so a
     * check, a download and an install never overlap and run in the order they were posted.
     */
    public class UpdateHandler extends Handler {

        public UpdateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // destroy sets these to null. Messages still queued, or posted afterwards, are
                // dropped here without any callback.
                if (context == null || config == null) {
                    if (UpdateLog.debug) {
                        UpdateLog.log(TAG,
                                "handleMessage(), had destroyed or score config is null",
                                1);
                    }

                    return;
                }

                switch (msg.what) {
                    // A message whose obj is not an UpdateCallback is ignored, so
                    // checkUpdate(null) produces no work and no callback.
                    case MSG_CHECK_UPDATE: {
                        Object obj = msg.obj;

                        if (obj instanceof UpdateCallback) {
                            doUpdateCheck((UpdateCallback) obj);
                        }
                    }
                    break;
                    // A download runs only while info.userData still holds a DownloadCallback, as
                    // downloadUpdate set it. Otherwise the message is ignored and nothing is
                    // reported.
                    case MSG_DOWNLOAD_APK: {
                        Object obj = msg.obj;
                        if (obj instanceof DownloadInfo) {
                            DownloadInfo uInfo = (DownloadInfo) obj;
                            obj = uInfo.userData;
                            if (obj instanceof DownloadCallback) {
                                downloadApk(uInfo, (DownloadCallback) obj);
                            }
                        }
                    }
                    break;
                    case MSG_INSTALL_APK: {
                        try {
                            Object obj = msg.obj;
                            if (obj instanceof DownloadInfo) {
                                String filePath = null;

                                DownloadInfo uInfo = (DownloadInfo) obj;
                                obj = uInfo.userData;
                                if (obj instanceof String) {// 如果uInfo.userData为String，则认为是apk保存路径
                                    filePath = (String) obj;
                                } else {
                                    // 认为没有设置apk保存路径
                                    File dir = getDownloadDir();
                                    if (dir != null) {
                                        // url.hashCode() gives the same name that downloadApk and
                                        // findLocalApk use. It can be negative, giving a name such
                                        // as -123.apk. A null url throws into the catch below.
                                        String fileName = uInfo.url.hashCode()
                                                + ".apk";// 拼装默认的文件名
                                        filePath = new File(dir, fileName).getAbsolutePath();
                                    }
                                }

                                if (!TextUtils.isEmpty(filePath)) {
                                    File apkFile = new File(filePath);

                                    // A missing file is skipped silently, so the caller gets no
                                    // signal that nothing was installed.
                                    if (apkFile.exists() && apkFile.isFile()) {
                                        installApk(apkFile);
                                    }
                                } else {
                                    if (UpdateLog.debug) {
                                        UpdateLog.log(TAG,
                                                "MSG_INSTALL_APK. file path is null",
                                                1);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            if (UpdateLog.debug) {
                                UpdateLog.log(TAG,
                                        "handleMessage().MSG_INSTALL_APK catch "
                                                + e.getMessage(), 0);
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
                }
            } catch (Throwable e) {
                if (UpdateLog.debug) {
                    UpdateLog.log(TAG, "handleMessage() catch " + e.getMessage(), 0);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取更新检查结果信息
     *
     * @return true, 表示获取、解析成功; false, 表示获取、解析失败;
     */
    public boolean doUpdateCheck(final UpdateCallback callback) {
        // Runs on the worker thread. Every path ends in exactly one notifyCheckResult call; the
        // boolean return is only for direct callers.
        try {
            if (UpdateLog.debug) {
                UpdateLog.log(TAG, "doUpdateCheck start", 1);
            }

            String errInfo = null;

            // Only an available Wi-Fi or mobile connection counts. Any other connection type, such
            // as Ethernet, and any exception while reading connectivity are treated as offline.
            boolean ext = false;
            try {
                ConnectivityManager connMgr = (ConnectivityManager) this.context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isAvailable()) {
                        int type = info.getType();
                        if (type == ConnectivityManager.TYPE_WIFI
                                || type == ConnectivityManager.TYPE_MOBILE) {
                            ext = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
            if (!ext) {
                errInfo = "网络异常，请检查您的网络配置！";
                if (UpdateLog.debug) {
                    UpdateLog.log(TAG, "doUpdateCheck() not connect. delay", 1);
                }
            } else {
                String url = config.updateUrl;

                if (TextUtils.isEmpty(url)) {
                    errInfo = "服务器更新地址不可用！";
                    if (UpdateLog.debug) {
                        UpdateLog.log(TAG, "doUpdateCheck(). url is empty!", 1);
                    }
                } else {
                    if (UpdateLog.debug) {
                        UpdateLog.log(TAG, "doUpdateCheck(), url=" + url, 0);
                    }

                    // requestUpdateInfo throws on transport errors, on HTTP status 400 or higher,
                    // and on digest or CRC failures. These land in the outer catch and are
                    // reported with the generic exception message.
                    UpdateInfo updateInfo = requestUpdateInfo();
                    // A successful result with neither url nor id in data is the server's
                    // no-update reply. It is checked before the field match below because id is
                    // null there, and that match would otherwise report a failure.
                    if (updateInfo.result && updateInfo.url == null
                            && updateInfo.id == null) {
                        if (UpdateLog.debug) {
                            UpdateLog.log(TAG,
                                    "doUpdateCheck(), not need update! msg="
                                            + updateInfo.msg, 0);
                        }
                        notifyCheckResult(true, "成功", false, null, callback);
                        return true;
                    }

                    // The reply must name this app id and channel, type apk and a non-empty url. A
                    // null config.appId or config.channel throws and is reported as an exception.
                    if (config.appId.equals(updateInfo.id)
                            && config.channel.equals(updateInfo.channel)
                            && "apk".equals(updateInfo.type)
                            && !TextUtils.isEmpty(updateInfo.url)) {
                        // Any difference counts as an update, including a server vercode lower
                        // than the installed one. Equal codes report no update.
                        if (updateInfo.versionCode != versionCode) {
                            notifyCheckResult(true, "成功", true, updateInfo, callback);
                        } else {
                            notifyCheckResult(true, "成功", false, null, callback);
                        }
                        return true;
                    }

                    // Reached when result is false or the reply does not match this app, for
                    // example when the response was empty and updateInfo kept its defaults.
                    errInfo = "获取更新信息失败！";
                    if (UpdateLog.debug) {
                        UpdateLog.log(
                                TAG,
                                "doUpdateCheck(), download msg is abnormal! id = "
                                        + updateInfo.id + ", type = "
                                        + updateInfo.type + ", url = "
                                        + updateInfo.url, 1);
                    }
                }
            }

            notifyCheckResult(false, errInfo, false, null, callback);
        } catch (Throwable e) {
            if (UpdateLog.debug) {
                UpdateLog.log(TAG, "up(), catch " + e.getMessage(), 3);
                e.printStackTrace();
            }

            notifyCheckResult(false, "获取更新信息出现异常！", false, null, callback);
        }

        return false;
    }

    /**
     * 向服务器请求更新数据
     *
     * @return 更新信息
     * @throws Exception 请求、解析异常
     */
    public final UpdateInfo requestUpdateInfo() throws Exception {
        // The fields keep their defaults (result false, everything else null) when the response is
        // empty or its fields fail to parse. doUpdateCheck then reports a failed check.
        UpdateInfo updateInfo = new UpdateInfo();

        // Plain request JSON: app identity and installed version at the top level, device details
        // under device, and package details under mainapp.
        JSONObject jRoot = new JSONObject();
        jRoot.put("type", "apk");
        jRoot.put("id", config.appId);
        jRoot.put("vercode", versionCode);
        jRoot.put("channel", this.config.channel);

        DeviceInfo info = new DeviceInfo(this.context, this.config.deviceInfoProvider);
        JSONObject jDevice = new JSONObject();
        // imei falls back to oaid only when imei is null. An empty imei is sent as it is.
        jDevice.put("imei", (info.imei == null ? info.oaid : info.imei));
        jDevice.put("imsi", (info.imsi == null ? "" : info.imsi));
        jDevice.put("andid", (info.androidId == null ? "" : info.androidId));
        jDevice.put("oaid", (info.oaid == null ? "" : info.oaid));
        jDevice.put("sn", (info.serial == null ? "" : info.serial));
        jDevice.put("mac", (info.macAddress == null ? "" : info.macAddress));
        jDevice.put("sw", info.screenWidth);
        jDevice.put("sh", info.screenHeight);
        jDevice.put("dip", info.densityDpi);
        jDevice.put("density", info.density);
        jDevice.put("andvercode", info.sdkInt);
        jDevice.put("andvername", (info.osVersion == null ? "" : info.osVersion));
        jDevice.put("city", (info.city == null ? "" : info.city));
        // Location and the root flag are always sent as the same fixed values.
        jDevice.put("lat", 0.0);
        jDevice.put("lng", 0.0);
        jDevice.put("ua", (info.userAgent == null ? "" : info.userAgent));
        jDevice.put("ip", (info.ip == null ? "" : info.ip));
        jDevice.put("brand", (info.brand == null ? "" : info.brand));
        jDevice.put("model", (info.model == null ? "" : info.model));
        jDevice.put("board", (info.board == null ? "" : info.board));
        jDevice.put("net", info.networkType);
        jDevice.put("carrier", (info.carrier == null ? "" : info.carrier));
        jDevice.put("bdid", (info.bdid == null ? "" : info.bdid));
        jDevice.put("isroot", false);

        jRoot.put("device", jDevice);

        AppInfo appInfo = new AppInfo(this.context, this.config.channel);
        JSONObject jAppInfo = new JSONObject();
        jAppInfo.put("appname", (appInfo.appName == null ? "" : appInfo.appName));
        jAppInfo.put("apppkg", (appInfo.packageName == null ? "" : appInfo.packageName));
        jAppInfo.put("vercode", (appInfo.versionCode == null ? "" : appInfo.versionCode));
        jAppInfo.put("vername", (appInfo.versionName == null ? "" : appInfo.versionName));
        jAppInfo.put("channel", (appInfo.channel == null ? "" : appInfo.channel));
        jAppInfo.put("signature", (appInfo.signature == null ? "" : appInfo.signature));

        jRoot.put("mainapp", jAppInfo);

        String jRequestDdata = jRoot.toString();
        if (UpdateLog.debug) {
            UpdateLog.log(TAG, "requestUpdateInfo(), request=" + jRequestDdata, 0);
        }


        JSONObject jResponse = null;

        String url = config.updateUrl;

        // The keys come from the static CryptoKeys set in init. A key set rejected by init
        // therefore leaves any earlier keys in effect.
        String keyA = CryptoKeys.appKey;
        String keyB = CryptoKeys.appSecret;
        String keyC = CryptoKeys.appIv;

        // 1. post data encryption
        String requestData = null;
        // getBytes uses the platform default charset, which on Android is UTF-8. The same bytes
        // feed both the cipher and the CRC32 below.
        byte[] bRequestData = jRequestDdata.getBytes();
        byte[] bRequestEncData = null;
        String encrypt = null;

        // Encryption runs only when there is a request body and a non-empty appSecret. Otherwise
        // encrypt stays null, and StringBuilder.append writes it as the text null in the signed
        // string.
        if (bRequestData != null && keyB != null
                && (bRequestData.length != 0) && !(keyB.isEmpty())) {
            try {
                // AES cbc encryption
                IvParameterSpec ivSpec = null;
                // The IV comes from appIv through CryptoUtils.toIvBytes. AES/CBC accepts only a
                // 16-byte IV, so any other length makes init throw into the catch below.
                if (keyC != null && !keyC.isEmpty()) {
                    byte[] keyCBuff = CryptoUtils.toIvBytes(keyC);
                    ivSpec = new IvParameterSpec(keyCBuff);// 加密要求为16byte
                }

                // Key derivation: md5 of appKey followed by appSecret, then the second half of
                // that string's UTF-8 bytes. For a 32-character digest that is characters 16 to
                // 31, a 16-byte AES-128 key.
                String passEnc = CryptoUtils
                        .md5(keyA + keyB);
                if (passEnc != null) {
                    byte[] passEncBuff = passEnc.getBytes("utf-8");
                    SecretKeySpec skc = new SecretKeySpec(passEncBuff,
                            passEncBuff.length / 2, passEncBuff.length / 2,
                            "AES");

                    // PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes. For
                    // example, 100 bytes of JSON become 112, and 112 bytes become 128.
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    if (ivSpec != null) {
                        cipher.init(Cipher.ENCRYPT_MODE, skc, ivSpec);
                    } else {
                        cipher.init(Cipher.ENCRYPT_MODE, skc);
                    }
                    bRequestEncData = cipher.doFinal(bRequestData);
                }
            } catch (Throwable e) {

            }

            // Any cipher failure is swallowed above and leaves bRequestEncData null. The request
            // is then signed and sent without an encrypted payload.
            if (bRequestEncData != null) {
                String str64 = null;
                try {
                    // The ciphertext is Base64 encoded with flag 0 and then URL-encoded, because
                    // Base64 output can contain +, / and =.
                    byte[] byteData = WidgetUtilsKt.base64Encode(bRequestEncData, 0);
                    str64 = new String(byteData, "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }

                encrypt = URLEncoder
                        .encode(str64, "UTF-8");
            }

        }

        // 2. send post request
        long dRequestCrc32 = 0;
        // The CRC32 covers the plain JSON bytes, not the ciphertext, so the receiver can check the
        // payload after decrypting it.
        CRC32 oCRCHasher = new CRC32();
        oCRCHasher.update(bRequestData);
        dRequestCrc32 = oCRCHasher.getValue();

        String sRequestCrc32 = String.valueOf(dRequestCrc32);

        StringBuilder sb1 = new StringBuilder();
        sb1.append(keyA);

        if (TextUtils.isEmpty(sRequestCrc32)) {
            sRequestCrc32 = null;
        } else {
            sRequestCrc32 = sRequestCrc32.replaceAll("\\D", "");

            // 补齐或截取为10位
            int oldLen = sRequestCrc32.length();
            // CRC32 values range from 0 to 4294967295, at most 10 decimal digits, so the value is
            // left-padded with zeros to a fixed width. For example, 123456 becomes 0000123456, and
            // the receiver can split it out by position.
            int newLen = 10;
            int offset = Math.abs(oldLen - newLen);
            if (newLen >= oldLen) {
                for (int i = 0; i < offset; ++i) {
                    sRequestCrc32 = "0" + sRequestCrc32;
                }
            } else {
                sRequestCrc32 = sRequestCrc32.substring(0, 10);
            }
        }
        // Signed string layout: appKey, then the 10-digit CRC, then the URL-encoded ciphertext.
        sb1.append(sRequestCrc32);

        sb1.append(encrypt);

        byte[] aSignBytes = sb1.toString().getBytes();
        String signTail = null;
        try {
            // signTail, the Base64 form of that whole string, becomes the body. md51, its md5, is
            // woven into the body as a check value.
            byte[] byteData = WidgetUtilsKt.base64Encode(aSignBytes, 0);
            signTail = new String(byteData, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }

        String md51 = CryptoUtils.md5(signTail);

        // Both strings need at least 32 characters, because the interleaving below reads their
        // first 32.
        if (TextUtils.isEmpty(md51) || TextUtils.isEmpty(signTail)
                || md51.length() < 32 || signTail.length() < 32) {
            throw new Exception("unvalid input params");
        }

        StringBuilder sb = new StringBuilder();
        String md52 = signTail;

        // Body layout is four rounds of 8 characters of signTail followed by 8 of md51, then the
        // rest of signTail from index 32. A 40-character signTail s with digest m gives 72
        // characters: s0-8 m0-8 s8-16 m8-16 s16-24 m16-24 s24-32 m24-32 s32-40.
        for (int i = 0; i < 4; ++i) {

            int start = i * 8;
            int end = start + 8;
            sb.append(md52.substring(start, end));
            sb.append(md51.substring(start, end));
        }
        sb.append(md52.substring(32, md52.length()));

        // The interleaved string is URL-encoded once more and sent as raw body bytes, not as a
        // form field.
        byte[] aPostDatas = URLEncoder.encode(sb.toString(), "UTF-8")
                .getBytes("utf-8");

        InputStream istream = new ByteArrayInputStream(aPostDatas);

        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

        URL url1 = new URL(url);
        HttpURLConnection httpConn = null;
        OutputStream outstream = null;
        InputStream is = null;

        int nResultCode = 0;
        try {
            httpConn = (HttpURLConnection) url1.openConnection();

            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("connection", "keep-alive");
            // Timeouts are in milliseconds: one minute to connect and two minutes for each read.
            httpConn.setConnectTimeout(60000);
            httpConn.setReadTimeout(120000);

            httpConn.setRequestProperty("content-type",
                    "application/vnd.syncml+xml; charset=UTF-8");

            try {
                outstream = httpConn.getOutputStream();
                int buflen = 1024 * 10;
                byte[] buftmp = new byte[buflen];
                int len = 0;
                // Copies the prepared body in 10 KB chunks. Closing the stream in finally
                // completes the request body before the response code is read.
                while ((len = istream.read(buftmp)) != -1) {
                    outstream.write(buftmp, 0, len);
                }
            } catch (Exception e) {
                throw e;
            } finally {
                if (outstream != null) {
                    outstream.flush();
                    outstream.close();
                }
            }

            nResultCode = httpConn.getResponseCode();
            // Status 400 and above aborts with an exception. Any lower status is read as a reply.
            if (nResultCode >= 400) {
                throw new Exception("responseCode == " + nResultCode);
            }

            try {
                is = httpConn.getInputStream();

                int cnts = 1024 * 10;
                byte[] bufs = new byte[cnts];
                int ltmp = 0;
                // A read returning 0 waits 10 ms and tries again, a positive count is stored, and
                // only -1 ends the loop.
                while (true) {
                    ltmp = is.read(bufs);
                    if (ltmp > 0) {
                        out.write(bufs, 0, ltmp);
                    }
                    if (ltmp >= 0) {
                        if (ltmp == 0) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception exp) {
                            }
                        }
                        continue;
                    }
                    break;
                }

            } catch (Exception e) {
                throw e;
            } finally {
                if (is != null) {
                    is.close();
                    is = null;
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            // disconnect releases the connection in every case. Its own failures are ignored so
            // they cannot hide the original exception.
            if (httpConn != null) {
                try {
                    httpConn.disconnect();
                } catch (Throwable e) {
                }
            }
        }

        // An empty body leaves updateInfo at its defaults.
        if (out.size() > 0) {
            String responseData = out.toString("utf-8");

            jResponse = new JSONObject(responseData);

            // 2.1 response data decryption
            if (jResponse.has("data")) {
                // Only data is encrypted. result and msg are read from the outer JSON as plain
                // values.
                String data = jResponse.getString("data");
                if (data != null && data.length() > 0) {
                    if (data.length() > 0) {
                        keyB = CryptoKeys.appSecret;
                        keyC = CryptoKeys.appIv;
                        String dataDec = URLDecoder.decode(data, "UTF-8");
                        // At least 64 characters are needed, because the 32 digest characters are
                        // interleaved into the first 64.
                        if (TextUtils.isEmpty(dataDec) || dataDec.length() < 64) {
                            throw new Exception("unvalid input params");
                        }
                        StringBuilder sb1Dec = new StringBuilder();
                        StringBuilder sb2Dec = new StringBuilder();

                        // Splits the first 64 characters into eight 8-character blocks. Blocks 0,
                        // 2, 4 and 6 start the payload and blocks 1, 3, 5 and 7 form the digest,
                        // the same layout as the request body. Blocks P0 D0 P1 D1 P2 D2 P3 D3 plus
                        // tail T give payload P0P1P2P3T and digest D0D1D2D3.
                        for (int i = 0; i < 32 / 4; ++i) {
                            int start = i * 8;
                            int end = start + 8;
                            String tmp = dataDec.substring(start, end);
                            if (i % 2 == 0) {
                                sb2Dec.append(tmp);
                            } else {
                                sb1Dec.append(tmp);
                            }
                        }
                        sb2Dec.append(dataDec.substring(64,
                                dataDec.length()));
                        dataDec = sb2Dec.toString();
                        String md5Dec = CryptoUtils
                                .md5(dataDec);
                        String md5DataDec = sb1Dec.toString();

                        // The digest is compared without regard to case against md5 of the
                        // reassembled payload, so upper- and lower-case hex from the server both
                        // pass.
                        if (!md5Dec.equalsIgnoreCase(md5DataDec)) {
                            throw new Exception("md5 check failed");
                        }

                        // The checked payload is Base64 text. Decoded, it holds a 4-character
                        // prefix, a 10-digit CRC32, and the URL-encoded Base64 ciphertext, split
                        // by position below.
                        byte[] bData = WidgetUtilsKt.base64Decode(dataDec, 0);
                        dataDec = new String(bData);
                        // substring throws when the decoded text is shorter than 14 characters.
                        // The exception propagates to doUpdateCheck.
                        String[] splitStr = {dataDec.substring(0, 4),
                                dataDec.substring(4, 4 + 10),
                                dataDec.substring(4 + 10, dataDec.length())};

                        // dataDec is reused to hold the 4-character prefix, which takes the place
                        // of appKey in the response key derivation.
                        dataDec = splitStr[0];
                        String encData = splitStr[2];
                        String sResponseCrc32Dec = splitStr[1];
                        bData = null;
                        if (encData != null && keyB != null
                                && !encData.isEmpty() && !keyB.isEmpty()) {
                            byte[] bEncData = WidgetUtilsKt.base64Decode(
                                    URLDecoder.decode(encData, "UTF-8"), 0);
                            try {
                                // AES cbc decryption
                                IvParameterSpec ivSpec = null;
                                if (keyC != null && !keyC.isEmpty()) {
                                    byte[] keyCBuff = CryptoUtils
                                            .toIvBytes(keyC);
                                    ivSpec = new IvParameterSpec(keyCBuff);// 加密要求为16byte
                                }

                                // Response key: md5 of the prefix followed by appSecret, then the
                                // second half of its UTF-8 bytes. This is the request derivation
                                // with appKey swapped for the prefix.
                                String passEnc = CryptoUtils
                                        .md5(dataDec + keyB);
                                if (passEnc != null) {
                                    byte[] passEncBuff = passEnc
                                            .getBytes("utf-8");
                                    SecretKeySpec skc = new SecretKeySpec(
                                            passEncBuff, passEncBuff.length / 2,
                                            passEncBuff.length / 2, "AES");

                                    Cipher cipher = Cipher
                                            .getInstance("AES/CBC/PKCS5Padding");
                                    if (ivSpec != null) {

                                        cipher.init(Cipher.DECRYPT_MODE, skc,
                                                ivSpec);
                                    } else {
                                        cipher.init(Cipher.DECRYPT_MODE, skc);
                                    }
                                    bData = cipher.doFinal(bEncData);
                                }
                            } catch (Throwable e) {
                                bData = null;
                            }

                            if (bData == null) {
                                bData = null;
                            }

                        } else {
                            bData = null;
                        }

                        // The CRC32 of the plaintext must equal the 10-digit number from the
                        // payload. Long.parseLong accepts the zero padding, so 0000123456 parses
                        // to 123456.
                        long dResponseCrc32Dec = 0;
                        CRC32 oCRCHasherDec = new CRC32();
                        oCRCHasherDec.update(bData);
                        dResponseCrc32Dec = oCRCHasherDec.getValue();
                        if (dResponseCrc32Dec != Long
                                .parseLong(sResponseCrc32Dec)) {
                            throw new Exception("crc32 check failed");
                        }

                        // The decrypted bytes are decoded with the default charset and replace the
                        // encrypted data string.
                        requestData = new String(bData);
                    }

                    jResponse.put("data", requestData);
                } else {
                    // A null or empty data value is removed, so the parse below skips it.
                    jResponse.remove("data");
                }
            }

            if (UpdateLog.debug) {
                UpdateLog.log(TAG, "requestUpdateInfo(), response=" + jResponse,
                        0);
            }

            try {
                if (jResponse.has("result")) {
                    // Each field is read only if present. A type error in any field abandons the
                    // rest but keeps the fields already set.
                    updateInfo.result = jResponse.getBoolean("result");
                }
                if (jResponse.has("msg")) {
                    updateInfo.msg = jResponse.getString("msg");
                }

                if (jResponse.has("data")) {
                    String s = jResponse.getString("data");
                    if (s != null && s.length() > 0) {
                        // data holds a JSON object as a string, so it is parsed a second time.
                        JSONObject jData = new JSONObject(s);

                        if (jData.has("type")) {
                            updateInfo.type = jData.getString("type");
                        }
                        if (jData.has("id")) {
                            updateInfo.id = jData.getString("id");
                        }
                        if (jData.has("vercode")) {
                            updateInfo.versionCode = jData.getInt("vercode");
                        }
                        if (jData.has("vername")) {
                            updateInfo.versionName = jData.getString("vername");
                        }
                        if (jData.has("channel")) {
                            updateInfo.channel = jData.getString("channel");
                        }
                        if (jData.has("size")) {
                            updateInfo.size = jData.getLong("size");
                        }
                        if (jData.has("url")) {
                            updateInfo.url = jData.getString("url");
                        }
                        if (jData.has("desc")) {
                            updateInfo.desc = jData.getString("desc");
                        }
                        if (jData.has("md5")) {
                            updateInfo.md5 = jData.getString("md5");
                        }
                        if (jData.has("pollingtime")) {
                            jData.getLong("pollingtime");
                        }
                    }
                }
            } catch (Throwable e) {
            }
        } else {
            if (UpdateLog.debug) {
                UpdateLog.log(TAG, "requestUpdateInfo(), response is empty", 0);
            }
        }

        return updateInfo;
    }

    /**
     * 下载Apk文件
     *
     * @param info     信息对
     * @param callback 回调接口
     * @return true，下载成功；false，下载失败
     */
    public boolean downloadApk(DownloadInfo info,
                               final DownloadCallback callback) {
        // Runs on the worker thread and reports through sendDownloadResult once per path. On
        // success info.userData becomes the absolute APK path, which installUpdate later reads.
        boolean ret = false;
        String info2 = null;

        try {
            // A file already in the download directory under the URL's hash name is reused without
            // downloading, provided its md5 matches or no md5 is given.
            String savePath = findLocalApk(info.url, info.md5);
            if (!TextUtils.isEmpty(savePath)) {
                info.userData = savePath;

                ret = true;

                sendDownloadResult(ret, savePath, callback);

                return ret;
            }

            File downloadDir = getDownloadDir();

            if (downloadDir == null) {
                ret = false;
                info2 = "not set update download dir";

                sendDownloadResult(ret, info2, callback);
                return ret;
            }
            String tmpName = null;

            // Downloads land first in a private temp folder under getFilesDir, so a partial file
            // never appears in the download directory. Everything already in the temp folder is
            // deleted.
            File tmpPath = new File(context.getFilesDir().getAbsolutePath()
                    + File.separator + "apk_upd_tmp");
            if (!tmpPath.exists()) {
                tmpPath.mkdirs();
            } else {
                try {
                    if (tmpPath.isDirectory()) {
                        File delFiles[] = tmpPath.listFiles();
                        for (File bottomF : delFiles) {
                            WidgetUtilsKt.deleteFile(bottomF);
                        }
                    }
                } catch (Throwable e) {

                }
            }

            // Named from the URL hash like the final APK, for example -123.tmp. It is deleted if
            // present so the download starts from nothing.
            tmpName = info.url.hashCode() + ".tmp";

            File tmpFile = new File(tmpPath, tmpName);
            if (tmpFile.exists()) {
                WidgetUtilsKt.deleteFile(tmpFile);
            }

            // Blocks the worker thread until the transfer ends. Progress is passed through an
            // UpdateDownloadListener built from this manager and the callback.
            boolean isSuccess = WidgetUtilsKt.downloadFile(
                    info.url, null, tmpFile, null, false, info.size,
                    new UpdateDownloadListener(this, callback));

            if (isSuccess) {
                boolean checkPassed = true;
                // With no md5 from the server, the downloaded file is accepted without a check.
                if (!TextUtils.isEmpty(info.md5)) {
                    checkPassed = WidgetUtilsKt.checkMd5(
                            tmpFile, info.md5);
                }

                if (UpdateLog.debug) {
                    UpdateLog.log(TAG, "downLoadApk(),checkpassed=" + checkPassed, 0);
                }

                if (checkPassed) {
                    String fileName = null;

                    fileName = info.url.hashCode() + ".apk";// 拼装文件名
                    File apkFile = new File(downloadDir, fileName);
                    if (apkFile.exists()) {
                        WidgetUtilsKt.deleteFile(apkFile);// 存在则删除
                    }

                    if (UpdateLog.debug) {
                        UpdateLog.log(
                                TAG,
                                "downLoadApk(), update dex success! save path="
                                        + apkFile.getAbsolutePath(), 1);
                    }

                    // renameTo fails across file systems, for example from internal to external
                    // storage, so moveByCopy copies the bytes instead. The success result is sent
                    // before old files are removed.
                    if (tmpFile.renameTo(apkFile) || moveByCopy(tmpFile, apkFile)) {
                        ret = true;
                        info.userData = apkFile.getAbsolutePath();
                        sendDownloadResult(ret,
                                apkFile.getAbsolutePath(), callback);

                        try {
                            // Every other file in the download directory is deleted, so any
                            // unrelated file placed there is removed too.
                            File fsl[] = downloadDir.listFiles();// 清除旧的apk文件
                            if (fsl != null && fsl.length > 0) {
                                for (File fl : fsl) {
                                    if (!fl.getName().equals(apkFile.getName())) {
                                        WidgetUtilsKt.deleteFile(fl);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            if (UpdateLog.debug) {
                                UpdateLog.log(
                                        TAG,
                                        "downLoadApk(), remove old apk catch "
                                                + e.getMessage(), 2);
                                e.printStackTrace();
                            }
                        }

                        return ret;
                    } else {
                        ret = false;
                        info2 = "文件拷贝失败";
                    }
                } else {
                    ret = false;
                    info2 = "文件校验失败";
                    if (UpdateLog.debug) {
                        UpdateLog.log(TAG, "downLoadApk(), md5 check failed! ", 2);
                    }
                }
            } else {
                ret = false;
                info2 = "下载Apk文件失败";
                if (UpdateLog.debug) {
                    UpdateLog.log(TAG, "downLoadApk(), download file failed!", 2);
                }
            }
        } catch (Throwable e) {
            ret = false;
            info2 = "执行下载任务异常";

            if (UpdateLog.debug) {
                UpdateLog.log(
                        TAG,
                        "downLoadApk(), download file catch " + e.getMessage(),
                        3);
                e.printStackTrace();
            }
        }

        sendDownloadResult(ret, info2, callback);

        return ret;
    }

    /**
     * 安装应用
     *
     * @param userData apk文件
     * @return true，已启动安装界面；false，启动失败
     */
    public boolean installApk(File userData) {
        // Only launches the system installer. true means the activity was started, not that
        // installation succeeded.
        boolean bInvoked = false;

        if (UpdateLog.debug) {
            UpdateLog.log(TAG, "installApk(), apkFile=" + userData, 0);
        }

        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);

            installIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK is required because context is the application context, not an Activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            int nowSdkVersion = Build.VERSION.SDK_INT;

            // From API 24, an app targeting 24 or higher throws FileUriExposedException when it
            // passes a file URI to another app. So a content URI from FileProviderHelper is used,
            // with URI permission grants.
            if (targetSdkVersion >= 24 && nowSdkVersion >= 24) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                String strProviderAuthority = this.config.fileProviderAuthority;
                if (TextUtils.isEmpty(strProviderAuthority)) {
                    // The default authority is the package name plus .support.sdk.FileProvider. It
                    // has to match a provider the app declares; otherwise the lookup throws and a
                    // file URI is used instead.
                    strProviderAuthority = context.getPackageName()
                            + ".support.sdk.FileProvider";
                }
                Uri apkUri = null;
                try {
                    apkUri = FileProviderHelper
                            .forAuthority(context, strProviderAuthority)
                            .getUriForFile(userData);
                } catch (Throwable e) {
                    if (UpdateLog.debug) {
                        UpdateLog.log(TAG, "getUriForFile1=" + e, 3);
                    }
                    apkUri = Uri.fromFile(userData);
                }

                installIntent.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");

                if (UpdateLog.debug) {
                    UpdateLog.log(TAG, "apkUri=" + apkUri, 0);
                }
            } else {
                installIntent.setDataAndType(Uri.fromFile(userData),
                        "application/vnd.android.package-archive");
            }

            installIntent.putExtra("android.intent.extra.RETURN_RESULT", true);

            context.startActivity(installIntent);

            bInvoked = true;
        } catch (Throwable e) {
            if (UpdateLog.debug) {
                UpdateLog.log(TAG, "installApk() catch " + e.getMessage(), 0);
            }
        }

        return bInvoked;
    }

    /**
     * 跨文件系统时以复制方式移动文件
     */
    private static boolean moveByCopy(File src, File dst) {
        // Copies src to dst in 10 KB chunks and deletes src only after dst is closed. Any failure
        // deletes the partial dst and returns false, leaving src in place.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024 * 10];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            out = null;
            src.delete();
            return true;
        } catch (Throwable e) {
            dst.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 在下载目录中查找已下载的apk
     *
     * @param url 下载地址
     * @param md5 文件md5，为空时不校验
     * @return apk路径，没有或校验失败时返回null
     */
    public final String findLocalApk(String url, String md5) {
        // Looks only at the hash-named file. A file whose md5 does not match is deleted, so
        // downloadApk fetches a fresh copy.
        File downloadDir = getDownloadDir();
        if (downloadDir == null) {
            return null;
        }

        File apkFile = new File(downloadDir, url.hashCode() + ".apk");
        if (apkFile.exists()) {
            if (TextUtils.isEmpty(md5)) {
                return apkFile.getAbsolutePath();
            }
            if (WidgetUtilsKt.checkMd5(apkFile, md5)) {
                return apkFile.getAbsolutePath();
            }
            apkFile.delete();
        }

        return null;
    }

    /**
     * 发送下载结果
     *
     * @param success  是否成功
     * @param info     提示信息
     * @param callback 回调接口
     */
    public final void sendDownloadResult(final boolean success, final String info,
                                         final DownloadCallback callback) {
        // Posts to the main thread so callbacks never run on the worker. The runnable checks
        // mainHandler again because destroy may run between posting and running; in that case the
        // result is dropped.
        try {
            if (mainHandler != null && callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mainHandler != null) {
                                if (callback != null) {
                                    if (success) {
                                        callback.onSuccess(info);
                                    } else {
                                        callback.onFailure(info);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            if (UpdateLog.debug) {
                                UpdateLog.log(TAG,
                                        "sendDownloadResult().run() catch "
                                                + e.getMessage(), 3);
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Throwable e) {
            if (UpdateLog.debug) {
                UpdateLog.log(TAG,
                        "sendDownloadResult() catch " + e.getMessage(), 3);
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送检查更新结果
     *
     * @param success       是否成功
     * @param info          提示信息
     * @param isNewSubPkg   是否有更新
     * @param updateInfoVal 更新数据
     * @param callback      回调接口
     */
    public final void notifyCheckResult(final boolean success, final String info,
                                        final boolean isNewSubPkg, final UpdateInfo updateInfoVal,
                                        final UpdateCallback callback) {
        // When an update is available, the runnable copies the UpdateInfo into a new DownloadInfo.
        // Otherwise onCheckSuccess receives null, and a failure passes the message text to
        // onCheckFailed. Unlike sendDownloadResult, it does not recheck mainHandler, so a result
        // posted before destroy is still delivered.
        if (mainHandler != null && callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (callback != null) {
                            if (success) {
                                if (isNewSubPkg) {
                                    // userData stays null here. downloadUpdate fills it with the
                                    // callback when the caller passes this object back.
                                    DownloadInfo infoUi = new DownloadInfo();
                                    if (updateInfoVal != null) {
                                        infoUi.versionCode = updateInfoVal.versionCode;
                                        infoUi.versionName = updateInfoVal.versionName;
                                        infoUi.description = updateInfoVal.desc;
                                        infoUi.size = updateInfoVal.size;
                                        infoUi.url = updateInfoVal.url;
                                        infoUi.md5 = updateInfoVal.md5;
                                    }
                                    callback.onCheckSuccess(isNewSubPkg, infoUi);
                                } else {
                                    callback.onCheckSuccess(isNewSubPkg, null);
                                }
                            } else {
                                callback.onCheckFailed(info);
                            }
                        }
                    } catch (Throwable e) {
                        if (UpdateLog.debug) {
                            UpdateLog.log(TAG,
                                    "onCheckSuccess() callback catch "
                                            + e.getMessage(), 0);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取apk下载路径
     *
     * @return File 文件路径
     */
    public final File getDownloadDir() {
        // Returns null when config or its downloadDir is unset; downloadApk then reports failure
        // and the install and lookup steps find nothing. A missing directory is created on demand.
        File savePath = null;

        if (config != null && config.downloadDir != null) {
            savePath = config.downloadDir;

            if (!savePath.exists()) {
                savePath.mkdirs();// 自动创建路径
            }
        }

        return savePath;
    }

    /**
     * 应用信息（获取应用数据信息）
     *
     */
    public static class AppInfo {
        /**
         * Fields start as empty strings, so requestUpdateInfo still has a value for each when a
         * lookup fails.
         */
        public String appName = "";
        public String packageName = "";
        public String versionCode = "";
        public String versionName = "";
        public String channel = "";
        public String signature = "";

        /**
         * Each lookup sits in its own try, so one failure leaves only that field at its default.
         */
        public AppInfo(Context context, String channel) {
            try {
                appName = context.getApplicationInfo()
                        .loadLabel(context.getPackageManager()).toString();
            } catch (Throwable e) {
            }

            packageName = context.getPackageName();

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                        packageName, 0);
                versionCode = String.valueOf(pInfo.versionCode);
                versionName = pInfo.versionName;
            } catch (Throwable e) {
            }

            this.channel = channel;

            // Signature fingerprint: the first signer's certificate as its character string, then
            // md5 of its UTF-8 bytes, then WidgetUtilsKt.toHexString. If MD5 is unavailable, the
            // undigested bytes are hex-encoded; any other failure leaves an empty string.
            String md5Sign = "";
            try {
                String pkgName = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                PackageInfo pis = pm.getPackageInfo(pkgName,
                        PackageManager.GET_SIGNATURES);

                // Only the first signature is used. GET_SIGNATURES is needed for the signatures
                // array to be filled.
                Signature s = pis.signatures[0];
                String signText = s.toCharsString();
                try {
                    byte[] temp = signText.getBytes("utf-8");
                    try {
                        MessageDigest md5 = MessageDigest
                                .getInstance("MD5");
                        temp = md5.digest(temp);
                    } catch (Exception exp) {
                    }
                    signText = WidgetUtilsKt.toHexString(temp);
                } catch (Exception exp) {
                }
                md5Sign = signText;
            } catch (Throwable e) {
            }

            signature = md5Sign;
        }
    }

    /**
     * 设备信息
     *
     */
    public static class DeviceInfo {
        public String imei = "";
        public String imsi = "";
        public String androidId = "";
        public String serial = "";
        public String macAddress = "";
        public String oaid = "";
        public int screenWidth = 0;
        public int screenHeight = 0;
        public int densityDpi = 0;
        public float density = 0;
        public int sdkInt = 0;
        public String osVersion = "";
        public String city = "";
        public String userAgent = "";
        public String ip = "";
        public String brand = "";
        public String model = "";
        public String board = "";
        public int networkType = 0;
        public String carrier = "";
        public String bdid = "";

        /**
         * A null context returns at once and keeps every field at its default.
         */
        public DeviceInfo(Context context, DeviceInfoProvider infoProvider) {
            if (context == null)
                return;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            float density = context.getResources().getDisplayMetrics().density;
            final int dpi = context.getResources().getDisplayMetrics().densityDpi;

            String imei = "";
            String imsi = "";
            String andid = "";
            String macAddr = "";
            String oaid = "";

            // With a provider, phone-state IDs are read directly only when canUsePhoneState is
            // true, and the MAC only when canUseMacAddress is true. Any value still empty
            // afterwards is taken from the provider's getter. OAID comes only from the provider.
            if (infoProvider != null) {
                if (infoProvider.canUsePhoneState()) {
                    imei = WidgetUtilsKt.getImei(context);
                    try {
                        imsi = ((TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE))
                                .getSubscriberId();
                    } catch (Throwable e) {
                    }
                    try {
                        andid = Settings.Secure.getString(
                                context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    } catch (Throwable e) {
                    }
                }

                if (infoProvider.canUseMacAddress()) {
                    macAddr = WidgetUtilsKt.getMacAddress(context);
                }

                if (TextUtils.isEmpty(imei)) {
                    imei = infoProvider.getImei();
                }
                if (TextUtils.isEmpty(imsi)) {
                    imsi = infoProvider.getImsi();
                }
                if (TextUtils.isEmpty(andid)) {
                    andid = infoProvider.getAndroidId();
                }
                if (TextUtils.isEmpty(macAddr)) {
                    macAddr = infoProvider.getMacAddress();
                }
                if (TextUtils.isEmpty(oaid)) {
                    oaid = infoProvider.getOaid();
                }
            } else {
                // Without a provider, every identifier is read directly and OAID stays empty.
                imei = WidgetUtilsKt.getImei(context);
                try {
                    imsi = ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .getSubscriberId();
                } catch (Throwable e) {
                }
                try {
                    andid = Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } catch (Throwable e) {
                }
                macAddr = WidgetUtilsKt.getMacAddress(context);
            }

            this.imei = imei;
            this.imsi = imsi;
            this.androidId = andid;
            this.ip = "";
            this.macAddress = macAddr;
            this.oaid = oaid;
            // Build.SERIAL is read whatever the provider allows.
            this.serial = Build.SERIAL;
            this.screenWidth = width;
            this.screenHeight = height;
            this.densityDpi = dpi;
            this.density = density;
            this.sdkInt = android.os.Build.VERSION.SDK_INT;
            this.osVersion = android.os.Build.VERSION.RELEASE;
            this.city = "";

            // Uses the system http.agent property. When it is empty, a string in the same form is
            // built, such as Dalvik/2.1.0 (Linux; U; Android 10; Model Build/ID), with 1.0 and
            // 2.1.0 as fallbacks for an empty release or VM version.
            String ua = System.getProperty("http.agent");
            if (ua == null || ua.length() <= 0) {
                // 生成UA
                StringBuffer result = new StringBuffer();
                String osVer = android.os.Build.VERSION.RELEASE;
                if (osVer.length() <= 0) {
                    osVer = "1.0";
                }

                StringBuffer moduleInfo = new StringBuffer();
                moduleInfo.append(osVer);
                moduleInfo.append("; ");

                String phoneModel = android.os.Build.MODEL;
                if (phoneModel.length() > 0) {
                    moduleInfo.append(phoneModel);
                }
                String buildNum = android.os.Build.ID;
                if (buildNum.length() > 0) {
                    moduleInfo.append(" Build/");
                    moduleInfo.append(buildNum);
                }

                String vmVer = System.getProperty("java.vm.version");
                if (vmVer == null || vmVer.length() == 0) {
                    vmVer = "2.1.0";
                }

                result.append("Dalvik/");
                result.append(vmVer);
                result.append(" (Linux; U; Android ");
                result.append(moduleInfo.toString());
                result.append(")");

                ua = result.toString();
            }
            this.userAgent = ua;

            this.brand = android.os.Build.BRAND;
            this.model = android.os.Build.MODEL;
            this.board = android.os.Build.BOARD;

            int networkType = 0;
            try {
                // A failure leaves networkType at 0. The TelephonyManager network type code is
                // sent as the net field.
                networkType = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkType();
            } catch (Exception exp) {
                exp.printStackTrace();
            }

            this.networkType = networkType;
            this.carrier = "";
            this.bdid = "";
        }
    }

    /**
     * 服务器返回的更新检查结果
     *
     */
    public static class UpdateInfo {
        /**
         * result and msg come from the outer reply, the rest from the decrypted data object.
         * result defaults to false, so a reply that was never parsed counts as a failure.
         */
        public boolean result = false;
        public String msg;
        public String type;
        public String id;
        public int versionCode;
        public String versionName;
        public String channel;
        public long size;
        /**
         * With result true, url and id both null mean no update in doUpdateCheck.
         */
        public String url;
        public String desc;
        public String md5;
    }

    /**
     * APK更新检查回调接口
     *
     */
    public interface UpdateCallback {
        /**
         * 检查更新成功
         *
         * @param isNewSubPkg 是否有更新
         * @param info        更新信息
         */
        void onCheckSuccess(boolean isNewSubPkg, DownloadInfo info);

        /**
         * 检查更新失败
         *
         * @param info 提示信息
         */
        void onCheckFailed(String info);
    }

    /**
     * APK下载信息
     *
     */
    public static class DownloadInfo {
        public int versionCode;
        public String versionName;
        public String description;
        public long size;
        public String url;
        public String md5;
        /**
         * Holds the DownloadCallback while a download is queued and the absolute APK path after a
         * successful download. installUpdate treats a String here as the file path.
         */
        public Object userData;
    }

    /**
     * 下载回调接口
     *
     */
    public interface DownloadCallback {
        /**
         * 下载进度回调
         *
         * @param maxBytes     最大字节数
         * @param completeByte 完成字节数
         */
        void onProgress(long completeByte, long maxBytes);

        /**
         * 下载成功
         *
         * @param info 提示信息
         */
        void onSuccess(String info);

        /**
         * 下载失败
         *
         * @param info 提示信息
         */
        void onFailure(String info);
    }
}
