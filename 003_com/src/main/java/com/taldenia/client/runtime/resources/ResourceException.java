/*
 * Checked failure for resource loading that carries an int code, -100 unless one is given.
 */
package com.taldenia.client.runtime.resources;

public class ResourceException extends Exception {

    private final int code;

    public ResourceException(String msg) {
        this(msg, -100);
    }

    public ResourceException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
