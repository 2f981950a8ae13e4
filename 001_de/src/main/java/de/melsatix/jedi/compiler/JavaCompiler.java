package de.melsatix.jedi.compiler;

import de.melsatix.jedi.ds.JediClass;

import javax.swing.JPanel;

/**
 * A JavaCompiler compiles Jedi classes.
 * 
 * A JavaCompiler offers a JPanel to allow the user to set
 * compiler-specific options.
 */
public interface JavaCompiler {

    /**
     * Aborts a running compile procedure. If there are no running
     * processes, then nothing must be done.
     */
    public void abortCompilation();

    /**
     * Adds a filename to the classpath of the compiler. This method
     * also modifies the classpath entry in the project properties.
     */
    public void addToClasspath(String filename);

    // Synchronisiert interne Variablen so, dass
    // Properties des Projektes und interne Variablen
    // dieselben Werte sind
    public void changeValues();

    /**
     * Returns the compiler arguments of the compiler.
     * 
     * @return the arguments
     */
    public String getArguments();

    /**
     * Returns the filename of the compiler (binary) that should be
     * invoked by the system. If you work with Java, then this can
     * simply be <TT>javac</TT>.
     */
    public String getBinary();

    /**
     * Returns the classpath entries of the compiler joined by the
     * given separator.
     * 
     * @return the current entries of the classpath
     */
    public String getClasspath(String separator);

    /**
     * Returns the compilation errors after the compilation process
     * finished. If the compilation process has not been started, the
     * object will return a compile error array with 0 elements.
     */
    public CompileError[] getErrors();

    /**
     * Returns the ID of this compiler.
     */
    public String getID();

    /**
     * Returns a name (string) of the compiler that explains what this
     * object can do.
     */
    public String getName();

    /**
     * Returns a panel that shows compilation options and the like.
     */
    public JPanel getOptionPanel();

    /**
     * Returns a short string with information about the class that
     * implements this interface.
     */
    public String getShortDescription();

    /**
     * Loads the compiler options from the project properties. Options
     * missing in the project are stored there with their current values.
     */
    public void setValues();

    /**
     * Compiles the given classes.
     * 
     * @return true if the compilation succeeded
     */
    public boolean startCompilation(JediClass[] classes);

    /**
     * @return true wenn für diesen Kompiler generische Typen
     *         unterstützt werden. Andernfalls false.
     */
    public boolean supportsGenericTypes();

    /**
     * @return true if this compiler supports varargs.
     */
    public boolean supportsVarargs();

}
