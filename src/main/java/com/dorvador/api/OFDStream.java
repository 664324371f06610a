/*
 * Wraps one file as a positioned channel that serves both reads and writes. The file is opened
 * through a content-resolver descriptor when DocumentsUtils yields a URI, and by path otherwise.
 * Only one direction is open at a time: when the mode differs, read and write close the current
 * channel and reopen the file in their own direction. The offset lives in position, is applied
 * before each transfer and taken back from the channel after it, so seek only records a value.
 */
package com.dorvador.api;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dorvador.ofdview.tools.DocumentsUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class OFDStream {
    private static final String TAG = OFDStream.class.getSimpleName();
    private FileChannel fileChannel;
    /**
     * Offset for the next read or write. It survives channel swaps because each new channel is
     * moved to it before use.
     */
    private long position;
    private String path;
    /**
     * True while fileChannel comes from an input stream, and false after a write has switched it
     * to output.
     */
    private boolean isInputChannel;
    /**
     * Null when the file was opened by path.
     */
    private ParcelFileDescriptor parcelFileDescriptor;

    /**
     * Uses a content-resolver descriptor opened "rw" when DocumentsUtils returns a URI, so both
     * directions can reuse it. Otherwise it opens path directly. Exceptions are printed and thrown
     * on, so no stream is made without a channel.
     */
    public OFDStream(Context context, String path) throws IOException {
        try {
            this.path = path;
            Uri uri = DocumentsUtils.getDocumentFileUri(path,context);
            if (uri != null) {
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rw");
            }
            FileInputStream fileInputStream = null;
            if (parcelFileDescriptor == null) {
                fileInputStream = new FileInputStream(path);
            }else{
                fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            }
            fileChannel = fileInputStream.getChannel();
            isInputChannel = true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public String getPath() {
        return path;
    }

    public long size() throws IOException {
        return fileChannel.size();
    }

    public long position() {
        return position;
    }

    public int seek(long pos) throws IOException {
        position = pos;
        // Accepts 0 through size-1. For a 10-byte file, seek(10) returns 0 but still stores 10, so
        // the next read is at end of file.
        if (position <= (fileChannel.size() - 1) && position >= 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public long read(ByteBuffer byteBuffer) throws IOException {
        if (!isInputChannel) {
            try {
                fileChannel.close();
                FileInputStream fileInputStream = null;
                if (parcelFileDescriptor == null) {
                    fileInputStream = new FileInputStream(path);
                }else{
                    fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                }
                fileChannel = fileInputStream.getChannel();
                isInputChannel = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fileChannel.position(position);
            // A buffer already partly filled with room left is appended to; otherwise clear resets
            // it, so an empty or full buffer is filled from its start. For example, a buffer of
            // capacity 8 at position 3 takes at most 5 more bytes.
            if (byteBuffer.position() != 0 && byteBuffer.hasRemaining()) {

            } else {
                byteBuffer.clear();
            }
            // Returns -1 at end of file, and position then stays where it was.
            int ret = fileChannel.read(byteBuffer);
            position = fileChannel.position();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public long write(ByteBuffer byteBuffer) {
        if (isInputChannel) {
            try {
                fileChannel.close();
                FileOutputStream fileOutStream = null;
                if (parcelFileDescriptor == null) {
                    // Opening by path with FileOutputStream empties the file first; the descriptor
                    // form does not.
                    fileOutStream = new FileOutputStream(path);
                }else{
                    fileOutStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                }
                fileChannel = fileOutStream.getChannel();
                isInputChannel = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fileChannel.position(position);
            long size = fileChannel.write(byteBuffer);
            position = fileChannel.position();
            // Returns the bytes written. Example: writing 100 bytes at offset 0 returns 100.
            return size;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void close() throws IOException {
        if (parcelFileDescriptor != null) {
            parcelFileDescriptor.close();
        }
        if (fileChannel != null) {
            fileChannel.close();
        }
    }
}
