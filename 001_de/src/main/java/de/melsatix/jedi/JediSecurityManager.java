/*
 * Security manager that allows every checked operation through empty overrides, except checkExit,
 * which refuses JVM exit by throwing SecurityException unless setExit(true) has been called.
 * JediPrefs.getRootDirectory calls setExit(true) just before System.exit(10) to get past this
 * gate.
 */
package de.melsatix.jedi;

import java.io.FileDescriptor;
import java.net.InetAddress;
import java.security.Permission;

import org.apache.log4j.Logger;

public class JediSecurityManager extends SecurityManager
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.JediSecurityManager");

  /**
   * Gate read by checkExit; false by default, so exit requests are refused until setExit(true) is
   * called.
   */
  private boolean exit = false;
  private int exitvalue = -1;

  public void checkAccept(String host, int port) {}

  public void checkAccess(Thread g) {}

  public void checkAccess(ThreadGroup g) {}

  public void checkAwtEventQueueAccess() {}

  public void checkConnect(String host, int port) {}

  public void checkConnect(String host, int port, Object context) {}

  public void checkCreateClassLoader() {}

  public void checkDelete(String file) {}

  public void checkExec(String cmd) {}

  public void checkExit(int status)
  {
    LOGGER.debug("check exit");
    // The status is recorded before the gate check, so getExitValue reports it even when the exit
    // is refused.
    exitvalue = status;
    if(!exit)
    {
      throw new SecurityException();
    }
  }

  public void checkLink(String lib) {}

  public void checkListen(int port) {}

  public void checkMemberAccess(Class clazz, int which) {}

  public void checkMulticast(InetAddress maddr) {}

  public void checkPackageAccess(String pkg) {}

  public void checkPackageDefinition(String pkg) {}

  public void checkPermission(Permission perm) {}

  public void checkPermission(Permission perm, Object context) {}

  public void checkPrintJobAccess() {}

  public void checkPropertiesAccess() {}

  public void checkPropertyAccess(String key) {}

  public void checkRead(FileDescriptor fdesc) {}

  public void checkRead(String file) {}

  public void checkRead(String file, Object context) {}

  public void checkSecurityAccess(String target) {}

  public void checkSetFactory() {}

  public void checkSystemClipboardAccess() {}

  /**
   * Returning true allows every top-level window.
   */
  public boolean checkTopLevelWindow(Object window)
  {
    return true;
  }

  public void checkWrite(FileDescriptor fdesc) {}

  public void checkWrite(String file) {}

  /**
   * Returns the status of the most recent exit request, allowed or not, or -1 if none was made.
   */
  public int getExitValue()
  {
    return exitvalue;
  }

  public synchronized void setExit(boolean allowExit)
  {
    exit = allowExit;
  }
}
