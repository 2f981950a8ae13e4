package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ws.WSControl;

import org.apache.log4j.Logger;

/**
 *	The class Wizard_Java_WebService_StaticClient will add a static main method for
 *	testing a Web Service.
 */
class Wizard_Java_WebService_StaticClient
extends DefaultWizard
{
	// ==========================================================================
	// Constant(s)
	// ==========================================================================
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_Java_WebService_StaticClient");

	// ==========================================================================
	// constructor(s) / init
	// ==========================================================================
  /**
   *  Creates a new wizard
   */
  public Wizard_Java_WebService_StaticClient()
  {
  }

	/**
	 *	@see Wizard#check()
	 */
	@Override
  protected boolean check()
	{
		// This wizard has no input fields, so there is nothing to reject.
		return true;
	}

	/**
	 *	@see Wizard#generate()
	 */
	@Override
  protected void generate()
	{
		// super.generate() must run first because it provides generatedClass, which every
		// following step extends.
		super.generate();

		generatedClass.addImport("java.io.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		// javax.xml.rpc.* supplies the client-side types the commented example in main relies on.
		generatedClass.addImport("javax.xml.rpc.*");

    JediMethod method = generatedClass.addMethod("main");
		// The body is a try block whose lines are all comments, so the generated main compiles and
		// does nothing until the user fills it in.
		method.appendBodyText("try {");
		method.appendBodyText("\t//Please insert yout code here to test the Web Service");
		method.appendBodyText("\t//SimpleMath_Impl impl = new SimpleMath_Impl();");
		method.appendBodyText("\t//SimpleMathIF service = impl.getSimpleMathIFPort();");
		method.appendBodyText("\t//System.out.println(\"WebService-Call: multiply(4711,1972) -> \" + service.multiply(4711, 1972));");
		method.appendBodyText("} catch (Exception x) { x.printStackTrace(System.err); }");

    // ------------------------------------------------------------------------
    // Make sure that the latest version of the new class will be displayed
    // ------------------------------------------------------------------------
    Jedi.getEditor().setClass(generatedClass);
    
		// ------------------------------------------------------------------------
		// Now it's time to add the JAR-files that should be used when compiling
		// ------------------------------------------------------------------------
    // With every tab of the web service frame hidden there is no current control and no jars.
    WSControl wsControl = Jedi.getWebServiceFrame().getCurrentWSControl();
    String[] clientJARFiles
             = wsControl == null ? new String[0] : wsControl.getClientJARFiles();
    JavaCompiler compiler = Jedi.getCompiler();
    // Every client JAR of the current web service control is added to the compiler classpath, so
    // the test client compiles against the service stubs. An empty array adds nothing.
    for (int i=0; i<clientJARFiles.length; i++)
    {
      compiler.addToClasspath(clientJARFiles[i]);
    }
	}

	/**
	 *	@see Wizard#getDisplayName()
	 */
	@Override
	protected String getDisplayName()
	{
		return Helper.GRS("Wizard_Java_WebServiceStaticClient.DisplayName");
	}

	/**
	 *	@see Wizard#getFrameTitle()
	 */
	@Override
	protected String getFrameTitle()
	{
		return Helper.GRS("Wizard_Java_WebServiceStaticClient.FrameTitle");
	}

	/**
	 *	@see Wizard#getWizardName()
	 */
	@Override
	protected String getWizardName()
	{
		return "Wizard_Java_WebService_StaticClient";
	}
}
// EOF
