/*
 * Reports any throwable raised during startup by wrapping it in an ErrorReporter and calling
 * report.
 */
package com.taldenia.client.runtime.startup;

import com.taldenia.util.ExceptionHandler;
import com.taldenia.client.platform.ErrorReporter;

/**
 * Error handler for exceptions during startup.
 *
 *
 */
class StartupErrorHandler implements ExceptionHandler
{
	public void handleError(Throwable t)
	{
		ErrorReporter reporter = new ErrorReporter(t);
		
		reporter.report();
	}
}
