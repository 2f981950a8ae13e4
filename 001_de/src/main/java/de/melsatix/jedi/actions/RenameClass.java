package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.SwingUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Rename class, cannot rename inner classes.
 *
 */

public class RenameClass extends AbstractAction {

  private static final Logger LOGGER =
   Logger.getLogger("de.melsatix.jedi.actions.RenameClass");

  private StringRequester requester = null;

  public RenameClass() {
    super("jedi-rename-class");
    putValue(SHORT_DESCRIPTION, Helper.GRS("RenameClass.Description"));
  }
  public void actionPerformed(ActionEvent evt) {
    // Only one class can be renamed at a time.
    if (Jedi.getEditor().getSelectedClasses().length > 1) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.MultipleSelection"));
      return;
    }
    final JediPackage p = Jedi.getEditor().getCurrentPackage();
    JediClass c = Jedi.getEditor().getCurrentClass();
    if (c == null) {
      SwingUtils.beep();
      return;
    }
    // Inner classes are refused.
    if (c.isInnerClass()) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("RenameClass.Error2"));
      return;
    }
    // initialize
    if (requester == null) {
      requester = new StringRequester(Helper.GRS("RenameClass.DialogTitle"),
                                      Helper.GRS("RenameClass.DialogMessage"),
                                      "");
      requester.setStringChecker( StringCheckers.getJavaIdentifierChecker() );
    }
    // request new name for class
    requester.setString(c.getName());
    requester.setDefaultChoices(p.getCIEAList());
    if (requester.request(Jedi.getEditor()) != 0) return;
    // check new name
    final String oldname = c.getName();
    final String newname = requester.getString();
    // Renaming to the same name is rejected.
    if (newname.equals(oldname)) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyClass.Error1", oldname));
      return;
    }
    // Unter Windows heissen die Dateien <deren Namen>.java:-)
    if (SwingUtils.isWindowsSystem() && newname.equalsIgnoreCase(oldname)) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyClass.Error2", oldname));
      return;
    }
    // A name already used by a class, interface, enum or annotation type in the package is rejected.
    if (StringUtils.indexOf(p.getCIEAList(),newname) != -1) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyClass.Error3"));
      return;
    }
    // A rename copies the old class under the new name, as the same kind of type as the
    // original, before the old one is deleted.
    JediClass neu = null;
    if (c.isClass()) {
      neu = Jedi.getEditor().makeNewClass(newname, c);
    } else if (c.isEnumeration()) {
      neu = Jedi.getEditor().makeNewEnumeration(newname, c);
    } else if (c.isAnnotation()) {
      neu = Jedi.getEditor().makeNewAnnotation(newname, c);
    } else {
      neu = Jedi.getEditor().makeNewInterface(newname, c);
    }
    // deletes the old class
    if (!p.delete(c)) JReqTools.showError( Jedi.getEditor(), Helper.GRS("DeleteClass.Error1", c.getFullName()) );
    // select
    p.setLastSelectedClass(null);
    Jedi.getEditor().setPackage(p);
    Jedi.getEditor().setClass(neu);
  }

}
