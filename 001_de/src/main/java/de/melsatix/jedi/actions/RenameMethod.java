/*
 * Action that renames the editor's current method by creating a copy under the new name and then
 * removing the old method from its class. A multiple selection gives an error; no method, a
 * constructor or an initializer gives a beep. The requester is built once with a Java identifier
 * checker, filled with the old name, offers the class's method list as choices, and asks again
 * while the user rejects a name that does not start with a lowercase letter. If removal fails, an
 * error is shown and the package is dropped from the project and added back by name before the
 * project is set again.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class RenameMethod  extends AbstractAction {
  
  private static final Logger LOGGER =
   Logger.getLogger("de.melsatix.jedi.actions.RenameMethod");

  private StringRequester requester = null;
  
  public RenameMethod() {
    super("jedi-rename-method");
    putValue(SHORT_DESCRIPTION, Helper.GRS("RenameMethod.Description"));
  }
  public void actionPerformed(ActionEvent evt) {
    if (Jedi.getEditor().getSelectedMethods().length > 1) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.MultipleSelection"));
      return;
    }
    final JediPackage p = Jedi.getEditor().getCurrentPackage();
    final JediClass c   = Jedi.getEditor().getCurrentClass();
    final JediMethod m  = Jedi.getEditor().getCurrentMethod();
    // These members have no free name, so they are refused.
    if (m == null || m.isConstructor() || 
        m.isStaticInitializer() || m.isInstanceInitializer()) {
      SwingUtils.beep();
      return;
    }
    // initialize
    if (requester == null) {
      requester = new StringRequester(Helper.GRS("RenameMethod.DialogTitle"),
                                      Helper.GRS("RenameMethod.DialogMessage"),
                                      "");
      requester.setStringChecker( StringCheckers.getJavaIdentifierChecker() );
    }
    // request new name for method
    requester.setString(m.getName());
    requester.setDefaultChoices(c.getMethodList());
    boolean nochmalfragen = true;
    // prefer methods starting with lowercase
    while (nochmalfragen) {
      if (requester.request(Jedi.getEditor()) != 0) return;
      if (Character.isLowerCase( requester.getString().charAt(0) )) {
        nochmalfragen = false;
      } else {
        nochmalfragen = !JReqTools.showQuestion( Jedi.getEditor(), Helper.GRS("AddMethod.Question") );
      }
    }
    // check new name
    if (requester.getString().equals( m.getName() )) return;
    // renaming method is same as create new one using old methods
    final JediMethod neu = Jedi.getEditor().makeNewMethod(requester.getString(), m);
    // remove the old
    if (!c.remove(m)) {
      JReqTools.showError( Jedi.getEditor(), Helper.GRS("DeleteMethod.Error1", m.getFullName()) );
      // repaint Jedi completely
      String n = p.getName();
      JediProject j = Jedi.getEditor().getProject();
      // The package is removed and added again under the same name, and the project is then set on
      // the editor.
      j.remove(n); j.add(n);
      Jedi.getEditor().setProject(j);
    }
    // The last selection is cleared before the class is set again, and the new method is then
    // selected explicitly.
    c.setLastSelectedMethod(null);
    Jedi.getEditor().setClass(c);
    Jedi.getEditor().setMethod(neu);
  }

}
