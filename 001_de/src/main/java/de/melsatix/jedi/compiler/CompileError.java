/*
 * Bundles the details of one compile failure: where it happened (package, class, method, line,
 * column), the message, the offending source text, extra info and a LineResolver line type. All
 * fields are public and are set either by the full constructor or directly by callers after the
 * no-argument one.
 */
package de.melsatix.jedi.compiler;

import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.misc.LineResolver;

import org.apache.log4j.Logger;

/**
 * Holds an error message collected when the supplied code can't be compiled.
 */
public class CompileError {
    private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.compiler.CompileError");
    public JediPackage errPackage;
    public JediClass errClass;
    public JediMethod errMethod;
    public String errText;
    public String sourceText;
    public String additionalInfo;
    public int errLine;
    public int errColumn;
    public LineResolver.Type errType;

    /**
     * Leaves every reference field null and line and column at zero, so code in this package or a
     * subclass must fill the public fields itself.
     */
    protected CompileError() {

    }

    public CompileError(JediPackage errPackage, JediClass errClass, JediMethod errMethod, String errText, String sourceText, int errLine, int errColumn, LineResolver.Type errType, String additionalInfo) {
        this.errPackage = errPackage;
        this.errClass = errClass;
        this.errMethod = errMethod;
        this.errText = errText;
        this.errLine = errLine;
        this.errType = errType;
        this.errColumn = errColumn;
        this.sourceText = sourceText;
        this.additionalInfo = additionalInfo;
    }

    /**
     * Reports only package, class, method and message; a missing location part prints as null
     * instead of throwing, and line, column and source text are left out.
     */
    public String toString() {
        return "CompileError["
                + "package=" + (errPackage != null ? errPackage.getName() : "null") + ", "
                + "class=" + (errClass != null ? errClass.getName() : "null") + ", "
                + "method=" + (errMethod != null ? errMethod.getName() : "null") + ", "
                + "text=" + errText
                + "]";
    }
}
