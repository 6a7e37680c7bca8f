package talvatra;

import com.miratra.openapi.deprecated.log.Logger;
import com.miratra.openapi.deprecated.log.LoggerFactory;

/**
 * Creates each plugin-API logger by wrapping the application logger for the same class name in a
 * LoggerAdapter.
 */
public final class LoggerFactoryImpl extends LoggerFactory {
  public LoggerFactoryImpl() {
  }

  protected Logger doCreateLogger(String className) {
    return new LoggerAdapter(AppLoggerFactory.getLogger(className));
  }
}
