/*
 * Empty serializable class that only pins its serialization version identifier.
 */
package com.norviza.pushchat.model.parser;

import java.io.Serializable;

public class GBase3CurPageIndex implements Serializable {

    private static final long serialVersionUID = 1717718055439672617L;

}
