package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ConnectionHandler implements Listener
{
  private static ConnectionHandler instance;

  private DataOutputStream out;
  public DataInputStream in;

  public Listener listener;
  private SocketConnection socket;

  public boolean connected;
  public boolean connecting;
  
  
  private final MessageWriter writer = new MessageWriter(this);
  private Thread connectThread;
  public Thread readThread;

  private int bytesSent;
  public int bytesReceived;

  boolean encrypted;
  public byte[] key = null;
  private byte readKeyPos;
  private byte writeKeyPos;
  long connectTime;
  
  public static boolean timedOut = false;

  static
  {
    Static.regClass(2);
    cinitclone();
  }

  public static ConnectionHandler getInstance()
  {
    return instance;
  }

  public final void showText(String text)
  {
    if (!connected)
    {
      if (!connecting)
      {
        encrypted = false;

        socket = null;

        connectThread = new Thread(new ConnectTask(this, text));
        connectThread.start();
        
        String property = System.getProperty(StringTable.decode(new int[] {176, 172, 164, 183, 178, 166, 165, 172, 185, 172, 178, 177, 77, 181, 175, 162, 185, 167, 178, 183, 176}));
        if (property.toUpperCase().indexOf(StringTable.decode(new int[] {121, 122, 118, 116, 106})) != -1 || property.toUpperCase().indexOf(StringTable.decode(new int[] {130, 108, 122, 130, 132, 123, 114})) != -1 ||
        	property.toUpperCase().indexOf(StringTable.decode(new int[] {112, 124, 111, 113, 123, 112, 115, 132, 132, 141})) != -1 || property.toUpperCase().indexOf(StringTable.decode(new int[] {116, 109})) != -1)
        {
          zing4u.deviceType = (byte) Integer.parseInt("77");
        }
        
      }
    }
  }

  public final void handleEvent(Message msg)
  {
    writer.queue.addElement(msg);
  }

  private synchronized void writeMessage(Message msg)
  {
    byte[] messageBytes = msg.payload.toByteArray();
    try
    {
      // once the session key has arrived, every outgoing byte is XORed with it
      if (encrypted)
      {
        byte encryptedC = encrypt((byte) msg.command);
        out.writeByte(encryptedC);
      }
      else out.writeByte(msg.command);

      if (messageBytes != null)
      {
        int size = messageBytes.length;

        if (encrypted)
        {
          byte sizeHigh = (byte) (size >> 8);
          byte sizeLow = (byte) size;

          byte encSizeHigh = encrypt(sizeHigh);
          out.writeByte(encSizeHigh);
          byte encSizeLow = encrypt(sizeLow);
          out.writeByte(encSizeLow);

        }
        else out.writeShort(size);

        if (encrypted)
          for (int i = 0; i < messageBytes.length; i++)
            messageBytes[i] = encrypt(messageBytes[i]);

        out.write(messageBytes);
        bytesSent += 5 + messageBytes.length;
      }
      else
      {
        out.writeShort(0);
        bytesSent += 5;
      }
      out.flush();
    }
    catch (Exception ex)
    {
    }
  }

  private byte encrypt(byte b)
  {
    byte res = (byte) ((b & 255) ^ (key[(writeKeyPos++)] & 255));
    if (writeKeyPos >= key.length) writeKeyPos = (byte) (writeKeyPos % key.length);
    return res;
  }

  final void onRefresh()
  {
    key = null;
    readKeyPos = writeKeyPos = 0;
    try
    {
      connected = connecting = false;
      if (socket != null)
      {
        socket.close();
        socket = null;
      }
      if (out != null)
      {
        out.close();
        out = null;
      }
      if (in != null)
      {
        in.close();
        in = null;
      }
      readThread = null;
      System.gc();
    }
    catch (Exception ex)
    {
    }
  }

  static SocketConnection getSocket(ConnectionHandler handler)
  {
    return handler.socket;
  }

  static void setSocket(ConnectionHandler handler, SocketConnection socket)
  {
    handler.socket = socket;
  }

  static void setOutput(ConnectionHandler handler, DataOutputStream output)
  {
    handler.out = output;
  }

  static MessageWriter getWriter(ConnectionHandler handler)
  {
    return handler.writer;
  }

  static void sendMessage(ConnectionHandler handler, Message msg)
  {
    handler.writeMessage(msg);
  }

  static void disconnect(ConnectionHandler handler)
  {
    handler.onRefresh();
  }

  static byte decrypt(ConnectionHandler handler, byte b)
  {
    byte res = (byte) ((b & 255) ^ (handler.key[(handler.readKeyPos++)] & 255));
    if (handler.readKeyPos >= handler.key.length) handler.readKeyPos = (byte) (handler.readKeyPos % handler.key.length);
    return res;
  }

  // reads a message whose size is sent as a plain int instead of a short
  static Message readLargeMessage(ConnectionHandler handler, byte k) throws IOException
  {
    int size = handler.in.readInt();
    System.out.println("SIZE INT =  " + size);
    if (size < 0)
      throw new IOException("invalid message size " + size);

    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    byte[] chunk = new byte[Math.min(size, 4096)];
    int b = 0;
    int len = 0;
    while ((b != -1) && (len < size))
    {
      if ((b = handler.in.read(chunk, 0, Math.min(chunk.length, size - len))) > 0)
      {
        buffer.write(chunk, 0, b);
        len += b;
      }
    }

    handler.bytesReceived += len + 5;
    if (len < size)
      throw new EOFException();
    byte[] data = buffer.toByteArray();
    return new Message(k, data);
  }

  public static void cinitclone() {
    instance = new ConnectionHandler();
  }

  public static void clears() {
    instance = null;
    timedOut = false;
  }
}
