/*
 * Runs a content provider whose callbacks are all answered by a handler that is installed at
 * runtime. Arguments are packed into a TypedParams map under numeric keys, and the reply is read
 * back from the message. onCreate starts AdHolder's asynchronous init and gives it a main-looper
 * ProviderHandler; when that handler later receives message 101, it stores the serving handler
 * under lock. Until that happens, dispatch returns null, so query, getType, insert and call return
 * null, and delete and update return 0.
 */
package com.rentetro.wpd.comp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentetro.wpd.ad.AdHolder;
import com.rentetro.wpd.ad.AdSdkManager;
import com.rentetro.wpd.ad.TypedParams;

import java.lang.ref.WeakReference;

public class QMulitProvider extends ContentProvider {

    /**
     * Holds the provider only weakly, so a queued message cannot keep it alive; once the provider
     * has been collected, messages are dropped.
     */
    public static class ProviderHandler extends Handler {
        public WeakReference<ContentProvider> providerRef;

        public ProviderHandler(ContentProvider provider) {
            // Bound to the main looper, so any message sent to it is handled on the main thread,
            // whichever thread built it.
            super(Looper.getMainLooper());
            providerRef = new WeakReference<>(provider);
        }

        @Override
        public void handleMessage(Message msg) {
            final ContentProvider provider = providerRef.get();
            if (provider == null) {
                return;
            }

            final QMulitProvider remoteProvider = (QMulitProvider) provider;
            // Message 101 hands over the handler that serves this provider's requests
            if (msg.what == 101) {
                final TypedParams.ParamReader param = TypedParams.fromObject(msg.obj);
                // Uses the same monitor that dispatch reads under, so a binder thread that calls
                // later sees the new handler.
                synchronized (remoteProvider.lock) {
                    remoteProvider.handler = (Handler) param.getObject(521);
                }
            }
        }
    }

    /**
     * Null until message 101 arrives; read and written only while holding lock.
     */
    public Handler handler;
    public final Object lock = new Object();

    // Passes a request to the installed handler synchronously and returns the reply it left in msg.obj
    public final Object dispatch(int code, Object object) {
        Handler handler;
        // Copies the handler to a local under the lock, then calls it outside the lock, so a slow
        // handler never blocks a replacement being installed.
        synchronized (lock) {
            handler = this.handler;
        }

        if (handler != null) {
            Message msg = new Message();
            msg.what = code;
            msg.obj = object;

            // handleMessage is called directly instead of being posted, so it runs synchronously
            // on the caller's thread, and its reply is already in msg.obj on the next line.
            handler.handleMessage(msg);
            return msg.obj;
        } else {
            return null;
        }
    }

    @Override
    public int delete(Uri url, String selection, String[] selectionArgs) {
        final TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
        paramWriter.putObject(590, url);
        paramWriter.putString(592, selection);
        paramWriter.putObject(593, selectionArgs);

        final Object rtn = dispatch(134, paramWriter.toMap());
        // Any reply that is not an Integer, including null, is reported as zero rows.
        if (rtn instanceof Integer) {
            return (Integer) rtn;
        } else {
            return 0;
        }
    }

    @Override
    public String getType(Uri arg0) {
        // Unlike the other requests, getType passes the bare Uri instead of a parameter map.
        final Object rtn = dispatch(132, arg0);
        if (rtn instanceof String) {
            return (String) rtn;
        } else {
            return null;
        }
    }

    @Override
    public Uri insert(Uri arg0, ContentValues arg1) {
        final TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
        paramWriter.putObject(590, arg0);
        paramWriter.putObject(595, arg1);

        final Object rtn = dispatch(133, paramWriter.toMap());
        if (rtn instanceof Uri) {
            return (Uri) rtn;
        } else {
            return null;
        }
    }

    @Override
    public void onCallingPackageChanged() {
        super.onCallingPackageChanged();
        dispatch(136, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dispatch(102, newConfig);
    }

    @Override
    public boolean onCreate() {
        // Returning false here installs no handler, so every later request gets its default reply.
        if (!AdSdkManager.isReady()) {
            return false;
        }

        AdHolder.getInstance()
                .asyncInit(getContext(), 40, null, new ProviderHandler(this), this);
        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        dispatch(104, null);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The int level is autoboxed to an Integer before it goes into msg.obj.
        dispatch(103, level);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        final TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
        // The same argument keeps the same key across query, delete, update and insert (uri 590,
        // selection 592, selectionArgs 593, values 595), so the handler can read them the same
        // way.
        paramWriter.putObject(590, uri);
        paramWriter.putObject(591, projection);
        paramWriter.putString(592, selection);
        paramWriter.putObject(593, selectionArgs);
        paramWriter.putString(594, sortOrder);

        final Object rtn = dispatch(131, paramWriter.toMap());
        if (rtn instanceof Cursor) {
            return (Cursor) rtn;
        } else {
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
        paramWriter.putObject(590, uri);
        paramWriter.putObject(595, values);
        paramWriter.putString(592, selection);
        paramWriter.putObject(593, selectionArgs);

        final Object rtn = dispatch(135, paramWriter.toMap());
        if (rtn instanceof Integer) {
            return (Integer) rtn;
        } else {
            return 0;
        }
    }

    @Override
    public Bundle call(String method, String arg, String extras, Bundle bundle) {
        final TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
        // call uses its own keys, 596 to 599, with no overlap with the Uri-based requests.
        paramWriter.putString(596, method);
        paramWriter.putString(597, arg);
        paramWriter.putString(598, extras);
        paramWriter.putObject(599, bundle);

        final Object rtn = dispatch(137, paramWriter.toMap());
        if (rtn instanceof Bundle) {
            return (Bundle) rtn;
        } else {
            return null;
        }
    }
}
