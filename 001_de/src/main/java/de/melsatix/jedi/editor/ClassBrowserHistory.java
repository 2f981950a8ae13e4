/*
 * Keeps a browser-like back and forward history of the methods shown in the editor. init registers
 * editor listeners: each method change appends the method to prevList and drops the forward
 * entries, and a project change empties both lists. previous and next move methods between the two
 * lists and call setMethod to show the target, with listen turned off so the editor's own change
 * events are not recorded again. Registered components are enabled or disabled to match whether a
 * step back or forward is possible, and list access is guarded by the dummy lock.
 */
package de.melsatix.jedi.editor;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.event.MethodEvent;
import de.melsatix.jedi.event.MethodListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.swing.SwingUtils;

import java.util.ArrayList;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class ClassBrowserHistory {
  private static final Logger LOGGER = Logger.getLogger(ClassBrowserHistory.class.getName());
  /**
   * Once prevList grows past 200 entries, its 50 oldest are dropped, e.g. 201 entries shrink to
   * 151.
   */
  private static final int MAX_LENGTH = 200;
  private static final int DELETE = 50;
  private static final int PREV = 0;
  private static final int NEXT = 1;
  private static boolean initialized = false;
  private static boolean listen = true; // false==suppress updating the lists
  private static final Object dummy = new Object();
  /**
   * The last element is the method currently shown, so stepping back needs at least two entries.
   */
  private static final ArrayList<JediMethod> prevList = new ArrayList<JediMethod>();
  /**
   * Index 0 holds the method the next forward step reaches.
   */
  private static final ArrayList<JediMethod> nextList = new ArrayList<JediMethod>();
  private static final ArrayList<JComponent> prevComponents = new ArrayList<JComponent>();
  private static final ArrayList<JComponent> nextComponents = new ArrayList<JComponent>();

  public static void addNextComponent (JComponent component) {
    nextComponents.add(component);
    component.setEnabled(nextList.size() > 0);
  }

  public static void addPrevComponent (JComponent component) {
    prevComponents.add(component);
    // The threshold is 1, not 0, because the single remaining entry is the current method and
    // there is nothing behind it.
    component.setEnabled(prevList.size() > 1);
  }

  private static final void changeComponents (int which, boolean enabled) {
    for (JComponent component : (which == PREV? prevComponents: nextComponents)) {
      component.setEnabled(enabled);
    }
  }

  public static String[] getNextList() {
    synchronized (dummy) {
      String[] result = new String[nextList.size()];
      for (int i = 0; i < result.length; i++) {
        result[i] = nextList.get(i).getFullName();
      }
      return result;
    }
  }

  public static String[] getPreviousList() {
    synchronized (dummy) {
      // Leaves out the current (last) entry and lists newest first, e.g. prevList [A, B, C] gives
      // [B, A].
      int size = prevList.size() < 2? 0: prevList.size() - 1;
      String[] result = new String[size];
      for (int i = 0; i < result.length; i++) {
        result[i] = prevList.get(prevList.size() - 2 - i).getFullName();
      }
      return result;
    }
  }

  public static synchronized void init () {
    // Only the first call registers listeners, so calling init repeatedly does not add duplicate
    // listeners.
    if (initialized) return;

    Jedi.getEditor().addProjectListener(new ProjectListener() {
      @Override
      public void projectChanged (ProjectEvent event) {
        if (! listen) return;
        LOGGER.info("deleting all entries from history (new project)");
        synchronized (dummy) {
          prevList.clear();
          nextList.clear();
          changeComponents(PREV, false);
          changeComponents(NEXT, false);
        }
      }
    });

    Jedi.getEditor().addMethodListener(new MethodListener() {
      @Override
      public void methodAdded (MethodEvent event) {
      }
      @Override
      public void methodChanged (MethodEvent event) {
        if (! listen) return;
        synchronized (dummy) {
          // Any navigation not made through next or previous discards the forward branch.
          if (nextList.size() > 0) {
            nextList.clear();
            changeComponents(NEXT, false);
          }
          JediMethod method = event.getMethodReference();
          if (method == null) return;
          // Only a repeat of the current method is skipped; the same method may appear again
          // further back.
          if (prevList.size() > 0 && prevList.get(prevList.size() - 1) == method) return;
          prevList.add(method);
          if (prevList.size() > MAX_LENGTH) {
            LOGGER.info("deleting " + DELETE + " entries from history (max count of " + MAX_LENGTH + " reached)");
            // Removing index 0 fifty times drops the oldest entries and keeps the newest ones.
            for (int i = 0; i < DELETE; i++) prevList.remove(0);
          }
          else if (prevList.size() == 2) changeComponents(PREV, true);
        }
      }
      @Override
      public void methodRemoved (MethodEvent event) {
      }
    });

    initialized = true;
  }

  public static final void next () {
    next(1);
  }

  public static final void next (int count) {
    JediMethod method = null;

    synchronized (dummy) {
      // Requires at least count forward entries; e.g. with nextList [X, Y, Z], next(2) appends X
      // then Y to prevList and shows Y.
      if (nextList.size() > count-1) {
        // Turned off so a methodChanged event raised while showing the target neither clears
        // nextList nor appends the method a second time.
        listen = false;
       for (int i = 0; i < count; i++) {
          method = nextList.remove(0);
          prevList.add(method);
        }
        setMethod(method);
        listen = true;
        if (nextList.size() == 0) changeComponents(NEXT, false);
        if (prevList.size() > 1) changeComponents(PREV, true);
      }
      else SwingUtils.beep();
    }
  }

  public static final void previous () {
    previous(1);
  }

  public static final void previous (int count) {
    JediMethod method = null;

    synchronized (dummy)  {
      // Strictly greater, so one entry always stays behind as the current method; e.g. prevList
      // [A, B, C] with previous(2) moves C and then B to the front of nextList, giving [B, C,
      // ...], and shows A.
      if (prevList.size() > count) {
        listen = false;
        for (int i = 0; i < count; i++) {
          method = prevList.remove(prevList.size() - 1);
          nextList.add(0, method);
        }
        setMethod(prevList.get(prevList.size() - 1));
        listen = true;
        changeComponents(NEXT, true);
        if (prevList.size() == 1) changeComponents(PREV, false);
      }
      else SwingUtils.beep();
    }
  }

  private static final void print () {
    synchronized (dummy)  {
      System.out.println("---\nPrev:");
      for (int i = 0; i < prevList.size(); i++) {
        System.out.println("-> " + prevList.get(i).getFullName());
      }
      System.out.println("Next:");
      for (int i = 0; i < nextList.size(); i++) {
        System.out.println("-> " + nextList.get(i).getFullName());
      }
    }
  }

  /**
   * Walks out of nested inner classes to the top-level class to find the package, switches package
   * and class only when they differ, then selects the method.
   */
  private static final void setMethod (JediMethod method) {
    JediEditorFrame editor = Jedi.getEditor();
    JediClass jc = method.getParent();
    JediClass rootClass = jc;
    while (rootClass.isInnerClass()) rootClass = rootClass.getParentClass();
    JediPackage jp = rootClass.getParent();
    if (editor.getCurrentPackage() != jp) editor.setPackage(jp);
    if (editor.getCurrentClass() != jc) editor.setClass(jc);
    editor.setMethod(method);
  }


}
