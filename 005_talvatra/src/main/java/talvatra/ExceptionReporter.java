/*
 * Acts as a FileErrorHandler given the executor and logs each reported IOException to
 * SvnContext.log.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

class ExceptionReporter extends FileErrorHandler {

  final SvnContext context;

  ExceptionReporter(SvnContext context, Executor executor) {
    super(executor);
    this.context = context;
  }

  protected void onError(IOException e, File file) {
    SvnContext.log.error(e);
  }
}
