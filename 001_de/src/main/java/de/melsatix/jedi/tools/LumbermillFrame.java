/*
 * Hosts a Lumbermill desktop in a frame that hides on close. Every mill frame added to the desktop
 * passes through millAdded(), which walks its component tree. Each TableView found gets a click
 * handler that jumps the editor to the selected event's location. Each split or tabbed pane is
 * registered with the preferences under a numbered key.
 */
package de.melsatix.jedi.tools;

import com.fendevio.lumbermill.desk.MillDesktopControl;
import com.fendevio.lumbermill.desk.MillFrame;
import com.fendevio.lumbermill.event.Event;
import com.fendevio.lumbermill.event.TableView;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.swing.HFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class LumbermillFrame extends HFrame {
    //~ Static fields/initializers -----------------------------------------------------------------

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.tools.LumbermillFrame");

    //~ Constructors -------------------------------------------------------------------------------

    public LumbermillFrame() {
        super("Jedi: Lumbermill");
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        LOGGER.debug("creating lumbermill desktop");
        // The anonymous control overrides add() so that each new mill frame is first added
        // normally and only then scanned by millAdded().
        MillDesktopControl desktopControl = new MillDesktopControl() {
            public void add(MillFrame frame) {
                super.add(frame);
                millAdded(frame);
            }
        };

        LOGGER.debug("creating lumbermill menus");
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(desktopControl.getMillMenu());
        menuBar.add(desktopControl.getWindowMenu());
        setJMenuBar(menuBar);

        LOGGER.debug("initializing and opening frame");
        setContentPane(desktopControl.getDesktop());
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        pack();

        LOGGER.debug("adding frame to prefs");
        Jedi.addPrefs("Tools.Lumbermill.Frame", this);

        // connect javahelp
        Jedi.getHelpBroker()
            .enableHelpKey(getRootPane(),
                           this.getClass()
                               .getName(),
                           null);
    }

    //~ Methods ------------------------------------------------------------------------------------

    protected void millAdded(MillFrame frame) {
        // panesFound numbers the registered panes within this one frame. It restarts at 0 for each
        // added frame, so panes in different frames can receive the same key.
        int panesFound = 0;
        Vector containers = new Vector();
        containers.add(frame.getContentPane());

        // containers is used as a FIFO queue, giving a breadth-first walk that starts at the
        // content pane.
        while (containers.size() > 0) {
            Container container = (Container) containers.remove(0);
            Component[] components = container.getComponents();

            for (int componentsCount = 0; componentsCount < components.length; componentsCount++) {
                // A TableView is checked before the generic Container case, so it gets a listener
                // but its own children are never queued.
                if (components[componentsCount] instanceof TableView) {
                    LOGGER.debug("found a lumbermill table");

                    final TableView tv = (TableView) components[componentsCount];
                    final MouseAdapter mouseAdapter = new MouseAdapter() {
                        //~ Methods --------------------------------------------------------------------------------

                        public void mouseClicked(MouseEvent mouseEvent) {
                            // Any click, single or double, triggers a jump; with no selected event
                            // the handler returns without doing anything.
                            Event selectedEvent = tv.getFirstSelectedEvent();
                            LOGGER.debug("catching event " + selectedEvent);

                            if (selectedEvent == null) {
                                return;
                            }

                            String location = selectedEvent.getLocation();
                            LOGGER.debug("processing location " + location);

                            JediUtils.jumpToSourceCodePosition(location);
                        }
                    };

                    tv.addMouseListener(mouseAdapter);
                } else if (components[componentsCount] instanceof Container) {
                    containers.add((Container) components[componentsCount]);
                }

                // This test is separate from the if/else above, so split and tabbed panes are both
                // registered and queued for traversal. Both kinds share one counter: a plain
                // JSplitPane found first and a plain JTabbedPane found next give
                // "Lumbermill.javax.swing.JSplitPane-0" and
                // "Lumbermill.javax.swing.JTabbedPane-1".
                if ((components[componentsCount] instanceof JSplitPane)
                        || (components[componentsCount] instanceof JTabbedPane)) {
                    Jedi.addPrefs("Lumbermill." +
                                  components[componentsCount].getClass()
                                                             .getName() + "-" + panesFound++,
                                  components[componentsCount]);
                }
            }
        }
    }
}
