package com.taldenia.client.runtime.codemodule;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.runtime.a.command.ArgumentCommand;
import com.taldenia.client.runtime.a.command.CommandListener;
import com.taldenia.client.runtime.core.script.TelnoLin;
import com.taldenia.codemoduleapi.CodeModuleApi;
import com.taldenia.codemoduleapi.CodeModuleManagerApi;
import com.taldenia.codemoduleapi.CodeModuleWrapper;
import com.taldenia.codemoduleapi.TelnoLinApi;

import java.util.List;
import java.util.Map;

import javax.tv.xlet.XletContext;

/**
 * This class is the central point for CodeModule related functionality, it implements 
 * the CodeModuleManagerApi interface, the TelnoLinApi interface and provides the machinery for 
 * invoking code module functions in the client.
 * 
 *
 */
public class CodeModuleManager implements CodeModuleManagerApi, TelnoLinApi {

	private static final Logger logger = Logger.getLogger(CodeModuleManager.class);

	/**
	 * Fixed capacity of four; registerCodeModule refuses further modules once this array is full.
	 */
	private final CodeModuleWrapper[] wrappers = new CodeModuleWrapper[4];
	private final CommandListener dispatcher;
	private final XletContext xletContext;
	private final Map tvScripts;
	/**
	 * Only the first moduleCount slots of wrappers are filled; every loop over wrappers is bounded
	 * by it.
	 */
	private int moduleCount = 0;
	/**
	 * Set only for the duration of executeCommand so the parserGet callbacks can read the caller's
	 * arguments; null outside a command.
	 */
	private Object[] currentParams;

	/**
	 * Creates a CodeModuleManager, note that the code module wrappers are created from the supplied list of 
	 * wrapper class names.
	 * @param dispatcher the command dispatcher
	 * @param xletContext the xlet context
	 * @param tvScripts the map of tv scripts by label
	 * @param wrapperClassNames a list of class names for the CodeModuleWrapper implementations
	 * @see CodeModuleWrapper
	 */
	public CodeModuleManager(CommandListener dispatcher, XletContext xletContext, Map tvScripts, 
			List wrapperClassNames) {
		this.dispatcher = dispatcher;
		this.xletContext = xletContext;
		this.tvScripts = tvScripts;
		registerModules  (wrapperClassNames);
	}

	/**
	 * @return true if one or more code modules were successfully registered.
	 */      
	public boolean hasRegisteredModules ()
	{

		return moduleCount > 0;
	}


	/**
	 * Executes the code module specified by the module index found in the first element of params.
	 * Also see the CodeModuleApi interface (especially the methods prefixed with parserXxx)
	 * 
	 * @param sysControlCode the SysControlCode
	 * @param params an array of parameters for the operation. The first element of the array
	 * is the module index (one based, zero looks up the index of the module named by the next element),
	 * the next element holds the function code for that code module
	 * @return the result of the code module, or -1 on error
	 * @see CodeModuleApi
	 */
	public Object executeCommand (int sysControlCode, Object[] params)
	{
		// Must be set before any module runs, because modules call back into parserGetIntArg and
		// parserGetStringArg during execution.
		this.currentParams = params;
		try
		{
			if ( params.length < 1 )
			{
				return  new Integer( -1);	
			}

			// A non-Integer first element raises ClassCastException, which the catch below turns
			// into -1.
			int moduleIndex =  ( (Integer)params[ 0 ]).intValue();

			if ( moduleIndex == 0 )
			{
				// Index zero is a lookup request: the result is the one-based index of the named
				// module, not a module result.
				return findModuleIndex (( String )params[ 1 ]);
			}

			// Callers pass one-based indexes, so index 1 selects wrappers[0].
			Object result = invokeModuleFunction( moduleIndex - 1, params );

			return result;
		}
		catch ( Exception e )
		{
			logger.error( "Error while executing code module using sys control code " 
					+sysControlCode,  e);
			return  new Integer( -1 );
		}  finally
		{
			// Cleared even on failure so later parser callbacks outside a command fail with
			// ModuleException instead of reading stale arguments.
			this.currentParams = null;
		}
	}
	
	/**
	 * Invoke the method code for the module at the supplied index.
	 * @param moduleIndex index of the module to invoke (zero based)
	 * @param params the params supplied by the caller of the command.  From these we extract the function code.
	 * @return a object representing the return value from the code module - usually some type of Integer.
	 */
	private Object invokeModuleFunction( int moduleIndex, Object[] params ){
		
		if ( moduleIndex >= 0 && moduleIndex < moduleCount )
		{
			// The function code is offset by 15, so a code of 17 reaches the module as state 2.
			int stateCode =  ( ( Integer )params[ 1 ]).intValue() - 15;

			return wrappers[moduleIndex].executeFunction(stateCode);

		} 
		// Reached for zero, negative or too-large indexes; executeCommand logs it and returns -1.
		throw new ModuleException( "Invalid code module index [" + moduleIndex + "] (there are only " + moduleCount 
				+" registered code modules)" ) ;
		

	}


