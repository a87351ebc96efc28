package unnamed;

import java.io.IOException;

public final class MessageReader implements Runnable
{
  private ConnectionHandler handler;

  MessageReader(ConnectionHandler conn)
  {
    handler = conn;
  }

  public final void run()
  {
    try
    {
      while (handler.connected)
      {
        byte cmd = handler.in.readByte();

        if (handler.encrypted)
        {
          cmd = ConnectionHandler.decrypt(handler, cmd);
        }
        System.out.println("CMD= " + cmd);

        Message msg;
        int size;

        if (cmd == (byte)90)
        {
         	msg = ConnectionHandler.readLargeMessage(handler, cmd);
        }
        else
        {
          if (handler.encrypted)
          {
            byte length1 = handler.in.readByte();
            byte length2 = handler.in.readByte();
            size = ((ConnectionHandler.decrypt(handler, length1) & 255) << 8) | (ConnectionHandler.decrypt(handler, length2) & 255);
            if(cmd == (byte)90){
            	System.out.println("cmd 90 size= " + size);
            }
          }
          else size = handler.in.readUnsignedShort();

          byte[] data = new byte[size];
          int read = 0;
          int offset = 0;

          while ((read != -1) && (offset < size))
          {
            if ((read = this.handler.in.read(data, offset, size - offset)) > 0) offset += read;
          }

          this.handler.bytesReceived += offset + 5;

          if (this.handler.encrypted)
            for (int i = 0; i < data.length; i++)
              data[i] = ConnectionHandler.decrypt(this.handler, data[i]);
          msg = new Message(cmd, data);
        }

        try
        {
          if (msg.command == (byte)-27)
            receiveKey(msg);
          else
            this.handler.listener.handleEvent(msg);
        }
        catch (Exception ex)
        {
        }
      }
    }
    catch (Exception ex)
    {
    }

    if (handler.connected)
    {
      if (handler.listener != null)
      {
        if (System.currentTimeMillis() - handler.connectTime > 500L)
        {
          handler.listener.onRetry();
        }
        else
        {
          handler.listener.onFinished();
        }
      }
      if (ConnectionHandler.getSocket(this.handler) != null)
        ConnectionHandler.disconnect(this.handler);
    }
  }

  // the key arrives chained: each byte is XORed with the previous decoded one
  private void receiveKey(Message msg) throws IOException
  {
    byte length = msg.input.readByte();
    handler.key = new byte[length];
    for (int i = 0; i < length; i++)
      handler.key[i] = msg.input.readByte();
    for (int i = 0; i < handler.key.length - 1; i++)
    {
      handler.key[i + 1] ^= handler.key[i];
    }
    handler.encrypted = true;
  }
}
