/*
 * Swing action that adds generated resource-bundle lookup code to the class open in the editor.
 * actionPerformed puts a static ResourceBundle field (text from getVariablesText) in front of the
 * class's variables and adds three imports. It then creates two static methods named GRS: a
 * one-argument lookup whose body comes from getText0, and a two-argument formatting variant whose
 * body comes from getText1 or getText2 depending on the compiler's varargs support. After each
 * method is created the editor is pointed at the class and that method, so the second one ends up
 * selected.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddResourceLoader extends AbstractAction
{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddResourceLoader");

	public AddResourceLoader()
	{
		// The action name is the command key; "ShortDescription" is the value of
		// Action.SHORT_DESCRIPTION, so the resource text becomes the tooltip.
		super("jedi-add-resource-loader");
		
		putValue("ShortDescription",Helper.GRS("AddResourceLoader.Description"));
	}
	
	public void actionPerformed(ActionEvent e)
	{			
		JediClass klasse;
		JediMethod m;
		String vars ;

		klasse = Jedi.getEditor().getCurrentClass();
		
		// Without a current class there is nothing to extend, so an error dialog is shown and the
		// class is left unchanged.
		if (klasse == null)
			{
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("AddResourceLoader.Error1"));
			return;
			}
		
		vars = klasse.getVariablesAsPlainText();
		// The generated declaration goes in front of the existing variable text, joined by a
		// newline, and the existing text follows it unchanged.
		klasse.setVariables(getVariablesText(klasse) + "\n" + vars);
		
		// IMPORTS
		klasse.addImport("java.text.MessageFormat");
		klasse.addImport("java.util.MissingResourceException");
		klasse.addImport("java.util.ResourceBundle");

		// Methoden
		m = klasse.add("GRS",JediMethod.METHOD);
		
		// A null result from add ends the action; by this point the variables and imports have
		// already been changed and stay changed.
		if (m == null)
			{
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("AddResourceLoader.Error2"));
			return;
			}
		
		// All three visibility flags are cleared, so the generated method carries none of public,
		// protected or private.
		m.setPublic(false);			
		m.setProtected(false);			
		m.setPrivate(false);			
		m.setParameters(new String[] { "String id"});
		m.setResultType("String");		
		m.setStatic(true);			
		m.setText(getText0());			

		// Setzen...
		Jedi.getEditor().setClass(klasse);
		Jedi.getEditor().setMethod(m);
				
		//
		// jetzt die Format-Methode hinzufügen...
		//	
		m = klasse.add("GRS",JediMethod.METHOD);
		
		if (m == null)
			{
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("AddResourceLoader.Error2"));
			return;
			}
		
		m.setPublic(false);			
		m.setProtected(false);			
		m.setPrivate(false);			
		m.setParameters(new String[] { "String id", "String arg1"});
		m.setResultType("String");		
		m.setStatic(true);
		
		// With varargs the generated body passes arg1 straight to MessageFormat.format; without
		// them it wraps arg1 in an Object array, as the older signature requires.
		m.setText(Jedi.getCompiler().supportsVarargs() ? getText2() : getText1());				
		
		// Setzen...
		Jedi.getEditor().setClass(klasse);
		Jedi.getEditor().setMethod(m);
		}
	
	/**
	 * Builds the body of the one-argument GRS: it returns the bundle string for id, and on
	 * MissingResourceException it logs the error and returns a marker text with the id, so a
	 * missing key yields text instead of an exception.
	 */
	static final String getText0()
		{
		String body = "";
				
		body += "try\n";
		body += "\t{\n";
		body += "\treturn resources.getString(id);\n";
		body += "\t}\n";
		body += "catch (MissingResourceException x) \n";
		body += "\t{\n";
		body += "\tLOGGER.error(x + \": '\" + id);\n";
		body += "\treturn \"MISSING RESOURCE: \" + id;\n";
		body += "\t}\n";
		
		return body;
		}
	
	/**
	 * Body for compilers with varargs: it looks up id through the one-argument GRS and formats the
	 * result with arg1; any formatting exception is printed and logged, and the unformatted text
	 * is returned.
	 */
	static final String getText2()
		{
		String body = "";
		
		body  = "";
		body += "String res = GRS(id);\n";
		body += "\n";
		body += "try\n";
		body += "\t{\n";
		body += "\tres = MessageFormat.format(res, arg1);\n";
		body += "\t}\n";
		body += "catch (Exception x) { x.printStackTrace(System.err); LOGGER.error(x); }\n";
		body += "\n";
		body += "return res;\n";

		return body;
		}

	
	/**
	 * Same body as getText2, but arg1 is passed inside an explicit Object array.
	 */
	static final String getText1()
		{
		String body = "";
		
		body  = "";
		body += "String res = GRS(id);\n";
		body += "\n";
		body += "try\n";
		body += "\t{\n";
		body += "\tres = MessageFormat.format(res, new Object [] { arg1 });\n";
		body += "\t}\n";
		body += "catch (Exception x) { x.printStackTrace(System.err); LOGGER.error(x); }\n";
		body += "\n";
		body += "return res;\n";

		return body;
		}
	
	/**
	 * Builds the static ResourceBundle field declaration; the bundle name is the resource name of
	 * the class's parent, so a parent resource name X yields getBundle("X").
	 */
	static final String getVariablesText(JediClass s)
		{
		String body = "";
		
		body = "";
		body += "// Ressourcen\n";
		body += "final static ResourceBundle resources = ResourceBundle.getBundle(\"" + s.getParent().getResourceName() + "\");\n";		
		
		return body;
		}	
} // AddResourceLoader
