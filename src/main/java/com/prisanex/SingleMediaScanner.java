/*
 * Asks the system media scanner to index one file: the constructor connects, the connected
 * callback scans that file, and the completion callback disconnects.
 */
package com.prisanex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

@SuppressLint("Registered")
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private File mediaFile;
    private MediaScannerConnection scanner;

    public SingleMediaScanner(Context context, File file) {
        this.mediaFile = file;
        this.scanner = new MediaScannerConnection(context, this);
        this.scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file's extension.
        this.scanner.scanFile(this.mediaFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.scanner.disconnect();
    }
}
