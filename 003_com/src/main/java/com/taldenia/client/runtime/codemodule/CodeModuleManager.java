package com.taldenia.client.runtime.codemodule;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.runtime.dispatch.action.Action;
import com.taldenia.client.runtime.ops.CallOperation;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.codemoduleapi.CodeModuleApi;
import com.taldenia.codemoduleapi.CodeModuleManagerApi;
import com.taldenia.codemoduleapi.CodeModuleWrapper;
import com.taldenia.codemoduleapi.TelnoLinApi;

import java.util.List;
import java.util.Map;

import javax.tv.xlet.XletContext;

/**
 * A manager for code modules.
 * 
 * This class is not thread-safe.
 */
public class CodeModuleManager implements CodeModuleManagerApi,
    TelnoLinApi {

    /**
     * Logger used to emit debug messages from this class.
     */
    private static final Logger logger =
         Logger.getLogger(CodeModuleManager.class);
    
    /**
     * Maximum number of code modules that can be registered.
     */
    private static final int MAX_MODULES = 4;
    
    /**
     * Wrappers for the installed modules.
     */
    private final CodeModuleWrapper[] wrappers;
    
    /**
     * Operation dispatcher, to queue TV script invocations.
     */
    private final Listener dispatcher;
    
    /**
     * The Xlet context.
     */
    private final XletContext xletContext;
    
    /**
     * TV scripts that have been loaded.
     */
    private final Map scripts;
    
    /**
     * The actual number of modules installed.
     */
    private int moduleCount;
    
    /**
     * The command parameters during a sysControl call.
     */
    private Object[] currentParams;

    /**
     * Creates a new CodeModuleManager<br>
     * 
     * @param dispatcher Operation dispatcher for TV script invocations
     * @param xletContext The current xlets context.
     * @param scripts TvScripts loaded
     * @param loadedModules List of installed modules
     */
    public CodeModuleManager(final Listener dispatcher, 
            final XletContext xletContext, final Map scripts,
            final List loadedModules) {
        
        // Fixed capacity of MAX_MODULES. registerCodeModule refuses further modules once this is
        // full.
        this.wrappers = new CodeModuleWrapper[MAX_MODULES];
        this.moduleCount = 0;
        this.dispatcher = dispatcher;
        this.xletContext = xletContext;
        this.scripts = scripts;
    
        // Registers and initializes modules during construction, so the modules' init calls
        // receive a partly constructed manager.
        registerModules(loadedModules);
        
    }
    
    /**
     * Returns true if one or more modules are registered.
     * 
     * @return true if one or more modules are registered.
     */
    public boolean hasModules() {
        return moduleCount > 0;
    }
    
    /**
     * Executes an SysControl command.
     * 
     * @param internalCode The sys control code, used for error reporting.
     * @param params Command parameters
     * 
     * @return The result of the code module call or a lookup index or 
     * <code>-1</code> if an exception occurs.
     */
    public Object executeSysControl(final int internalCode, 
            final Object[] params) {
        
        try {
            
            // Kept only for the length of this call, so parserGet*Arg works only while a module
            // function runs inside it. The finally block clears it again.
            this.currentParams = params;
            final int paramCount = params.length;    
            
            // With an empty params block, nothing runs and -1 is returned. A null params array
            // throws here, is caught, and also yields -1.
            if (paramCount >= 1) {
                
                final int functionCode = ((Integer) params[0]).intValue();
                // Function code 0 is a name lookup: params[1] holds the module name, and the
                // result is the module's 1-based index.
                if (functionCode == 0) {
                    // check if there is a corresponding code module
                    final String moduleName = (String)params[1];
                    return findModuleIndex(moduleName);
                }
                
                // execute function of specific code module
                final int moduleId = functionCode -1;
                return executeModuleFunction(moduleId, params);
                
            }
                
        } catch (Exception e) {
            
            // Every failure, including bad casts and missing indices, is logged and becomes -1
            // rather than reaching the caller.
            logger.report("Error while executing code module using sys " +
                          "control code " + internalCode, e);
            
        } finally {
            
            this.currentParams = null;
            
        }
        
        // issue -1 return code for missing parameters or any exception 
        return new Integer(-1);
        
    }
    
    /**
     * Executes a function of a specific code module<br>
     * 
     * @param moduleIndex Code module id to address module
     * @param params Parameter block of the sysControl call
     * 
     * @return The result of the function call
     */
    private Object executeModuleFunction(final int moduleIndex, 
            final Object[] params) {
        
        final int functionCode;
        // Checked against moduleCount, not the array length, so empty slots are never addressed.
        if ((moduleIndex >= 0) && (moduleIndex < moduleCount)) {
            // valid module id -> get function code
            final int code = ((Integer) params[1]).intValue();
            // Codes in params[1] are offset by 15. For example, 17 calls wrapper function 2.
            functionCode = code - 15;
        } else {
            // invalid module index -> error
            throw new CodeModuleException("Invalid code module index [" + 
                moduleIndex + "] (there are only " + moduleCount + 
                " registered code modules)");
        }
        
        // execute function
        return wrappers[moduleIndex].executeFunction(functionCode);
        
    }
    
    /**
     * Looks up the index of a loaded code module name.
     * 
     * @param moduleName The name of the code module.
     * @return The index of the code module name.
     * @throws CodeModuleException if a module with the specified name
     * does not exist.
     */
    Integer findModuleIndex(final String moduleName) {
        
        for (int i = 0; i < moduleCount; i++) {
            if (wrappers[i].getName().equals(moduleName)) {
                // Returns a 1-based index, so 0 stays free to mean lookup in executeSysControl.
                return new Integer(i + 1);
            }
        }
        
        throw new CodeModuleException("No module named '" + moduleName +
            "' has been registered.");
                
    }
        
    /**
     * Adds all modules to the manager.
     * 
     * @param loadedModules List of fully qualified wrapper class names
     * 
     * @return the total number of moduels registered
     */
    int registerModules(final List loadedModules) {
        
        Object moduleClassInstance;
        
        if (loadedModules != null) {
            
            for (int moduleIndex = 0; moduleIndex < loadedModules.size(); 
                 moduleIndex++) {
                
                final String wrapperClassName = 
                    (String) loadedModules.get(moduleIndex);
                // The module class name is the wrapper name without its suffix. For example,
                // "x.FooWrapper" loads "x.Foo".
                final String moduleClassName = 
                    stripWrapperSuffix(wrapperClassName);
                CodeModuleApi moduleInstance = null;
                
                try {
                    
                    moduleClassInstance =
                        Class.forName(moduleClassName).newInstance();
                    moduleInstance = 
                        (CodeModuleApi) moduleClassInstance;
                    
                    final CodeModuleWrapper wrapperClassInstance =
                        (CodeModuleWrapper) Class.forName(wrapperClassName).newInstance();
                    
                    // Once capacity is reached, the remaining names are not even tried.
                    if (!registerCodeModule(wrapperClassInstance, moduleInstance)) { 
                        break;
                    }
                    
                } catch (Exception e) {
                    
                    // A failing entry is logged and skipped, and the loop goes on with the next
                    // name. An invalid name also lands here, through stripWrapperSuffix.
                    logger.warn("Exception creating instance (wrapperClass = " + 
                        wrapperClassName + ", moduleClass = " + moduleClassName + 
                        "): " + e.toString());
                    
                }
                
            }

            // Runs only after every wrapper is registered. It runs even for an empty list, but not
            // for a null one.
            initModules();
            
        }
        
        return moduleCount;
        
    }
    
    /**
     * Strips the 'Wrapper' suffix from the name of a code module wrapper.
     * 
     * @param wrapperClassName The name of the wrapper to strip the suffix from.
     * @return the name of the wrapper with the suffix removed.
     * @throws IllegalArgumentException if the specified wrapper name is
     * invalid (does not end with 'Wrapper', is <tt>null</tt>)
     */
    static String stripWrapperSuffix(
        final String wrapperClassName) {
        
        // A null name is rejected here, before endsWith could throw NullPointerException.
        if (wrapperClassName == null ||
            !wrapperClassName.endsWith("Wrapper")) {
            
            throw new IllegalArgumentException(
                "Invalid wrapper name: '" + wrapperClassName + 
                    "' (must end with 'Wrapper')");
            
        }
        
        // For example, "a.BarWrapper" has length 12, minus 7 gives "a.Bar".
        return wrapperClassName.substring(0, 
            wrapperClassName.length() - "Wrapper".length());
        
    }
    
    /**
     * Initializes the installed modules
     */
    public void initModules() {
        
        for (int i = 0; i < moduleCount; i++) {
            
            // Public and not guarded, so each extra call initializes every module again.
            wrappers[i].getCodeModule().init(this, this);

        }
        
    }

    /**
     * Registers a code module<br>
     * 
     * @param codeModuleWrapper The wrapper object of the code module
     * @param codeModule The code module that's wrapped
     * 
     * @return true if successful, false if too many modules have
     *      been registered.
     */
    public boolean registerCodeModule(
        final CodeModuleWrapper codeModuleWrapper,
        final CodeModuleApi codeModule) {
        
        logger.report("Registering code module: Wrapper = " + 
            codeModuleWrapper.getClass().getName() + ", module = " + 
            codeModule.getClass().getName());
        
        // A full manager returns false rather than throwing. registerModules uses this to stop its
        // loop.
        if (moduleCount < MAX_MODULES) {
            // call init in order to register management object 
            // at codeModuleWrapper
            codeModuleWrapper.init(this, codeModule);
            wrappers[moduleCount] = codeModuleWrapper;
            
            // increment counter
            moduleCount++;

            return true;
        } else {
            return false;
        }
        
    }

    /**
     * Returns a reference to the Xlet context
     * @return reference to the Xlet context
     */
    public XletContext getXletContext() {
        return xletContext;
    }

    /**
     * Terminates all modules and cleans up resources.
     */
    public void dispose() {
        
        // Modules are terminated before their wrappers are dropped, while they are still
        // reachable.
        shutdown(0);
        clearModules();
        
    }
    
    /**
     * Terminates all registered code modules.
     * 
     * @return false
     */
    public boolean shutdown(final int param) {
        
        // The param argument is not read. Only the first moduleCount slots are terminated.
        for (int i = 0; i < moduleCount; i++) {
            
            wrappers[i].getCodeModule().terminate();
            
        }
        
        return false;
        
    }

    /**
     * Queues an invocation of the named TV script.
     * 
     * @param scriptName Used to look up the script.
     * @param params Command parameters.
     * 
     * @return false
     */
    public boolean invokeTelnoLin(final String scriptName, 
            final Object[] params) {
        
        // An unknown name gives a null script, which is still queued as it is.
        final Action script = 
            (Action) scripts.get(scriptName);
        
        dispatcher.enqueue(new CallOperation(script, params));
        
        // The call is only queued, not run, so no script result is available here.
        return false;
        
    }
    
    /**
     * Retrieves an integer value from command parameter index
     * 
     * @param index Parser index of the parameter.
     * 
     * @return The integer within parameter block that addressed by index.
     */
    public int parserGetIntArg(final int index) {
        
        final int newIndex = toParamIndex(index, currentParams);
        
        return ((Integer) currentParams[newIndex]).intValue();
        
    }
    
    /**
     * Retrieves a string value from command parameter index
     * 
     * @param index Parser index of the parameter.
     * 
     * @return The string within parameter block that addressed by index.
     */
    public String parserGetStringArg(final int index) {
        
        final int newIndex = toParamIndex(index, currentParams);
        
        return (String) currentParams[newIndex];
        
    }
    
    /**
     * Converts a parser index to an index into the parameter block.
     * 
     * @param index The parser index.
     * @param params Parameter block.
     * 
     * @return Index into the parameter block.
     * @throws CodeModuleException if the index is out of range.
     */
    private int toParamIndex(final int index, final Object[] params) {
        
        // Parser indices map two to one, starting at 4. For example, 4 and 5 give 0, 6 gives 1,
        // and anything below 4 is negative and rejected.
        final int newIndex = (index / 2) - 2;

        // A null params block means no sysControl call is in progress.
        if ((params == null) || ((newIndex >= params.length) || (newIndex < 0))) {
            
            throw new CodeModuleException("Invalid parameter index [" +
                    newIndex + "] (" + 
                ((params == null) ? "command params are null)" : 
                    "params size = " + params.length + ")"));
            
        }
        
        return newIndex;
        
    }
    
    /**
     * Removes all loaded modules. Clears the module manager.
     */
    private void clearModules() {
        
        for (int i = 0; i < moduleCount; i++) {
            
            wrappers[i] = null;
            
        }
        
        // Only the used slots are nulled, and the count reset lets new modules be registered
        // afterwards.
        this.moduleCount = 0;
        
    }
    
}
