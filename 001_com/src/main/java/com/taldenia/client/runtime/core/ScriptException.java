/*
 * Runtime error whose message gives only its type number. Code outside the class builds it through
 * the constructor taking an AccessTag, which is otherwise ignored.
 */
package com.taldenia.client.runtime.core;

class ScriptException extends RuntimeException {

    private final int type;
    private final VariableFrame owner;

    private ScriptException(VariableFrame owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public String getMessage() {
        return "type=" + this.type;
    }

    ScriptException(VariableFrame owner, int type, AccessTag tag) {
        this(owner, type);
    }
}
