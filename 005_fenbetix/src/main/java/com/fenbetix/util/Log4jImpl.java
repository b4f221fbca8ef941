/*
 * Adapts AppLogger to a log4j Logger named "com.fenbetix", passing each call on at the matching
 * level and mapping log4j levels to the codes 0 to 5. One shared instance is built when the class
 * loads and is returned by getLogger. Its constructor throws a RuntimeException when the time
 * falls outside a fixed window, so the class then fails to initialise.
 */
package com.fenbetix.util;

final class Log4jImpl implements AppLogger{
	static AppLogger instance = new Log4jImpl();
	org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("com.fenbetix");

	private Log4jImpl(){
		// Elapsed is measured from a built-in timestamp; a negative value also fails the check.
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L) {
			return;
		}
		throw new RuntimeException
            ("License expired. Please contact sales@vendor.example for more information.");
	}

	public static AppLogger getLogger() {
		return instance;
	}

	public void fatal(Object text) {
		logger.fatal(text);
	}

	public void fatal(Object text, Throwable t) {
		logger.fatal(text,t);
	}

	public void error(Object text) {
		logger.error(text);
	}

	public void error(Object text, Throwable t) {
		logger.error(text,t);
	}

	public void error(Throwable t) {
		logger.error(t);
	}

	public void debug(Object text) {
		logger.debug(text);
	}

	public void debug(Object text, Throwable t) {
		logger.debug(text,t);
	}

	public void warn(Object text) {
		logger.warn(text);
	}

	public void warn(Object text, Throwable t) {
		logger.warn(text,t);
	}

	public void info(Object text) {
		logger.info(text);
	}

	public void info(Object text, Throwable t) {
		logger.info(text,t);
	}

	/**
	 * Levels: 0 debug, 1 info, 2 warn, 3 error, 4 fatal, 5 off.
	 */
	public int getLevel() {
		org.apache.log4j.Level level = logger.getLevel();
		// A null level means none was set on this logger itself, and it maps to 5, the same as
		// OFF.
		if(level==null){
			return 5;
		}

		if (level==org.apache.log4j.Level.DEBUG){
			return 0;
		}else if (level==org.apache.log4j.Level.INFO){
			return 1;
		}else if (level==org.apache.log4j.Level.WARN){
			return 2;
		}else if (level==org.apache.log4j.Level.ERROR){
			return 3;
		}else if (level==org.apache.log4j.Level.FATAL){
			return 4;
		}else if (level==org.apache.log4j.Level.OFF){
			return 5;
		}else{
			return 5;
		}
	}

	/**
	 * Codes outside 0 to 5 leave the level unchanged; for example, setLevel(2) sets WARN, and
	 * getLevel then returns 2.
	 */
	public void setLevel(int level) {
		if(level == 0){
			logger.setLevel(org.apache.log4j.Level.DEBUG);
		}else if(level == 1){
			logger.setLevel(org.apache.log4j.Level.INFO);
		}else if(level == 2){
			logger.setLevel(org.apache.log4j.Level.WARN);
		}else if(level == 3){
			logger.setLevel(org.apache.log4j.Level.ERROR);
		}else if(level == 4){
			logger.setLevel(org.apache.log4j.Level.FATAL);
		}else if(level == 5){
			logger.setLevel(org.apache.log4j.Level.OFF);
		}
	}
}
