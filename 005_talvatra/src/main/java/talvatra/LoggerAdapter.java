package talvatra;

import com.miratra.openapi.deprecated.log.Logger;

/**
 * Implements the plugin-facing Logger by passing each level check and each log call, with or
 * without a throwable, unchanged to an AppLogger at the same level.
 */
final class LoggerAdapter implements Logger {
  /**
   * Target of every call; the annotation requires a non-null logger, and nothing here guards
   * against null.
   */
  private final AppLogger logger;

  public LoggerAdapter(@org.jetbrains.annotations.NotNull AppLogger logger) {

    this.logger = logger;
  }

  public boolean isTraceEnabled() {
    // The enabled checks report the AppLogger's own state, so callers can skip building costly
    // messages.
    return this.logger.isTraceEnabled();
  }

  public boolean isDebugEnabled() {
    return this.logger.isDebugEnabled();
  }

  public boolean isInfoEnabled() {
    return this.logger.isInfoEnabled();
  }

  public boolean isWarnEnabled() {
    return this.logger.isWarnEnabled();
  }

  public boolean isErrorEnabled() {
    return this.logger.isErrorEnabled();
  }

  public boolean isFatalEnabled() {
    return this.logger.isFatalEnabled();
  }

  public void trace(String message) {
    // Message-only calls use the single-argument AppLogger method, and calls with a throwable use
    // the two-argument overload of the same level; no level filtering happens in this class.
    this.logger.trace(message);
  }

  public void trace(String message, Throwable throwable) {
    this.logger.trace(message, throwable);
  }

  public void debug(String message) {
    this.logger.debug(message);
  }

  public void debug(String message, Throwable throwable) {
    this.logger.debug(message, throwable);
  }

  public void info(String message) {
    this.logger.info(message);
  }

  public void info(String message, Throwable throwable) {
    this.logger.info(message, throwable);
  }

  public void warn(String message) {
    this.logger.warn(message);
  }

  public void warn(String message, Throwable throwable) {
    this.logger.warn(message, throwable);
  }

  public void error(String message) {
    this.logger.error(message);
  }

  public void error(String message, Throwable throwable) {
    this.logger.error(message, throwable);
  }

  public void fatal(String message) {
    this.logger.fatal(message);
  }

  public void fatal(String message, Throwable throwable) {
    // Fatal is the highest level here and maps straight to AppLogger.fatal, just like the lower
    // levels.
    this.logger.fatal(message, throwable);
  }
}
