package unnamed;

import java.util.Vector;

public final class MessageWriter implements Runnable
{
  final Vector queue;
  private ConnectionHandler handler;

  public MessageWriter(ConnectionHandler connection)
  {
    handler = connection;
    queue = new Vector();
  }

  public final void run()
  {
    while (handler.connected)
    {
      // queued messages are held back until the session key has been received
      if (handler.encrypted)
      {
        while (queue.size() > 0)
        {
          Message msg = (Message)queue.elementAt(0);
          queue.removeElementAt(0);
          ConnectionHandler.sendMessage(handler, msg);
        }
      }

      try
      {
        Thread.sleep(10L);
      }
      catch (InterruptedException ex)
      {
      }
    }
  }
}
