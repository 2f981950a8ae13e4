/*
 * Swing action that copies the methods selected in the editor into the method wizard.
 * actionPerformed loops over the selection and hands each entry to addToMethodWizard. That method
 * rejects entries that are not methods with an error dialog. Otherwise it passes every modifier
 * flag, the result type, name, parameters, throws clause, plain-text body and Javadoc to the
 * wizard and shows it. actionPerformed_20040428 performs the same transfer for the single current
 * method and beeps when there is none.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddToMethodWizard extends AbstractAction
{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddToMethodWizard");

	public AddToMethodWizard()
	{
		super("jedi-add-to-method-wizard");
		
		putValue("ShortDescription",Helper.GRS("AddToMethodWizard.Description"));
	}
	
	public void actionPerformed(ActionEvent e)
		{
		// An empty selection adds nothing and leaves the wizard as it was.
		JediMethod[] meths = Jedi.getEditor().getSelectedMethods();
		
		for (int i = 0; i < meths.length; i++)
			addToMethodWizard(meths[i]);
		}
		
	private void actionPerformed_20040428(ActionEvent e)
		{
		JediMethod			method;

		// Without a current method there is nothing to transfer, so only a beep is given.
		if ((method = Jedi.getEditor().getCurrentMethod()) == null)
			{
			SwingUtils.beep();
			return;
			}
			
		if (method.isMethod() == false)
			{
			String msg = null;
			
			msg = Helper.GRS("AddToMethodWizard.Error.NotAMethod",method.getFullName());
			
			JReqTools.showError(Jedi.getEditor(),msg);
			return;
			}
											  	
		Jedi.getMethodWizard().add(	
										method.isPublic(), 
										method.isProtected(), 
										method.isPrivate(), 
									
										method.isAbstract(), 
										method.isStatic(), 
										method.isFinal(), 
								 		method.isNative(), 
								 		method.isSynchronized(),
						  		 
					    				method.getResultType(),					
					  	  	  			method.getFullName(), 
			  	  		 				method.getParameters(),
			  	  		 				method.getThrows(),
											method.getBodyAsPlainText(), 
											method.getJavaDoc());									
		
		Jedi.getMethodWizard().setVisible(true);
		}
		
	/**
	 * A non-method entry shows an error and returns; the loop in actionPerformed goes on with the
	 * remaining entries, so one dialog appears for each rejected entry.
	 */
	private void addToMethodWizard(JediMethod method)
		{
		if (method.isMethod() == false)
			{
			String msg = null;
			
			msg = Helper.GRS("AddToMethodWizard.Error.NotAMethod",method.getFullName());
			
			JReqTools.showError(Jedi.getEditor(),msg);
			return;
			}
											  	
		Jedi.getMethodWizard().add(	
										method.isPublic(), 
										method.isProtected(), 
										method.isPrivate(), 
									
										method.isAbstract(), 
										method.isStatic(), 
										method.isFinal(), 
								 		method.isNative(), 
								 		method.isSynchronized(),
						  		 
					    				method.getResultType(),					
					  	  	  			method.getFullName(), 
			  	  		 				method.getParameters(),
			  	  		 				method.getThrows(),
											method.getBodyAsPlainText(), 
											method.getJavaDoc());									
		
		Jedi.getMethodWizard().setVisible(true);
		}
} // AddToMethodWizard
