/*
 * Builds Java source text for Swing menus that wizards put into generated classes. generateMenus
 * adds a complete private createJMenuBar method to a JediClass, appending its body one statement
 * at a time. The two getCodeFragment methods only return loose snippets, which reuse the local
 * names menu, item and menubar that this body declares. escapeLiteral is shared by these builders
 * and by the wizards so user text can sit inside a double-quoted literal. Every method is static
 * and nothing here holds state.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;

import org.apache.log4j.Logger;

/**
 * Some utils that are used by several parts of generated code.
 *
 */
final class Utils {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Utils");
    /** utility class, not instantiable */
    private Utils() {}

    /** escapes backslashes and double quotes for use in a Java string literal */
    static String escapeLiteral(final String s) {
        // Backslashes must be doubled before quotes are escaped: a"b\ becomes a"b\\ and then
        // a\"b\\. The reverse order would double the backslash added for the quote, giving
        // a\\"b\\, which ends the literal early.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }


    /**
     * Adds a createJMenuBar method returning JMenuBar, with File, Edit and Help menus of sample
     * items whose listeners print their label, except Quit, which calls System.exit(0). With
     * useHMenuBar true the emitted bar is an HMenuBar, every item gets an HIconFactory icon and
     * Help is registered through setHelpMenu. Otherwise a plain JMenuBar is built and Help is
     * simply added as the third menu.
     */
    static void generateMenus(final JediClass cls, final boolean useHMenuBar) {
        // add helper method that generates menu bar
        JediMethod method = cls.addMethod("createJMenuBar");
        method.setPublic(false);
        method.setPrivate(true);
        method.setResultType("JMenuBar");
        // declare variables
        method.appendBodyText("// variables");
        // menu and item are reassigned for every menu and entry, so each item must be added to
        // menu before the next assignment replaces it.
        method.appendBodyText("JMenu menu = null;");
        method.appendBodyText("JMenuItem item = null;");
        // create menu bar
        method.appendBodyText("\n// menu bar");
        // The declared type of menubar follows the flag, matching the HMenuBar-only setHelpMenu
        // call emitted further down.
        method.appendBodyText(useHMenuBar ? "final HMenuBar menubar = new HMenuBar();" : "final JMenuBar menubar = new JMenuBar();");
        // fill menus with some sample items
        method.appendBodyText("\n// menu: file");
        method.appendBodyText("menu = new JMenu(\"File\");");
        method.appendBodyText("menubar.add(menu);");
        method.appendBodyText("\n// item: file");
        method.appendBodyText("item = new JMenuItem(\"New\");");
        method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"New\"); }});");
        if (useHMenuBar) method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"filenew\"));");
        method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control N\"));");
        method.appendBodyText("menu.add(item);");
        method.appendBodyText("\n// item: open");
        method.appendBodyText("item = new JMenuItem(\"Open\");");
        method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Open\"); }});");
        if (useHMenuBar) method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"fileopen\"));");
        method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control O\"));");
        method.appendBodyText("menu.add(item);");
        method.appendBodyText("\n// item: close");
        method.appendBodyText("item = new JMenuItem(\"Close\");");
        method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Close\"); }});");
        if (useHMenuBar) method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"fileclose\"));");
        method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control W\"));");
        method.appendBodyText("menu.add(item);");
        method.appendBodyText("\n// item: quit");
        method.appendBodyText("item = new JMenuItem(\"Quit\");");
        method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.exit(0); }});");
        if (useHMenuBar) method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"exit\"));");
        method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control Q\"));");
        // The separator is added before Quit, so it sits between Close and Quit.
        method.appendBodyText("menu.addSeparator();");
        method.appendBodyText("menu.add(item);");
        method.appendBodyText("\n// menu: edit");
        method.appendBodyText("menu = new JMenu(\"Edit\");");
        method.appendBodyText("menubar.add(menu);");
        method.appendBodyText("\n// item: cut");
        method.appendBodyText("item = new JMenuItem(\"Cut\");");
        method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Cut\"); }});");
        if (useHMenuBar) method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"editcut\"));");
        method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control X\"));");
        method.appendBodyText("menu.add(item);");
        method.appendBodyText("\n// item: copy");
        method.appendBodyText("item = new JMenuItem(\"Copy\");");
        method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Copy\"); }});");
        if (useHMenuBar) method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"editcopy\"));");
        method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control C\"));");
        method.appendBodyText("menu.add(item);");
        method.appendBodyText("\n// item: paste");
        method.appendBodyText("item = new JMenuItem(\"Paste\");");
        method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Paste\"); }});");
        if (useHMenuBar) method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"editpaste\"));");
        method.appendBodyText("item.setAccelerator(KeyStroke.getKeyStroke(\"control V\"));");
        method.appendBodyText("menu.add(item);");
        method.appendBodyText("\n// menu: help");
        method.appendBodyText("menu = new JMenu(\"Help\");");
        method.appendBodyText(useHMenuBar ? "menubar.setHelpMenu(menu);" : "menubar.add(menu);");
        method.appendBodyText("\n// item: help");
        method.appendBodyText("item = new JMenuItem(\"Help\");");
        method.appendBodyText("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"Help\"); }});");
        if (useHMenuBar) method.appendBodyText("item.setIcon(HIconFactory.getMenuIcon(\"help\"));");
        // Help is the only item emitted without an accelerator.
        method.appendBodyText("menu.add(item);");
        method.appendBodyText("\n// return result");
        method.appendBodyText("return menubar;");
    }

    /**
     * Returns a snippet that creates a JMenu and adds it to menubar, ending with a blank line; no
     * class is changed. Only the literal is escaped, and the leading comment line carries text
     * raw. For text Say "Hi" the second line is menu = new JMenu("Say \"Hi\"");.
     */
    static String getCodeFragment_HMenu(final String text) {
        StringBuffer method = new StringBuffer();
        method.append("// menu: " + text + "\n");
        method.append("menu = new JMenu(\"" + escapeLiteral(text) + "\");\n");
        method.append("menubar.add(menu);\n\n");
        return method.toString();
    }

    /**
     * Returns a snippet for one item that is added to the current menu, with a listener printing
     * MenuItem selected: plus the escaped label. Icon and accelerator lines are emitted only for
     * non-null, non-empty values, and both strings go into their literals as given. For example,
     * accel control S yields KeyStroke.getKeyStroke("control S").
     */
    static String getCodeFragment_HMenuItem(final String text, final String icon, final String accel) {
        StringBuffer method = new StringBuffer();
        final String literal = escapeLiteral(text);
        method.append("// menu item: " + text + "\n");
        method.append("item = new JMenuItem(\"" + literal + "\");\n");
        method.append("item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { System.out.println(\"MenuItem selected: " + literal + "\"); }});\n");
        if (icon != null && icon.length() > 0) method.append("item.setIcon(HIconFactory.getMenuIcon(\"" + icon + "\"));\n");
        if (accel != null && accel.length() > 0) method.append("item.setAccelerator(KeyStroke.getKeyStroke(\"" + accel + "\"));\n");
        method.append("menu.add(item);\n\n");
        return method.toString();
    }
}
