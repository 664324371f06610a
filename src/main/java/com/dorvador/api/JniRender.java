/*
 * Native page rendering on a context, with all options passed in one params string.
 */
package com.dorvador.api;

import java.io.Serializable;

class JniRender implements Serializable {

    protected native Result RenderPage(long context, String params);
}
