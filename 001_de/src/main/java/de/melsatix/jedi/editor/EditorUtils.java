/*
 * Opens modal requesters to edit the annotations or the JavaDoc of a class or method object and
 * writes the confirmed result back onto it.
 */
package de.melsatix.jedi.editor;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.dialogs.AnnotationsRequester;
import de.melsatix.jedi.dialogs.JavaDocRequester;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediJavaObject;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.swing.SwingUtils;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

final class EditorUtils {
  private static final Logger LOGGER = Logger.getLogger(EditorUtils.class.getName());

  public static final void editAnnotations (JFrame parentFrame, JediJavaObject obj) {
    // With nothing selected the user only gets a beep and no dialog opens.
    if (obj == null) {
      SwingUtils.beep();
      return;
    }

    AnnotationsRequester requester = new AnnotationsRequester();
    Jedi.addPrefs("EditorUtils.AnnotationsRequester", requester);
    requester.setJavaObject(obj);
    // Any result other than 0 means the dialog was not confirmed, so the object stays unchanged.
    if (requester.request(parentFrame) != 0) return;
    Jedi.getApplicationPreferences().snapshot();
    obj.setAnnotations(requester.getAnnotations());
    // Adds a wildcard import of java.lang.annotation to the class itself, or to a method's
    // enclosing class, so that annotation types used in the edited text resolve.
    if (obj instanceof JediClass) {
      JediClass jc = (JediClass)obj;
      jc.addImport("java.lang.annotation.*");
    }
    else if (obj instanceof JediMethod) {
      JediMethod jm = (JediMethod)obj;
      jm.getParent().addImport("java.lang.annotation.*");
    }
  }

  public static final void editJavaDoc (JFrame parentFrame, JediJavaObject obj) {
    if (obj == null) {
      SwingUtils.beep();
      return;
    }

    JavaDocRequester requester = new JavaDocRequester();
    Jedi.addPrefs("EditorUtils.JavaDocRequester", requester);
    requester.setJavaObject(obj);
    if (requester.request(parentFrame) != 0) return;
    Jedi.getApplicationPreferences().snapshot();
    obj.setJavaDoc(requester.getJavaDoc());
  }

}
