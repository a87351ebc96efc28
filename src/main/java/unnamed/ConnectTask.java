package unnamed;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class ConnectTask implements Runnable
{
  private final String address;
  final ConnectionHandler handler;

  ConnectTask(ConnectionHandler parent, String address)
  {
    this.handler = parent;
    this.address = address;
  }

  public final void run()
  {
	ConnectionHandler.timedOut = false;
    (new Thread(new TimeoutWatcher(this))).start();
    handler.connecting = true;
    Thread.currentThread().setPriority(1);
    handler.connected = true;

    try
    {
      String url = this.address;
      System.out.println(">" + url + "<");
      ConnectionHandler.setSocket(this.handler, (SocketConnection)Connector.open(url));
      
      ConnectionHandler.setOutput(this.handler, ConnectionHandler.getSocket(this.handler).openDataOutputStream());
      this.handler.in = ConnectionHandler.getSocket(this.handler).openDataInputStream();
      (new Thread(ConnectionHandler.getWriter(this.handler))).start();
      this.handler.readThread = new Thread(new MessageReader(this.handler));
      this.handler.readThread.start();
      this.handler.connectTime = System.currentTimeMillis();
      ConnectionHandler.sendMessage(this.handler, new Message((byte)-27));
      this.handler.connecting = false;
      this.handler.listener.onOpen();
    }
    catch (Exception ex)
    {
      try
      {
        Thread.sleep(500L);
      }
      catch (InterruptedException sleepEx)
      {
      }

      if(!ConnectionHandler.timedOut){
    	  System.out.println("cannot connect to " + address);
    	  if (handler.listener != null)
    	  {
    		  this.handler.onRefresh();
    		  this.handler.listener.onFinished();
    	  }
      }
    }
  }
}
