package de.melsatix.jedi.compiler;

import org.apache.log4j.Logger;

/** An unprocessable error from the compiler. */
public class UnprocessableCompileError extends CompileError {
    /** Log4J. */
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.compiler.UnprocessableCompileError");

}
