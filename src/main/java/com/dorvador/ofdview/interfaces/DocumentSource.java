/*
 * Factory that produces a Document on demand and lets I/O failures surface as IOException.
 */
package com.dorvador.ofdview.interfaces;

import com.dorvador.ofdview.document.Document;

import java.io.IOException;

public interface DocumentSource {

    Document createDocument() throws IOException;
}
