package de.melsatix.jedi.compiler;

import de.melsatix.swing.HTextArea;

import java.io.File;

import javax.swing.JPanel;

/** JavaDoc compiler interface. */
public interface JavaDocCompiler {
    /**
     * Returns the ID.
     *
     * @return the ID
     */
    public String getID();

    /**
     * Returns the name of the JavaDoc compiler.
     *
     * @return the name of the compiler
     */
    public String getName();

    /**
     * Returns the option panel for the compiler.
     *
     * @return the option panel for the compiler
     */
    public JPanel getOptionPanel();

    /**
     * Returns the binary file.
     *
     * @return the binary file
     */
    public String getBinary();

    /**
     * Returns the default arguments for the JavaDoc compiler.
     *
     * @return the default arguments for JavaDoc compiler
     */
    public String getArguments();

    /**
     * Generates the documentation for the source files. This method uses the option panel for the
     * JavaDoc compiler specific arguments.
     *
     * @param messages the messages log
     * @param target   the target folder
     */
    public void compile(HTextArea messages, File target);
}
