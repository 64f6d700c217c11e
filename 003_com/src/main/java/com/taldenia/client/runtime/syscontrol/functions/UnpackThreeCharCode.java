/*
 * Script control that turns bits 16 to 23, 8 to 15 and 0 to 7 of an integer into three chars, the
 * same split that PlayerRegisters.intToString makes.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * UnpackThreeCharCode
 *
 * Unpacks the low three bytes of an integer into a three-character string.
 */
public class UnpackThreeCharCode
    extends BaseSysControl {

    public UnpackThreeCharCode() {
        // result type, argument types
        super(22,
              new int[]{ 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] args) {
        try {
            int codepoint = ((Integer) args[0]).intValue();
            char chars[] = new char[3];
            // Each byte is masked after shifting, so the top byte and the sign are ignored:
            // 0x41424344 yields the chars 0x42, 0x43 and 0x44.
            chars[0] = (char) ((codepoint >> 16) & 0xff);
            chars[1] = (char) ((codepoint >> 8) & 0xff);
            chars[2] = (char) (codepoint & 0xff);
            String value = new String(chars);
            return new StringResult(value);
        }
        catch (Throwable ex) {
            // Only a null or non-Integer argument reaches this catch.
            return new StringResult("");
        }
    }

}
