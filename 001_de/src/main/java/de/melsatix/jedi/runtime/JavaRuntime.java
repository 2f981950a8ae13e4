package de.melsatix.jedi.runtime;

import de.melsatix.jedi.ds.JediMethod;

import javax.swing.JPanel;

/**
 * Any runtime for executing Java applications in JEdi must implement this interface.
 *
 */

public interface JavaRuntime
{
  /**
   * Aborts the currently running Java program.
   */
  public void abortProgram();


  /**
   * Informs the runtime about changed values.
   */
  public void changeValues();


  /**
   * Returns the commandline arguments of this runtime.
   * 
   * @return Commandline arguments
   */
  public String getArguments();

  
  /** 
   * Get the name of the binary used for running Java applications.
   * 
   * @return Name of the Java virtual machine 
   */
  public String getBinary();

  
  /**
   * Get the default classpath.
   * 
   * @param pathSeparator The path separator character used on the current system.
   * 
   * @return The default classpath of this runtime.
   */
  public String getClasspath(String pathSeparator);

  /**
   * Returns the unique ID for this runtime.
   *
   * @return The unique ID for this runtime.
   */
  public String getID();

  /**
   * Returns the user friendly name of this class.
   *
   * @return The user friendly name of this class.
   */
  public String getName();

  
  /**
   * Returns a panel that holds the option fields of this class. The implementation determines which
   * options are available and what layout is used for these options.
   * 
   * @return A panel that holds the option fields of this class.
   */
  public JPanel getOptionPanel();

  /**
   * Get the commandline options for this runtime.
   * 
   * @return The commandline options.
   */
  public String getOptions();

  
  /**
   * A one sentence description of the runtime.
   * 
   * @return A one sentence description of the runtime.
   */
  public String getShortDescription();

  
  /**
   * Sets the commandline parameters passed to the Java application.
   * 
   * @param arguments
   */
  public void setArguments(String arguments);


  /**
   * Sets the commandline options passed to the Java virtual machine.
   * 
   * @param options
   */
  public void setOptions(String options);


  /**
   * Retrieves values necessary to run the Java application from the propertyfile.
   */
  public void setValues();


  /**
   * Runs the specified class.
   * 
   * @param method Main method to run.
   *
   * @return The return value of the Java application.
   */
  public int runProgram(JediMethod method);
}
