package de.melsatix.swing;

import de.melsatix.io.FileAccess;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.AudioUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/** 
 * Diese Klasse enthält eine Reihe statischer Routinen, die sich auf
 * die swing-Komponenten-Bibliothek von Sun beziehen, jedoch in keine
 * der Swing-Klassen passen würden. 
 */
public final class SwingUtils {
    
    private static final boolean DEBUG = false;

    /**
     * Diese Variable enthält eine Beschreibung der "Normalen Maus"
     * (Pfeilform).
     */
    public static final Cursor NORMAL_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * Diese Variable enthält eine Beschreibung des "Wartet, bitte"-
     * Mauszeigers, der statt des Pfeils angezeigt wird, wenn an der
     * Benutzeroberfläche gerade keine Interaktion stattfinden kann.
     */
    public static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);


    private static final class DummyTextAction extends TextAction {

        public DummyTextAction() {
            super("Dummy");
        }
        
        public void actionPerformed(ActionEvent evt) {} 
        
        /**
         * getFocusedComponent is protected in TextAction, so this subclass exposes it. The action
         * is never fired, which is why actionPerformed is empty.
         */
        public JTextComponent getFocusedTextComponent() {
            return getFocusedComponent();
        }
    }

    /**
     * One shared instance is enough because it only serves to reach the focused text component.
     */
    private static final DummyTextAction dummyTextAction = new DummyTextAction();


    // Do not instantiate this class.
    SwingUtils() {}

    private static String SPACE(int len) {
        String s = "";
        for (int i = 0; i < len; i++)
            s = s + " ";
        return s;
    }

    private static void _call(final Object klass, final String method) {
        try {
            // A null result is treated as "method not found". The method is invoked without
            // arguments. Any exception, including one thrown by the invoked method, is printed and
            // not passed on to the closing frame.
            Object obj = AccessController.doPrivileged(new HInternalDialog.ModalPrivilegedAction(klass.getClass(), method));
            if (obj != null)
                ((java.lang.reflect.Method)obj).invoke(klass);
            else
                System.err.println("Method '" + method + "' not found in class '" + klass + "'.");
        }
        catch (Exception x) {
            System.err.println(x);
        }
    }
    
    /**
     *
     * Call a specified method in a given object when the internal frame
     * or frame containing the given component is closed.
     *
     * @param c A component inside an internal frame or a frame.
     * @param klass The object whose method is to be called.
     * @param method The name of the method within the object to call.
     * 
     */  
    public static void addHook_FrameClosed(final Container c, final Object klass, final String method) {
        // The internal-frame lookup comes first because a component in a JInternalFrame on a
        // desktop pane usually also has a JFrame further up. It is then hooked to the internal
        // frame, not the outer window. Each call adds another listener, so hooking the same method
        // twice calls it twice.
        if (c instanceof JComponent && getJInternalFrame((JComponent)c) != null) {
            JInternalFrame f = getJInternalFrame((JComponent)c);
            f.addInternalFrameListener(new InternalFrameListener() {
                public void internalFrameClosed(InternalFrameEvent evt) { _call(klass, method); }
                public void internalFrameActivated(InternalFrameEvent evt) {}
                public void internalFrameClosing(InternalFrameEvent evt) {}
                public void internalFrameDeactivated(InternalFrameEvent evt) {}
                public void internalFrameDeiconified(InternalFrameEvent evt) {}
                public void internalFrameIconified(InternalFrameEvent evt) {}
                public void internalFrameOpened(InternalFrameEvent evt) {}
            });
        }
        else if (c instanceof JComponent && getJFrame((JComponent)c) != null) {
            JFrame f = getJFrame((JComponent)c);
            // windowClosed is delivered only after the frame is disposed. A frame that is merely
            // hidden on close never triggers the call.
            f.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent evt) { _call(klass, method); }
            });
        }
        else {
            throw new IllegalArgumentException("Component type '" + c.getClass().getName() + 
                                               "' not supported by SwingUtils.addHook_ComponentShown");
        }
    }

    /** 
     * Ein JPopupMenu mit einer gegebenen JComponent assoziieren.
     * 
     * @param p Das Objekt vom Typ 'JPopupMenu'
     * @param c Die JComponent, die beim abfangen
     * eines rechten Mausklicks das PopupMenu anzeigen soll.
     */
    public static void addJPopupMenuToJComponent(JPopupMenu p, JComponent c) {
        // Each call adds another listener, so associating the same menu twice shows it twice per
        // trigger.
        c.addMouseListener(createMouseListenerForPopupMenu(c, p));
    }

    /** 
     * Fügt einem vorgegebenen JPopupMenu Einträge abhängig von den
     * Zeilen einer vorgegebenen Datei hinzu, ohne Icon.
     *
     * @param file Name der Ausgangsdatei für die Elemente des
     * Popup-Menüs. Jede Zeile wird in einen Menueintrag gewandelt, wobei
     * die einzelnen Bezeichnungen durch Zeilenumbrüche getrennt sein müssen.
     * @param prefix Dem Menüelement voranzustellender Text.
     * @param suffix Dem Menüelement anzufügender Text.
     * @param menu JPopupMenu, in dem die neuen Einträge erscheinen sollen.
     * @param l ActionListener, der dann aktiviert wird, wenn ein
     * Menueintrag ausgewählt wird.
     */
    public static void addMenuItemsFromFile(String file, String prefix, String suffix, 
                                            JPopupMenu menu, ActionListener l) {
        addMenuItemsFromFile(file, prefix, suffix, null, menu, l);
    }

    /** 
     * Fügt einem vorgegebenen Menü Einträge abhängig von den Zeilen einer
     * vorgegebenen Datei hinzu.
     *
     * @param file Name der Ausgangsdatei für die Elemente des
     * Menüs. Jede Zeile wird in einen Menüeintrag gewandelt, wobei
     * die einzelnen Bezeichnungen durch Zeilenumbrüche getrennt sein müssen.
     * @param prefix Dem Menüelement voranzustellender Text.
     * @param suffix Dem Menüelement anzufügender Text.
     * @param iconname Der Name der Iconresourcedatei, die ohne die
     * Endung '.gif' angegeben werden muß. Wenn als 'null' übergeben, wird
     * kein Icon eingetragen.
     * @param menu Menü, in dem die neuen Einträge erscheinen sollen.
     * @param l ActionListener für die neuen Menüeinträge
     */
    public static void addMenuItemsFromFile(String file, String prefix, String suffix, String iconname,
                                            JPopupMenu menu, ActionListener l) {
        // A null prefix or suffix is treated as empty, so no "null" text appears in the labels.
        if (prefix == null) prefix = "";
        if (suffix == null) suffix = "";
        try {
            FileAccess f = new FileAccess(file);
            String line;
            JMenuItem item;
            while ((line = f.readLine()) != null) {
                item = menu.add(new JMenuItem(prefix + line + suffix));
                // The action command is the bare line without prefix and suffix, so the listener
                // sees the file's text, not the displayed label. Empty lines also become items.
                item.setActionCommand(line);
                item.addActionListener(l);
                if (iconname != null) 
                    item.setIcon(HIconFactory.getMenuIcon(iconname));
            }
        }
        catch (IOException x) {
            System.err.println(x);
        }
    }

    /** 
     * Fügt ein <tt>JPopupMenu</tt> die einzelnen Elemente eines Arrays hinzu.
     *
     * @param data Aufzunehmende Daten 
     * @param prefix Dem Array-Element voranzustellender Text.
     * @param suffix Dem Array-Element anzufügender Text.
     * @param menu Menü, in dem die neuen Einträge erscheinen sollen.
     * @param l ActionListener für die neuen Menüeinträge
     */
    public static void addMenuItemsFromStringArray(String[] data, String prefix, String suffix,
                                                   JPopupMenu menu, ActionListener l) {
        addMenuItemsFromStringArray(data, prefix, suffix, null, menu, l);
    }

    /** 
     * Fügt einem Menü die einzelnen Elemente eines Arrays hinzu.
     *
     * @param data Aufzunehmende Daten 
     * @param prefix Dem Array-Element voranzustellender Text.
     * @param suffix Dem Array-Element anzufügender Text.
     * @param iconname Der Name der Iconresourcedatei, die ohne die
     * Endung '.gif' angegeben werden muß. Wenn als 'null' übergeben, wird
     * kein Icon eingetragen.
     * @param menu Menü, in dem die neuen Einträge erscheinen sollen.
     * @param l ActionListener für die neuen Menüeinträge
     */
    public static void addMenuItemsFromStringArray(String[] data, String prefix, String suffix, String iconname,
                                                   JPopupMenu menu, ActionListener l) {
        if (prefix == null) prefix = "";
        if (suffix == null) suffix = "";
        JMenuItem item;
        for (int i = 0; i < data.length; i++) {
            item = menu.add(new JMenuItem(prefix + data[i] + suffix));
            // As with the file variant, the action command is the raw array element, not the
            // decorated label.
            item.setActionCommand(data[i]);
            item.addActionListener(l);
            if (iconname != null) 
                item.setIcon(HIconFactory.getMenuIcon(iconname));
        }
    }

    /** Spielt die Fehlermeldung nach UIPreferences.getErrorSound() */
    public static void beep() {
        String filename = UIPreferences.getErrorSound();
        File file = new File(filename);
        // The sound file is played only if it exists and is a regular file; otherwise the system
        // beep is used.
        if (! (file.exists() && file.isFile())) {
            Toolkit.getDefaultToolkit().beep();
        }
        else {
            AudioUtils.playSound(filename);
            return;
        }
    }

    /**
     * Zentriere einen beliebig großen Ziel-JDialog an seinem
     * Vater-JFrame-Window.
     *
     * @param parent Ein Vater-Frame, auf dem das Zieldialog zentriert werden soll.
     * @param toCenter Ein JDialog, das positioniert werden soll.
     */
    public static void centerJDialogOnJFrame(JFrame parent, JDialog toCenter) {

        Dimension pdim = parent.getSize();
        Dimension dim = toCenter.getSize();
        // getLocationOnScreen requires the parent to be showing. With a parent at (100,50) sized
        // 800x600 and a 300x200 dialog, the dialog goes to (350,250).
        Point location = parent.getLocationOnScreen();

        location.x += (pdim.width - dim.width)/2;

        // A dialog larger than its parent would get a negative offset. Clamping keeps its top-left
        // corner from going left of or above the screen origin.
        if (location.x < 0)
            location.x = 0;

        location.y += (pdim.height - dim.height)/2;

        if (location.y < 0)
            location.y = 0;

        toCenter.setLocation(location);
    }


    /**
     * Zentriere ein beliebig großes Ziel-JFrame an seinem Vater-JFrame.
     *
     * @param parent Ein Vater-Frame, auf dem das Ziel-Frame zentriert werden soll.
     * @param toCenter Ein JFrame, das positioniert werden soll.
     */
    public static void centerJFrameOnJFrame(JFrame parent, JFrame toCenter) {

        Dimension pdim = parent.getSize();
        Dimension dim = toCenter.getSize();
        // Same arithmetic as for dialogs: the parent must be showing, and negative coordinates are
        // clamped to 0.
        Point location = parent.getLocationOnScreen();

        location.x += (pdim.width - dim.width)/2;

        if (location.x < 0)
            location.x = 0;

        location.y += (pdim.height - dim.height)/2;

        if (location.y < 0)
            location.y = 0;

        toCenter.setLocation(location);
    }


    /**
     * Zentriere ein beliebig großes Ziel-JFrame-Window auf dem primären Bildschirm.
     *
     * @param toCenter Ein JFrame, das positioniert werden soll.
     */
    public static void centerJFrameOnScreen(JFrame toCenter) {

        centerOnPrimaryDisplay(toCenter);
    }

    /** Zentriere eine Komponente innerhalb der Grenzen des
     * Vater-Containers; negative Koordinaten werden auf 0 gesetzt.
     *
     * @param parent Der Vater-Container, auf dem zentriert wird
     * @param toCenter Die Komponente, die positioniert werden soll
     * @return Die neue Position der Komponente */
    public static Point centerOn(java.awt.Container parent, java.awt.Component toCenter) {

        // getBounds is in the parent's own parent's coordinates, so this centres correctly when
        // both share a coordinate space, such as two top-level windows. With bounds
        // (20,10,400,300) and a 100x50 component, the result is (170,135).
        Rectangle parentBounds = parent.getBounds();
        Dimension size = toCenter.getSize();

        int x = parentBounds.x + (parentBounds.width - size.width) / 2;
        if (x < 0)
            x = 0;
        int y = parentBounds.y + (parentBounds.height - size.height) / 2;
        if (y < 0)
            y = 0;
        toCenter.setLocation(x, y);
        // The position is read back from the component rather than returned as computed.
        return toCenter.getLocation();
    }

    /** 
     * Position a dialog centered at another window on the screen.
     *
     * @param parent The parent window of the dialog to position
     * @param toCenter The dialog to position on the screen */
    public static java.awt.Point centerOn(java.awt.Container parent, HDialog toCenter) {
        
        Rectangle parentBounds = parent.getBounds();
        Dimension size = toCenter.getSize();
            
        int x = parentBounds.x + (parentBounds.width - size.width) / 2;
        if (x < 0)
            x = 0;
        int y = parentBounds.y + (parentBounds.height - size.height) / 2;
        if (y < 0)
            y = 0;
        
        toCenter.setLocation(x, y);
        return toCenter.getLocation();
    }

    /**
     * Zentriere ein vorgegebenes Fenster auf dem primären Bildschirm.
     *
     * @param w Fenster, das zentriert werden soll
     **/
    public static void centerOnPrimaryDisplay(java.awt.Window w) {
        GraphicsDevice primary = de.melsatix.system.UIPreferences.getPrimaryGraphicsDevice();
        GraphicsConfiguration gc = primary.getDefaultConfiguration();
        Rectangle bounds = gc.getBounds();
        Dimension size = w.getSize();
        // There is no clamping here: a window larger than the display gets a negative position. On
        // a 1920x1080 display at (0,0), an 800x600 window goes to (560,240). The window's size
        // must already be set, for example by pack, before this call.
        w.setLocation(bounds.x + (bounds.width - size.width) / 2,
                      bounds.y + (bounds.height - size.height) / 2);
    }

    /**
     * Create a Font object from a string definition.
     *
     * @param s Die Fontbeschreibung in einer Zeichenfolge in der
     * Syntax 'lucida/13'
     * @return ein <code>java.awt.Font</code>-Objekt.
     */
    public static java.awt.Font createFontFromString(String s) {
        // Only the first slash splits: "lucida/13" gives the plain font "lucida" at size 13. A
        // string without a slash makes indexOf return -1, and substring(0, -1) throws. A
        // non-numeric size throws NumberFormatException.
        int index = s.indexOf("/");
        return new java.awt.Font(
            s.substring(0, index), java.awt.Font.PLAIN, Integer.parseInt(s.substring(index + 1)));
    }
    
    /** 
     * Erzeuge einen MouseListener für ein Popup-Menü zum
     * Auffangen der systemspezifischen Auslösung 'Klick rechts'. Unter
     * Windows wird beim Loslassen der Maustaste geprüft, sonst beim Drücken.
     *
     * @param c Die Komponente, auf der das Popup-Menü angezeigt wird
     * @param menu Das anzuzeigende <tt>JPopupMenu</tt>
     */
    public static MouseListener createMouseListenerForPopupMenu(final JComponent c, final JPopupMenu menu) {

        MouseListener result = null;

        if (isWindowsSystem()) {
            result = new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        if (e.isPopupTrigger()) {
                            // On Windows the popup trigger is reported on release and is only
                            // checked in mouseReleased. The menu opens 5 pixels up and left of the
                            // pointer, so a click at (100,40) shows it at (95,35).
                            menu.show(c,
                                      e.getX() - 5, e.getY() - 5);
                            e.consume();
                        }
                    }
                };
        }
        else {
            result = new MouseAdapter() {
                    // Other platforms report the popup trigger on press, so only mousePressed is
                    // checked. Consuming the event keeps later listeners from treating it as an
                    // ordinary click.
                    public void mousePressed(MouseEvent e) {
                        if (e.isPopupTrigger()) {
                            menu.show(c, e.getX(), e.getY());
                            e.consume();
                        }
                    }
                };
        }
        return result;
    }


    /** 
     * Erzeuge ein JPopupMenu und verbinde es mit einer Komponente,
     * so dass es beim Auslösen 'Klick rechts' angezeigt wird.
     *
     * @param parent Die Komponente, auf der das Popup-Menü angezeigt wird
     * @param title Die Bezeichnung für den Menükopf.
     */
    public static JPopupMenu createPopupMenu(JComponent parent, String title) {
        JPopupMenu result = new JPopupMenu(title);
        parent.addMouseListener(createMouseListenerForPopupMenu(parent,result));
        return result;
    }


    /** 
     * Liefere das fokusierte Objekt vom Typ JTextComponent.
     *
     * @return Die JTextComponent, die zur Zeit mit dem Tastaturfokus versehen ist.
     */
    public static JTextComponent getFocusedJTextComponent() {
        return dummyTextAction.getFocusedTextComponent();
    }

    /**
     * Das dem Objekt 'comp' übergeordnete <tt>JDesktopPane</tt>-Objekt finden.
     *
     * @param comp Ein Objekt von <tt>JComponent</tt>
     * @return Das übergeordnete JDesktopPane, bzw. null, wenn keines existiert
     */
    public static javax.swing.JDesktopPane getJDesktopPane(JComponent comp) {
        if (comp == null)
            return null;
        Container c = comp.getParent();
        // The search starts at the parent, so comp itself is never returned, only an enclosing
        // desktop pane.
        while (c != null) {
            if (c instanceof JDesktopPane)
                return (JDesktopPane)c;
            c = c.getParent();
        }
        return null;
    }

    /**
     * Das dem Objekt 'comp' übergeordnete <tt>JFrame</tt>-Objekt finden.
     *
     * @param comp Ein Objekt von <tt>JComponent</tt>
     * @return Das übergeordnete JFrame, bzw. null, wenn keines existiert
     */
    public static javax.swing.JFrame getJFrame(JComponent comp) {
        if (comp == null)
            return null;
        Container c = comp.getParent();
        while (c != null) {
            if (c instanceof JFrame)
                return (JFrame)c;
            c = c.getParent();
        }
        return null;
    }


    /**
     * Das dem Objekt 'comp' übergeordnete <tt>JInternalFrame</tt>-Objekt finden.
     *
     * @param comp Ein Objekt von <tt>JComponent</tt>
     * @return Das übergeordnete JInternalFrame, bzw. null, wenn keines existiert
     */
    public static javax.swing.JInternalFrame getJInternalFrame(JComponent comp) {
        if (comp == null)
            return null;
        // Starts at the parent, so a JInternalFrame passed in yields the frame enclosing it, not
        // itself.
        Container c = comp.getParent();
        while (c != null) {
            if (c instanceof JInternalFrame)
                return (JInternalFrame)c;
            c = c.getParent();
        }
        return null;
    }


    /** 
     * Stellt fest, ob das aktuelle System ein Windows-System ist.
     *
     * @return <tt>true</tt>, wenn ein Windows-System vorliegt, <tt>false</tt> sonst.
     */
    public static boolean isWindowsSystem() {

        String osName = System.getProperty("os.name");
        // A case-sensitive substring test; a missing os.name property counts as not Windows.
        return osName != null && osName.indexOf("Windows") != -1;
    }


    /**
     * Print the class names of all components contained in a given
     * container, recursively and indented by nesting depth.
     */
    public static void printComponents(Container c, int offset) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component comp = c.getComponent(i);
            System.out.println(SPACE(offset) + "- " + comp.getClass().getName());
            if (comp instanceof Container) {
                // Each nesting level adds one space of indentation.
                printComponents((Container)comp, offset+1);
            }
        }
    }

    /** 
     * Setze alle Komponenten eines vorgegebenen Containers auf
     * 'Beschäftigt' oder 'Normal'.
     *
     * @param parent Legt den Einsprungspunkt in einem Wurzelcontainer
     * fest, von dem aus die Container- und Komponentenhierarchie angelaufen
     * wird, um alle Komponenten, bis auf die Ausgangskomponente, von diesem Container
     * enthaltenen JComponents auf den gewünschten Zustand zu "setzen".
     * @param bool Schaltet die Komponenten 'busy' ein oder aus. 'true'
     * erzeugt die Anzeige von <tt>WAIT_CURSOR</tt>, einer Uhr, 'false'
     * schaltet diesen Mauszeiger wieder ab.
     */
    public static void setBusy(java.awt.Container parent, boolean bool) {

        Vector<Container> containers = new Vector<Container>();
        containers.addElement(parent);

        // Breadth-first walk using the Vector as a queue. Only contained components get the
        // cursor; the parent itself keeps its own. A container with no children simply ends the
        // loop.
        while (containers.size() > 0) {
            Container c = containers.elementAt(0);
            containers.removeElementAt(0);
            int len = c.getComponentCount();
            Component comp;
            for (int i = 0; i < len; i++) {
                comp = c.getComponent(i);
                if (comp instanceof Container)
                    containers.addElement((Container)comp);
                // Containers get the cursor too, not only leaf components, so every level of the
                // hierarchy shows it.
                comp.setCursor(bool ? WAIT_CURSOR : NORMAL_CURSOR);
            }
        }
    }

    /**
     * Sets this component and all its contained components to the given enabled state.
     * Handles some common container components in particular.
     *
     * @param comp Die Komponente, die samt Unterkomponenten 'freigegeben' oder gesperrt werden soll
     * @param enabled Wenn <tt>true</tt>, lasse ein Menü usw. für die Eingabe
     * freigeben, anderenfalls ist dieses 'deaktiviert', d.h., das Eingabeobjekt
     * ist optisch erkennbar 'grau' dargestellt und nimmt an der Eingabe nicht teil.
     */
    public static void setEnabledRecursively(Component comp, boolean enabled) {

        // The split pane is switched itself and then only its left and right components. Dividers
        // and other children are not recursed into.
        if (comp instanceof JSplitPane) {
            comp.setEnabled(enabled);
            setEnabledRecursively(((JSplitPane)comp).getLeftComponent(), enabled);
            setEnabledRecursively(((JSplitPane)comp).getRightComponent(), enabled);
        } else if (comp instanceof JTabbedPane) {
            comp.setEnabled(enabled);
            int len = ((JTabbedPane)comp).getTabCount();
            for (int i = 0; i < len; i++) {
                // getComponentAt returns the tab's content, so only tab contents are recursed
                // into, not other children of the tabbed pane.
                Component c = ((JTabbedPane)comp).getComponentAt(i);
                setEnabledRecursively(c, enabled);
            }
        } else if (comp instanceof JScrollPane) {
            comp.setEnabled(enabled);
            // Only the viewport's view is recursed into; the scroll bars follow the scroll pane's
            // own state.
            if (((JScrollPane)comp).getViewport().getView() != null)
                setEnabledRecursively(((JScrollPane)comp).getViewport().getView(), enabled);
        } else if (comp instanceof JPanel) {
            // A JPanel itself is never disabled; only its children are.
            int len = ((JPanel)comp).getComponentCount();
            for (int i = 0; i < len; i++) {
                Component c = ((JPanel)comp).getComponent(i);
                setEnabledRecursively(c, enabled);
            }
        } else if (comp instanceof JLabel) {
            ; // Don't change state for JLabel components.
        } else if (comp instanceof JComponent) {
            comp.setEnabled(enabled);
        } else {
            // Non-Swing AWT components are not changed, only reported.
            System.err.println("SwingUtils.setEnabledRecursively(): unknown type '" + comp.getClass().getName() + "'");
        }
    }

    /**
     * Returns <tt>o</tt> as a JComponent, or null if it is no JComponent.
     */
    private static JComponent getParentComponent(Object o) {
        return ((o instanceof JComponent) ? (JComponent) o : null);
    }


    /**
     * Creates an Action named <tt>methodName</tt> which calls the
     * parameterless method <tt>methodName</tt> on <tt>parentClass</tt>.
     * @param parentClass The object to use
     * @param methodName The name of the method to be called
     */
    public static Action createAction(final Object parentClass, final String methodName) {

        final ActionListener listener = createActionListener(parentClass, methodName);
        // The action's name, which buttons and menus show as their text, is the method name. The
        // listener and its warning are created once, when the action is created.
        Action result = new AbstractAction(methodName) {
                public void actionPerformed(ActionEvent evt) {
                    listener.actionPerformed(evt);
                }
            };

        return result;
    }


    /**
     * Creates an ActionListener which calls the parameterless method
     * <tt>methodName</tt> on <tt>parentClass</tt>. A missing method is logged.
     * @param parentClass The object to use
     * @param methodName The name of the method to be called
     */
    public static ActionListener createActionListener(final Object parentClass, final String methodName) {

        try {
            // This lookup only decides whether a warning is logged; the listener is returned
            // either way. getDeclaredMethod sees only methods declared in the object's own class,
            // so an inherited method logs a warning here even if the later call can find it.
            parentClass.getClass().getDeclaredMethod(methodName, new Class[]{});
        }
        catch (NoSuchMethodException x) {
            Logger.getLogger(SwingUtils.class.getName()).
                log(Level.WARNING, "No such method: {0}.{1}()",
                    new Object[]{parentClass.getClass().getName(), methodName});
        }

        ActionListener result = new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    try {
                        // The method is resolved again on every event. A null result is reported
                        // through the same exception dialog as a failure inside the invoked
                        // method.
                        Object method =
                            AccessController.doPrivileged(
                                new HPrivilegedAction(parentClass.getClass(), methodName));
                        if (method == null) {
                            throw new NoSuchMethodException(parentClass.getClass().getName() + "." + methodName + "()");
                        }
                        else {
                            ((java.lang.reflect.Method)method).invoke(parentClass, new Object[0]);
                        }
                    } // of try
                    catch (Exception x) {
                        // The object becomes the dialog's parent only when it is a JComponent;
                        // otherwise null is passed.
                        de.melsatix.jreqtools.JReqTools.showException(getParentComponent(parentClass), x);
                    }
                }
            };
        return result;
    }


    /**
     * Creates a MouseListener which calls the parameterless method
     * <tt>methodName</tt> on <tt>parentClass</tt> when the mouse is
     * clicked <tt>clickCount</tt> times.
     * @param clickCount The number of clicks that triggers the call
     * @param parentClass The object to use
     * @param methodName The name of the method to be called
     */
    public static MouseListener createMouseClickedListener(final int clickCount,
                                                           final Object parentClass, final String methodName) {

        MouseListener result = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The call happens only when the count matches exactly. With clickCount 2, a
                // triple click fires once, on its second click, since the third reports a count of
                // 3.
                if (evt.getClickCount() == clickCount) {
                    try {
                        Object method = AccessController.doPrivileged(new HPrivilegedAction(parentClass.getClass(), methodName));
                        if (method == null) {
                            throw new NoSuchMethodException(parentClass.getClass().getName() + "." + methodName + "()");
                        }
                        else {
                            ((java.lang.reflect.Method)method).invoke(parentClass, new Object[0]);
                        }
                    } // of try
                    catch (Exception x) {
                        de.melsatix.jreqtools.JReqTools.showException(getParentComponent(parentClass), x);
                    }
                }
            }
        };
        return result;
    }
}
