/*
 * Asks for a line number in the current top-level class and maps it through the class's
 * LineResolver to the class or method that owns that line. It then hands the editor a CompileError
 * pointing at that spot, so the editor moves there. The last number entered is kept in a field and
 * offered as the default next time.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.misc.LineResolver;
import de.melsatix.jreqtools.IntegerRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Find line in class.
 */
public class FindLineInClass extends AbstractAction {
	/**
	 * logger
	 */
	private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.FindLineInClass");
	
	/**
	 * Last entered line number. It starts at 0 and becomes the requester's default value.
	 */
	protected int line = 0;
	
	/**
	 * constructor
	 */
	public FindLineInClass() {
		super("jedi-find-line-in-class");
		this.putValue(AbstractAction.SHORT_DESCRIPTION,Helper.GRS("FindLineInClass.Description"));
	}
	
	/**
	 * The action performed.<br>
	 *  
	 * @param 		evt 		the action event
	 */
	public void actionPerformed(ActionEvent evt) {
		if(Jedi.getEditor().getSelectedClasses().length > 1) {
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("Error.MultipleSelection"));
			return;
		}
		
		JediPackage pc = Jedi.getEditor().getCurrentPackage();
		
		// line numbers refer to the top level class
		JediClass jc = Jedi.getEditor().getCurrentClass();
		// For example, a current class Outer.Inner.Deep resolves to Outer.
		while(jc != null && jc.isInnerClass()) {
			jc = jc.getParentClass();
		}
		if(jc == null) {
			SwingUtils.beep();
			return;
		}
		
		final LineResolver lr = jc.getLineResolver();
		// The resolver reference is taken before the save, and the lookups below use that same
		// reference.
		if(lr == null || lr.isEmpty()) {
			jc.saveSourceAnyway();
		}
		
		final IntegerRequester ir = new IntegerRequester(
			Helper.GRS("FindLineInClass.RequestNumber.Title"),
			Helper.GRS("FindLineInClass.RequestNumber.Message"),
			line);
		ir.setComment(Helper.GRS("FindLineInClass.RequestNumber.Comment"));
		
		// Any result other than 0 cancels.
		if(ir.request(Jedi.getEditor()) != 0)
			return;
		
		line = ir.getInteger();
		// Numbers below 1 stop here but are still stored, so entering 0 makes 0 the next default.
		if(line < 1)
			return;
			
		// A null result means no class or method is known for that line.
		Object obj = lr.getObject(line);
		if(obj == null) {
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("FindLineInClass.Error.LineNotFound"));
			return;
		}
		
		JediMethod jm = null;
		// A method hit uses its declaring class; any other object is cast to JediClass.
		if(obj instanceof JediMethod)
			jm = (JediMethod)obj;
		if(jm != null)
			jc = jm.getParent();
		else
			jc = (JediClass)obj;
		
		// The CompileError carries the editor's current package, the class, the method or null,
		// the line relative to that object, column -1 and the type the resolver gives for the
		// line.
		Jedi.getEditor().setCompileError(new CompileError(
						pc,
						jc,
						jm,
						null,
						null,
						lr.getObjectLine(line),
						-1,
						lr.getType(line),
						null));
	}
}
