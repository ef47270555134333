/*
 * forAuthority binds a context to one FileProvider authority, and getUriForFile turns a file into
 * a content URI under it. The authority must match a provider in the manifest and the file must
 * lie in that provider's configured paths, or FileProvider throws IllegalArgumentException.
 */
package com.update.sdk.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Content URIs for files shared through the FileProvider of one authority. */
public final class FileProviderHelper {
    private final Context context;
    private final String authority;

    private FileProviderHelper(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public static FileProviderHelper forAuthority(Context context, String authority) {
        return new FileProviderHelper(context, authority);
    }

    public Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
