/*
 * Stand-in for thirdparty.sun.demos.MemoryMonitor, the memory monitor panel of Sun's Java2D demo
 * (not served by any package registry): shows the free and used heap of this VM as numbers, a bar
 * and a graph of the used heap over time. surf.start() starts the sampling; calling it again
 * while it runs does nothing.
 */
package thirdparty.sun.demos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

public class MemoryMonitor extends JPanel
{
  public final Surface surf = new Surface();

  public MemoryMonitor()
  {
    super(new BorderLayout());
    add(surf, BorderLayout.CENTER);
  }

  public class Surface extends JPanel implements Runnable
  {
    private static final int SAMPLES = 200;
    private static final long SLEEP = 500;

    private final long[] used = new long[SAMPLES];
    private int count = 0;
    private Thread thread = null;

    Surface()
    {
      setBackground(Color.black);
      setPreferredSize(new Dimension(300, 200));
    }

    /** Starts sampling the heap, unless it is running already. */
    public synchronized void start()
    {
      if (thread != null)
      {
        return;
      }
      thread = new Thread(this, "MemoryMonitor");
      thread.setDaemon(true);
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start();
    }

    public void run()
    {
      while (true)
      {
        Runtime runtime = Runtime.getRuntime();
        synchronized (used)
        {
          if (count == SAMPLES)
          {
            System.arraycopy(used, 1, used, 0, SAMPLES - 1);
            count--;
          }
          used[count++] = runtime.totalMemory() - runtime.freeMemory();
        }
        repaint();
        try
        {
          Thread.sleep(SLEEP);
        }
        catch (InterruptedException e)
        {
          return;
        }
      }
    }

    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      Runtime runtime = Runtime.getRuntime();
      long total = runtime.totalMemory();
      long free = runtime.freeMemory();
      int w = getWidth();
      int h = getHeight();

      g.setFont(new Font("Dialog", Font.PLAIN, 11));
      FontMetrics fm = g.getFontMetrics();
      int line = fm.getHeight();
      g.setColor(Color.green);
      g.drawString((total / 1024) + "K allocated", 4, line);
      g.drawString(((total - free) / 1024) + "K used", 4, h - 4);

      // Bar: used heap (green) below the free heap (dark green).
      int barX = 4;
      int barW = 30;
      int barTop = line + 4;
      int barH = h - 2 * line - 12;
      if (barH > 0)
      {
        int usedH = (int) (barH * (total - free) / Math.max(total, 1));
        g.setColor(new Color(0, 100, 0));
        g.fillRect(barX, barTop, barW, barH - usedH);
        g.setColor(Color.green);
        g.fillRect(barX, barTop + barH - usedH, barW, usedH);
      }

      // Graph of the used heap, scaled to the allocated heap.
      int graphX = barX + barW + 10;
      int graphW = w - graphX - 4;
      if (graphW > 0 && barH > 0)
      {
        g.setColor(new Color(46, 139, 87));
        g.drawRect(graphX, barTop, graphW, barH);
        g.setColor(Color.yellow);
        synchronized (used)
        {
          for (int i = 1; i < count; i++)
          {
            int x1 = graphX + (i - 1) * graphW / SAMPLES;
            int x2 = graphX + i * graphW / SAMPLES;
            int y1 = barTop + barH - (int) (barH * used[i - 1] / Math.max(total, 1));
            int y2 = barTop + barH - (int) (barH * used[i] / Math.max(total, 1));
            g.drawLine(x1, y1, x2, y2);
          }
        }
      }
    }
  }
}
