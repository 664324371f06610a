/*
 * Native lookup of certificate information from a context, chosen by an int type.
 */
package com.dorvador.api;

import java.io.Serializable;

public class JniCertificate implements Serializable {


    protected native Result GetCertificateInfo(long context, int certType);


}
