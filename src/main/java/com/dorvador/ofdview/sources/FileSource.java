/*
 * Opens a document from a file on demand. A null or missing file fails with IOException. A file
 * that is both readable and writable is opened directly; any other file is opened through an
 * OFDStream built from its path.
 */
package com.dorvador.ofdview.sources;

import android.content.Context;
import android.text.TextUtils;

import com.dorvador.api.OFDStream;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.interfaces.DocumentSource;

import java.io.File;
import java.io.IOException;

public class FileSource implements DocumentSource {
    private File file;
    private String fileType;
    private Context context;

    public FileSource(File file, String fileType,Context context){
        this.file = file;
        this.fileType = fileType;
        this.context = context;
    }

    @Override
    public Document createDocument() throws IOException {
        if(file == null || !file.exists()){
            throw new IOException("file not exists!");
        }

        if(file.canRead() && file.canWrite()){
            return Document.open(file,fileType);
        }else{
            //创建OFDStream
            OFDStream ofdStream = new OFDStream(context, file.getAbsolutePath());
            // Only on the stream path, an empty type is taken from the text after the last dot,
            // e.g. "a/b.ofd" gives "ofd". A path with no dot yields the whole path.
            if(TextUtils.isEmpty(fileType)){
                fileType = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);
            }
            return Document.open(ofdStream,fileType);
        }
    }
}
