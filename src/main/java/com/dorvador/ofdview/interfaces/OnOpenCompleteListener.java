/*
 * Receives the opened Document so the caller can begin working with it.
 */
package com.dorvador.ofdview.interfaces;

import com.dorvador.ofdview.document.Document;

public interface OnOpenCompleteListener {
    /**
     *  当OFD文件打开成功时调用
     */
    void openComplete(Document document);

}
