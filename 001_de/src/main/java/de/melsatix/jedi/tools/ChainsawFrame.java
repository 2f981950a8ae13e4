/*
 * Exposes log4j's Chainsaw viewer frame in this package, passing the port straight to the Chainsaw
 * constructor and adding no behavior of its own.
 */
package de.melsatix.jedi.tools;

import org.apache.log4j.Logger;

public class ChainsawFrame extends org.apache.log4j.chainsaw.ChainsawFrame
{
    //~ Static fields/initializers -----------------------------------------------------------------

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.tools.ChainsawFrame");

    //~ Constructors -------------------------------------------------------------------------------

    public ChainsawFrame(int port)
    {
        super(port);
    }
}
