package com.taldenia.client.runtime.codemodule;

/**
 * This exception is thrown by the CodeModuleManager when a code module or a parameter cannot be found.
 * 
 *
 */
public class ModuleException extends RuntimeException
{
    
    /**
     * Creates a new ModuleException with the given message.
     * @param message the detail message
     */
    public ModuleException( String message )
    {
        // Unchecked, so callers such as executeCommand can catch it generically and turn it into a
        // -1 result.
        super( message);
    }
    
    

}
