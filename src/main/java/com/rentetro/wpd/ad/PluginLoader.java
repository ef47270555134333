/*
 * Finds, copies and loads a plugin dex file, then gets a Handler.Callback out of it through
 * reflection. findLatestPlugin scans the private qad_plugin directory for the highest-versioned
 * qpi_ file that passes the version and signature checks; if none qualifies, it wipes that
 * directory and returns the bundled asset copy from copyPluginFromAssets. loadHandlerCallback
 * turns a chosen file into a callback. loadPluginCallback skips the scan: it always loads the
 * asset copy and then clears qad_plugin. Each step records its outcome in the static errorCode and
 * errorMessage fields, which the getters read back.
 */
package com.rentetro.wpd.ad;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.lang.reflect.Method;

public class PluginLoader {
    public static final String LOG_TAG = "Loader";

    /**
     * 基线代码 VersionCode
     * 用于与插件 VersionCode 比较
     */
    public static final long VERSION = 103004L;

    /**
     * Shared across all calls and threads with no synchronization; each step overwrites them, so
     * they describe only the most recent failure or result, and only findLatestPlugin resets both
     * to "ok".
     */
    public static String errorCode;
    public static String errorMessage;

    /**
     * Returns null both when the file is missing and when loading fails; the cause is left in
     * errorCode ("dex_not_exist" or "dex_load_exception").
     */
    public static Handler.Callback loadHandlerCallback(Context context, File pluginDexFile) {
        Handler.Callback proxyCallback = null;
        // Optimized dex output goes to its own private directory, separate from the qad and
        // qad_plugin directories that hold the source files.
        File dexOutputDir = context.getDir("qado",Context.MODE_PRIVATE);
        try {
            if (pluginDexFile!=null && pluginDexFile.exists()) {
                // The app's class loader is the parent, so plugin classes resolve Context, Handler
                // and other shared types to the same classes the host uses; without this the cast
                // to Handler.Callback below would fail.
                DexClassLoader loader = new DexClassLoader(pluginDexFile.getAbsolutePath(), dexOutputDir.getAbsolutePath(), context.getApplicationInfo().nativeLibraryDir , context.getClassLoader());

                Class<?> cls = loader.loadClass("com.rentetro.pi.e");
                // Needs an accessible no-arg constructor. A missing class, a missing method or a
                // return value that is not a Handler.Callback all throw and end in the catch
                // below.
                Object plugin = cls.newInstance();
                Method method = cls.getDeclaredMethod("i", new Class[]{Context.class});
                proxyCallback = (Handler.Callback)method.invoke(plugin,new Object[]{context});
                Log.w(LOG_TAG, "handler = " + proxyCallback);
            } else {
                Log.w(LOG_TAG, "No plugin.apk");
                errorCode = "dex_not_exist";
                errorMessage = pluginDexFile != null ? pluginDexFile.getAbsolutePath() : "null";
            }
        } catch (Throwable ex) {
            // Catches Throwable so that linkage errors from a bad dex also fall back to a null
            // result instead of crashing the caller.
            proxyCallback = null;
            errorCode = "dex_load_exception";
            errorMessage = ex.getMessage();
            Log.w(LOG_TAG, "Dex load fail");
            ex.printStackTrace();
        }
        return proxyCallback;
    }

