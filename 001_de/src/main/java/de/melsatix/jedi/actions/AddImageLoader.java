/*
 * Adds a getIcon(String iconName) method returning ImageIcon to the editor's current class. Its
 * body is fixed source text that reads "icons/" + iconName as a class resource into a byte array
 * and wraps the bytes in an ImageIcon. The text is built once in a static initializer and shared
 * by all instances. Each trigger adds the four imports the text needs, sets the method's access
 * flags, result type and parameter, and then selects the class and the method in the editor.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddImageLoader extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddImageLoader");
	/**
	 * Built once at class loading by getText and reused for every method this action adds.
	 */
	private static final String text;

	static
		{
		text = AddImageLoader.getText();
		}

	// constructors *****************************************************
	public AddImageLoader()
		{
		super("jedi-add-image-loader");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddImageLoader.Description"));
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		final JediClass jc = Jedi.getEditor().getCurrentClass();

		if (jc == null)
			{
			// With no current class there is nothing to add to, so an error is shown instead of a
			// beep.
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddImageLoader.Error1"));
			return;
			}

		// Checked before any import is added, so a null result from add shows an error and leaves
		// the class's imports unchanged.
		final JediMethod m = jc.add("getIcon", JediMethod.METHOD);

		if (m == null)
			{
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddImageLoader.Error2"));
			return;
			}

		// These four imports cover the types the generated body uses: ImageIcon,
		// BufferedInputStream, ByteArrayOutputStream and InputStream.
		jc.addImport("javax.swing.ImageIcon");
		jc.addImport("java.io.BufferedInputStream");
		jc.addImport("java.io.ByteArrayOutputStream");
		jc.addImport("java.io.InputStream");

		m.setPublic(false);
		m.setProtected(false);
		m.setPrivate(false);
		m.setResultType("ImageIcon");
		// One parameter, written as a single declaration string, whose name matches the iconName
		// the body text refers to.
		m.setParameters(new String [] { "String iconName" });
		m.setText(AddImageLoader.text);

		// The class is set first, then the new method within it.
		Jedi.getEditor().setClass(jc);
		Jedi.getEditor().setMethod(m);
		}

	// private methods **************************************************
	static final String getText()
		{
		// Each append adds one line of the generated body, with tabs for nesting. The body copies
		// the resource in 1024-byte chunks while read returns more than 0 and returns the bytes as
		// an ImageIcon. It returns null, after an error log, when the resource is missing, and
		// returns null after printing and logging any exception.
		final StringBuilder sb = new StringBuilder();
		// @formatter:off
		sb.append("try")														.append('\n');
		sb.append("\t{")															.append('\n');
		sb.append("\tfinal InputStream resource = getClass().getResourceAsStream(\"icons/\" + iconName);").append('\n');
		sb.append("\tif (resource == null)") 								.append(' ').append('\n');
		sb.append("\t\t{")													.append('\n');
		sb.append("\t\tLOGGER.error(\"can't load icon \" + iconName);")	.append('\n');
		sb.append("\t\treturn null;")										.append('\n');
		sb.append("\t\t}")													.append('\n');
		// The declaration and its initializer are two appends joined by a space, giving one source
		// line; the same holds for the output stream below.
		sb.append("\tfinal BufferedInputStream in =")						  .append(' ');
		sb.append("new BufferedInputStream(resource);")							.append('\n');
		sb.append("\tfinal ByteArrayOutputStream out =")						  .append(' ');
		sb.append("new ByteArrayOutputStream(1024);")							.append('\n');
		sb.append("\tbyte [] buffer = new byte[1024];")							.append('\n');
		sb.append("\tint n;")												.append('\n');
		sb.append("\twhile ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);").append('\n');
		sb.append("\tin.close();")											.append('\n');
		sb.append("\tout.flush();")											.append('\n');
		sb.append("\tbuffer = out.toByteArray();")							.append('\n');
		sb.append("\treturn new ImageIcon(buffer);")							.append('\n');
		sb.append("\t}")														.append('\n');
		// The catch clause follows the closing brace of the try block as one line.
		sb.append("catch (Exception x )")			 	  					  .append(' ');
		sb.append("{ x.printStackTrace(System.err); LOGGER.error(x); return null; }")
																			  .append('\n');
		// @formatter:on

		return sb.toString();
		}
	}
