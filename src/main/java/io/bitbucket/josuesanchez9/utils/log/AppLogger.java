/*
 * One shared Log4j2 logger named after AppLogger and reached statically; the private constructor
 * prevents instances.
 */
package io.bitbucket.josuesanchez9.utils.log;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The application's Log4j2 logger.
 */
public final class AppLogger {

	private static final Logger LOG = LogManager.getLogger(AppLogger.class);

	private AppLogger() {
	}

	public static Logger getLog() {
		return LOG;
	}
}
