/*
 * Thread base whose body goes in work, which may throw IOException or SubversionException. The
 * final run catches those and any other Throwable and passes it to QGlobalExceptionHandler.a.
 */
package talvatra;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

import java.io.IOException;

import org.apache.subversion.javahl.SubversionException;

public abstract class SafeThread extends Thread
{
  protected abstract void work()
    throws IOException, SubversionException;

  public SafeThread()
  {
  }

  public SafeThread(String name)
  {
    super(name);
  }

  public final void run()
  {
    try
    {
      work();
    }
    catch (Throwable t)
    {
      QGlobalExceptionHandler.a(t);
    }
  }
}
