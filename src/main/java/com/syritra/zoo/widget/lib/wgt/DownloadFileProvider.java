/*
 * Subclasses FileProvider without changes, so all its content-URI file sharing behavior is
 * inherited.
 */
package com.syritra.zoo.widget.lib.wgt;

import androidx.core.content.FileProvider;

public class DownloadFileProvider extends FileProvider {
}
