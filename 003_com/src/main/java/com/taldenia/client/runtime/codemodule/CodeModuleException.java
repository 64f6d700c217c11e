package com.taldenia.client.runtime.codemodule;

/**
 * An exception that occurs during the operation of a code module. 
 */
public class CodeModuleException extends RuntimeException {
    
    /**
     * Creates a new CodeModuleException.
     *
     * @param message The message that characterizes the exception.
     */
    public CodeModuleException(String message) {
        // Unchecked, so it can be thrown through the module API without being declared.
        // executeSysControl catches it and turns it into -1.
        super(message);
    }
    
}
