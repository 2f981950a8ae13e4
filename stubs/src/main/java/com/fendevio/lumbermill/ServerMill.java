/*
 * Stand-in for com.fendevio.lumbermill.ServerMill of Lumbermill (the Log4J/JSR47 log viewer, not
 * served by any package registry): a mill that listens on a port for the events of log4j
 * SocketAppenders (serialized LoggingEvents) and shows them in its mill frame.
 */
package com.fendevio.lumbermill;

import com.fendevio.lumbermill.desk.MillFrame;
import com.fendevio.lumbermill.event.Event;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.spi.LoggingEvent;

public class ServerMill
{
  private final ServerSocket serverSocket;
  private final List<Socket> sockets = new ArrayList<Socket>();
  private final MillFrame millFrame;
  private final long startTime = System.currentTimeMillis();

  /**
   * Listens on the given port of every address of this machine.
   *
   * @throws IOException when the port cannot be bound, e.g. because it is in use
   */
  public ServerMill(int port) throws IOException
  {
    serverSocket = new ServerSocket(port);
    millFrame = new MillFrame("Server Mill: port " + port);
    millFrame.addInternalFrameListener(new InternalFrameAdapter()
    {
      public void internalFrameClosed(InternalFrameEvent e)
      {
        closeEventListeners();
      }
    });

    Thread acceptor = new Thread("Lumbermill ServerMill " + port)
    {
      public void run()
      {
        try
        {
          while (true)
          {
            final Socket socket = serverSocket.accept();
            synchronized (sockets)
            {
              sockets.add(socket);
            }
            Thread reader = new Thread("Lumbermill ServerMill " + socket.getRemoteSocketAddress())
            {
              public void run()
              {
                read(socket);
              }
            };
            reader.setDaemon(true);
            reader.start();
          }
        }
        catch (IOException e)
        {
          // closed by closeEventListeners
        }
      }
    };
    acceptor.setDaemon(true);
    acceptor.start();
  }

  /** Stops listening and closes all connections. */
  public void closeEventListeners()
  {
    try
    {
      serverSocket.close();
    }
    catch (IOException e)
    {
      // already closed
    }
    synchronized (sockets)
    {
      for (Socket socket : sockets)
      {
        try
        {
          socket.close();
        }
        catch (IOException e)
        {
          // already closed
        }
      }
      sockets.clear();
    }
  }

  public MillFrame getMillFrame()
  {
    return millFrame;
  }

  private void read(Socket socket)
  {
    try
    {
      ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
      while (true)
      {
        final Event event = new Event((LoggingEvent) in.readObject(), startTime);
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            millFrame.addEvent(event);
          }
        });
      }
    }
    catch (Exception e)
    {
      // the sender closed the connection, or closeEventListeners did
    }
    finally
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
        // already closed
      }
      synchronized (sockets)
      {
        sockets.remove(socket);
      }
    }
  }
}
