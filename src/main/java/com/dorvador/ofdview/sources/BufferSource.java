/*
 * Holds an in-memory document with its type string and opens it on request by passing both to
 * Document.open. Nothing is parsed until createDocument runs.
 */
package com.dorvador.ofdview.sources;

import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.interfaces.DocumentSource;

import java.io.IOException;

public class BufferSource implements DocumentSource{
    private byte[] data;
    private String fileType;

    public BufferSource(byte[] data, String fileType){
        this.data = data;
        this.fileType = fileType;
    }

    @Override
    public Document createDocument() throws IOException {
        return Document.open(data,fileType);
    }
}