	/**
	 * Returns the one-based position of the first module with that name; duplicate names resolve
	 * to the earliest registered.
	 */
	Integer findModuleIndex( String moduleName )
	{
		for ( int index = 0; index < moduleCount; ++index )
		{
			if ( wrappers[ index ].getName().equals(moduleName) )
			{
				return  new Integer( index + 1 );
			}
		}
		
		throw new ModuleException( "No module named '"+ moduleName + "' has been registered." );
		
	}

	/**
	 * Register code modules, a code module is represented by a wrapper and an implementation class. 
	 * @param wrapperClassNames the names of the classes implementing the CodeModuleWrapper interface
	 * @return the no. of modules successfully registered.
	 */
	int registerModules (List wrapperClassNames)
	{
		if ( wrapperClassNames != null ){

			for (int moduleIndex = 0; moduleIndex < wrapperClassNames.size(); ++moduleIndex)
			{
				String wrapperClass = (String) wrapperClassNames.get(moduleIndex);
				String moduleClass = toModuleClassName(wrapperClass);
				CodeModuleWrapper wrapper = null;
				CodeModuleApi module = null;
				try
				{
					// The module is created before the wrapper; if either fails, this entry is
					// skipped and the loop carries on with the next name.
					module = (CodeModuleApi) Class.forName( moduleClass ).newInstance();
					wrapper = (CodeModuleWrapper) Class.forName( wrapperClass ).newInstance();
					
					if ( !registerCodeModule( wrapper, module ) )
					{
						// Stops once the wrapper array is full; remaining names are not even
						// instantiated.
						break;
					}
				}
				catch ( Exception e )
				{
					logger.warn("Exception creating instance (wrapperClass = " + wrapperClass + ", moduleClass = " 
							+ moduleClass + "): " + e.toString());
				}

			}
			
			// Modules are initialised only after all registration, so each init sees the final set
			// of modules.
			initModules(); 
		}
		return moduleCount;
	}

	/**
	 * From a <module>Wrapper class name extract the <module> classname, i.e. the wrapper class name without 
	 * the trailing string "Wrapper"
	 * @param wrapperClass the wrapper class name
	 * @return the module class name, wrapperClass with the trailing string "Wrapper" removed
	 */
	static String toModuleClassName(String wrapperClass) {
		if (wrapperClass != null && wrapperClass.endsWith("Wrapper")) {
			// For example "x.FooWrapper" becomes "x.Foo".
			return wrapperClass.substring(0, wrapperClass.length() - "Wrapper".length());
		}
		throw new IllegalArgumentException ("Invalid wrapper name: '" + wrapperClass + "' (must end with 'Wrapper')");
	}

	public void initModules() {
		for (int moduleIndex = 0; moduleIndex < moduleCount; ++moduleIndex) {
			// The manager is passed both as module manager and as script API.
			wrappers[moduleIndex].getCodeModule().init(this, this);
		}
	}

	public boolean registerCodeModule (CodeModuleWrapper wrapper, CodeModuleApi module)
	{
		logger.debug( "Registering code module: Wrapper = " + wrapper.getClass().getName() + ", module = " 
				+ module.getClass().getName() );
		
		// Matches the wrappers array length; a fifth module is rejected.
		if ( moduleCount < 4 )
		{
			wrapper.init( this,  module );
			wrappers[ moduleCount++ ] = wrapper;
			
			return true;
		}
		
		return false;
	}

	public XletContext getXletContext() {
		return xletContext;
	}


	public void destroy ()
	{
		// Modules are terminated before their references are cleared.
		shutdown( 0 );
		this.clearModules();
	}

	public boolean shutdown (int resumePlayback)
	{

		for( int index = 0; index < moduleCount; ++index ){
			wrappers[ index ].getCodeModule().terminate();
		}

		return false;

	}

	public boolean invokeTelnoLin( String label, Object [] params )
	{
		// An unknown label yields null here, and that null script is still queued.
		TelnoLin telnoLin = (TelnoLin) this.tvScripts.get( label );
		
		dispatcher.add( new ArgumentCommand( telnoLin, params ) );
		
		return false;
	}

	public int parserGetIntArg(int intType)
	{
		int paramIndex = toParamIndex (intType, currentParams);
		Object param = currentParams[paramIndex];
		return ((Integer)param).intValue();
	}


	public String parserGetStringArg(int stringType)
	{
		int paramIndex = toParamIndex (stringType, currentParams);
		return (String) currentParams[paramIndex];
	}

	/**
	 * Map a SysControl function parameter id onto an index in the parameter array.
	 * 
	 * @param param the sysControl param id
	 * @param params the command params
	 * @return the index into the params array that corresponds to the sysControl param id.
	 */
	private int toParamIndex (int param, Object params[])
	{
		// Parameter ids map two per slot, starting at id 4: ids 4 and 5 give index 0, ids 6 and 7
		// give index 1.
		int index = (param / 2) - 2;

		if (params == null || index >= params.length || index < 0) {
			throw new ModuleException( "Invalid parameter index [" + index + "] (" + (params == null ? 
					"command params are null)" : "params size = " + params.length + ")"));
		}
		return index;
	}
	
	
	/**
	 * Drops references so wrappers and modules can be collected; afterwards the manager reports no
	 * registered modules.
	 */
	private void clearModules(){         // to allow GC

		for( int index = 0; index < moduleCount; ++index ) wrappers[index] = null;
		moduleCount = 0;   

	}

}
