package com.fendevio.lumbermill.filter;

import com.fendevio.lumbermill.event.Severity;

import org.apache.log4j.Logger;

/** This class is used to access the com.fendevio.lumbermill.filter.Node class
 *  through a plain Object reference, so that callers do not have to link
 *  against it directly.
 */

public class JediNodeWrapper
{
  private static final Logger LOGGER = Logger.getLogger("com.fendevio.lumbermill.filter.JediNodeWrapper");
  private final Node node;

  public JediNodeWrapper(final Object node)
  {
    // Anything that is not a Node, null included, leaves node null, and setSeverity then does
    // nothing.
    if ( node instanceof Node )
    {
      this.node = (Node)node;
    }
    else
    {
      LOGGER.warn("root node is not of type com.fendevio.lumbermill.filter.Node");
      this.node = null;
    }
  }

  public void setSeverity(final Severity severity)
  {
    // A null node means the constructor got a non-Node; calls are ignored.
    if ( node != null )
    {
      node.setSeverity(severity);
    }
  }
}