    /**
     * 从 assets 资源中复制插件到应用私有目录中
     */
    public static File copyPluginFromAssets(Context context) {
        if (context == null) {
            Log.i(LOG_TAG, "context is null");
            return null;
        }
        try {
            // The file is always rewritten from assets, so any stale or partly written copy is
            // replaced on every call.
            File newFile = new File(context.getDir("qad", Context.MODE_PRIVATE), "qad.data");
            // 删除旧文件
            if (newFile.exists()) {
                FileUtils.deleteRecursively(newFile);
            }

            try {
                InputStream is = null;

                // On any failure in creating or copying the file, the method logs and returns
                // null; the caller cannot tell an I/O failure from a null context.
                newFile.createNewFile();
                //从assets目录下复制
                is = context.getAssets().open("qad/qad.data");
                FileUtils.copyStream(is, newFile);
                FileUtils.closeQuietly(is);
                Log.i(LOG_TAG, "copy Assets qad.data, version is " + VERSION);
                return newFile;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 寻找最新版本的插件
     */
    public static File findLatestPlugin(Context context) {
        if (context == null) {
            Log.i(LOG_TAG, "context is null");
            return null;
        }
        // Cleared at the start of each search so that codes left by earlier loads do not leak into
        // this result.
        errorCode = errorMessage = "ok";
        File ret = null;
        File pluginDir = null;
        // Starting at -1 means only versions of 0 or higher can be picked; a parsed negative
        // version is treated like an unparsable one.
        int retVersion = -1;
        // 插件寻找规则:
        // 1、qad_plugin 目录下文件名为 qpi_10002_xxxx.apk 的文件，10002为 VersionCode，取版本最高者，版本不低于当前SDK版本且签名校验通过则返回，否则删除插件目录
        // 2、复制ASSETS中的 qad/qad.data，并将其返回
        pluginDir = context.getDir("qad_plugin", Context.MODE_PRIVATE);
        try {
            // 新建过滤器，过滤文件名
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("qpi_") && name.endsWith(".apk");
                }
            };
            /*
             * 遍历 qad_plugin 目录并找到满足条件的文件
             */
            File[] list = pluginDir.listFiles(filter);
            if (list != null && list.length > 0) {
                for (File file : list) {
                    String fileName = file.getName();
                    // "qpi_103005_x.apk" splits into three parts and yields 103005, while
                    // "qpi_103005.apk" splits into only two and is skipped.
                    String[] nameItems = fileName.split("_");
                    if (nameItems != null && nameItems.length > 2) {
                        // A parse failure leaves MIN_VALUE, which never beats retVersion, so the
                        // file falls through and is recorded as unselected.
                        int version = Integer.MIN_VALUE;
                        try {
                            version = Integer.parseInt(nameItems[1]);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                        //保留版本号最高的插件
                        if (version > retVersion) {
                            // Strictly greater, so with equal versions the file listed first wins;
                            // listFiles gives no ordering guarantee.
                            ret = file;
                            retVersion = version;
                            continue;
                        }
                    }
                    // 记录未被选中的文件名
                    errorMessage = file.getName();
                }
            } else {
                errorMessage = "null";
            }
        } catch (Throwable ex) {
            // A failure while listing stops the scan, but any file picked before it still goes
            // through the checks below.
            errorMessage = ex.getMessage();
            ex.printStackTrace();
        }
        // Every failure path below ends by deleting the whole qad_plugin directory and falling
        // back to the asset copy, so a rejected plugin is not retried on the next call.
        if (ret == null) {
            errorCode = "not_find_dex";
        } else {
            //版本不支持
            if (!isVersionSupported(retVersion)) {
                // For example, retVersion 103003 is below VERSION 103004 and is rejected here,
                // while 103004 or higher goes on to the signature check.
                errorCode = "dex_ver_lower";
                errorMessage = String.valueOf(retVersion);
            } else if (!"ok".equals(errorMessage = ApkSignatureUtils.verifySignature(
                    context.getPackageManager(), ret,
                    "88:32:64:C4:4B:F6:78:61:C9:AC:14:95:5D:1E:A7:16:ED:66:5E:0A"))) {
                // errorMessage has already been set to the verifier's return value by the
                // assignment inside the condition, so the failure text is kept.
                errorCode = "dex_signature_check_fail";
            } else {
                errorMessage = ret.getName();
                return ret;
            }
        }
        //查找插件失败，删除插件目录
        deleteFile(pluginDir);
        //重新copy assets目录下的数据
        return copyPluginFromAssets(context);
    }

    //版本比较
    public static final boolean isVersionSupported(int version) {
        // The int is widened to long for the comparison, so equal to VERSION counts as supported.
        return version >= VERSION;
    }

    public static final boolean deleteFile(File file) {
        return FileUtils.deleteRecursively(file);
    }

    /**
     * 加载插件并返回其 Handler.Callback
     */
    public static Handler.Callback loadPluginCallback(Context context) {
        // Context must be non-null, because loadHandlerCallback calls getDir on it even when the
        // copy returned null.
        File src = copyPluginFromAssets(context);
        Handler.Callback call = loadHandlerCallback(context, src);
        File dir = context.getDir("qad_plugin", Context.MODE_PRIVATE);
        // Only the directory's contents are removed, and this runs after loading, so any
        // downloaded plugins are cleared whether or not the load succeeded.
        FileUtils.deleteChildren(dir);
        return call;
    }

    public static String getErrorCode() {
        // Null or empty values are reported as "ok", so a caller cannot tell "never set" from an
        // explicit success.
        return TextUtils.isEmpty(errorCode) ? "ok" : errorCode;
    }

    public static String getErrorMessage() {
        return TextUtils.isEmpty(errorMessage) ? "ok" : errorMessage;
    }

}
