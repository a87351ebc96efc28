package unnamed;

public final class TimeoutWatcher implements Runnable
{
  private ConnectTask connector;

  TimeoutWatcher(ConnectTask connector)
  {
    this.connector = connector;
  }

  public final void run()
  {
    try
    {
      Thread.sleep(20000L);
    }
    catch (InterruptedException ex)
    {
    }
    if (connector.handler.connecting)
    {
      try
      {
        ConnectionHandler.getSocket(connector.handler).close();
      }
      catch (Exception ex)
      {     
      }
      System.out.println("TIMEOUT");
      ConnectionHandler.timedOut = true;
      connector.handler.connecting = false;
      connector.handler.connected = false;
      connector.handler.listener.onFinished();
    }
  }
}
