package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Builds and dispatches outgoing messages. Each method writes its fields right after the command
 * byte given to Message, so the order of the writes is the layout the receiver reads.
 */
public final class PacketSender
{
	static
	{
		Static.regClass(56);
		initStatics();
	}
	
	/**
	 * Every send method hands its message to this, so it must be assigned before any of them is
	 * called.
	 */
	Listener connection;
	
	private static PacketSender instance;
	
	/**
	 * Creates the shared instance on first use. After resetInstance a new one is built whose
	 * connection is not yet assigned.
	 */
	public static PacketSender getInstance()
	{
		if (PacketSender.instance == null)
			PacketSender.instance = new PacketSender();
		return PacketSender.instance;
	}
	
	public final void sendItemList(Vector v)
	{
		Message m = new Message((byte) -92);
		// An IOException while writing is swallowed, and whatever was written so far is still
		// handed to connection.
		try
		{
			// The count goes out as one byte, so only its low 8 bits reach the stream. Each entry
			// then takes 7 bytes (three shorts and a byte), so 3 entries make 1 + 21 = 22 bytes.
			m.out.writeByte(v.size());
			new StringBuffer("size ddat gui len= ").append(v.size());
			for (int i = 0; i < v.size(); i++)
			{
				Cursor tmp = (Cursor) v.elementAt(i);
				m.out.writeShort(tmp.count);
				m.out.writeShort(tmp.index);
				m.out.writeShort(tmp.row);
				m.out.writeByte(tmp.kind);
				new StringBuffer("index = ").append(tmp.count).append(" x= ")
						.append(tmp.index).append(" y= ").append(tmp.row)
						.append(" type= ").append(tmp.kind);
			}
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendOptionFlag(byte byte0, byte byte1)
	{
		Message m = new Message((byte) -28);
		try
		{
			m.out.writeByte(byte0);
			// byte1 is written only when byte0 is 1.
			if (byte0 == 1)
				m.out.writeByte(byte1);
			if (byte0 == 2)
				m.out.writeUTF(null);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendNamedOption(byte byte0, byte byte1, String s)
	{
		Message m = new Message((byte) 8);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeByte(byte1);
			m.out.writeUTF(s);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	/**
	 * There is no payload; the command byte alone is the request.
	 */
	public final void sendEmptyRequest()
	{
		Message m = new Message((byte) 15);
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendTextRequest(String s)
	{
		Message m = new Message((byte) 9);
		try
		{
			m.out.writeUTF(s);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendIndex(int i)
	{
		Message m = new Message((byte) 30);
		try
		{
			// writeByte keeps only the low 8 bits, so 300 is sent as 44.
			m.out.writeByte(i);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendQuery()
	{
		Message m = new Message((byte) 29);
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendValue32(int i)
	{
		Message m = new Message((byte) 32);
		try
		{
			m.out.writeInt(i);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendIdName(int i, String s)
	{
		Message m = new Message((byte) 5);
		try
		{
			m.out.writeInt(i);
			m.out.writeUTF(s);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	/**
	 * The payload is always a 4-byte zero.
	 */
	public final void sendZeroInt()
	{
		Message m = new Message((byte) 42);
		try
		{
			m.out.writeInt(0);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendByteValue58(byte byte0)
	{
		Message m = new Message((byte) 58);
		try
		{
			m.out.writeByte(byte0);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendOptionText(byte byte0, String s)
	{
		Message m = new Message((byte) 122);
		try
		{
			m.out.writeByte(byte0);
			// s is written only when byte0 is 1, so with any other value it is never read.
			if (byte0 == 1)
				m.out.writeUTF(s);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendByteCode83(byte byte0)
	{
		Message m = new Message((byte) 83);
		try
		{
			m.out.writeByte(byte0);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendThreeStrings(String s, String s1, String s2)
	{
		Message m = new Message((byte) 77);
		try
		{
			m.out.writeUTF(s);
			m.out.writeUTF(s1);
			m.out.writeUTF(s2);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendShortPair(short word0, short word1)
	{
		// The call is dropped without sending anything while either GameState.busy or
		// BattleUnit.locked is set.
		if (!GameState.busy && !BattleUnit.locked)
		{
			Message m = new Message((byte) 53);
			try
			{
				m.out.writeShort(word0);
				m.out.writeShort(word1);
			}
			catch (Exception localException)
			{
			}
			connection.handleEvent(m);
			m.close();
		}
	}
	
	public final void sendBoolInt(boolean flag, int i)
	{
		Message m = new Message((byte) 78);
		try
		{
			m.out.writeBoolean(flag);
			m.out.writeInt(i);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendByteCode26(byte byte0)
	{
		// The call is dropped without sending anything while GameState.busy is set.
		if (!GameState.busy)
		{
			Message m = new Message((byte) 26);
			try
			{
				m.out.writeByte(byte0);
			}
			catch (Exception localException)
			{
			}
			connection.handleEvent(m);
			m.close();
		}
	}
	
	public final void sendGunChange(int[] ai)
	{
		Message m = new Message((byte) 68);
		try
		{
			// No length prefix precedes the elements, and each int is cut to its low byte.
			for (int i = 0; i < ai.length; i++)
				m.out.writeByte(ai[i]);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
		m.close();
		new StringBuffer("SendM changeGun ").append(ai.length);
	}
	
	public final void sendIntByte56(int i)
	{
		Message m = new Message((byte) 56);
		try
		{
			m.out.writeByte(i);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendIntCode34(int k)
	{
		Message m = new Message((byte) 34);
		try
		{
			m.out.writeInt(k);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByteCode74(byte byte0, byte byte1)
	{
		Message m = new Message((byte) 74);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeByte(byte1);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByteText(byte byte0, String s)
	{
		// A null string is replaced by "" before it is written.
		if (s == null)
			s = "";
		Message m = new Message((byte) 85);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeUTF(s);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendText127(String s)
	{
		Message m = new Message((byte) 127);
		try
		{
			m.out.writeUTF(s);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByteCode90(byte byte0, byte byte1)
	{
		Message m = new Message((byte) 90);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeByte(byte1);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendTargetData(byte byte0, int[] ai, short word0, byte byte1)
	{
		Message m = new Message((byte) 104);
		try
		{
			m.out.writeByte(byte0);
			// The layout depends on byte0. With 1, a count byte and that many ints follow, and ai
			// is read only in that case. With 0, a short and a byte follow. Any other value sends
			// byte0 alone.
			if (byte0 == 1)
			{
				m.out.writeByte(ai.length);
				for (int j = 0; j < ai.length; j++)
					m.out.writeInt(ai[j]);
			}
			if (byte0 == 0)
			{
				m.out.writeShort(word0);
				m.out.writeByte(byte1);
			}
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByte110(byte byte0)
	{
		Message m = new Message((byte) 110);
		try
		{
			m.out.writeByte(byte0);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendPlatform()
	{
		Message m = new Message((byte) 114);
		try
		{
			// Sends the standard MIDP platform property.
			m.out.writeUTF(System.getProperty("microedition.platform"));
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByteInt(byte byte0, int k)
	{
		Message m = new Message((byte) -2);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeInt(k);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByte116(byte byte0)
	{
		Message m = new Message((byte) 116);
		try
		{
			m.out.writeByte(byte0);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendItemUse(short word0)
	{
		// Ids 0 and -1 are ignored. Ids already in the status bar raise a local notice instead of
		// a message.
		if (word0 == 0 || word0 == -1)
			return;
		if (MainCanvas.statusBar.contains(word0))
		{
			ItemNotifier.notify(word0,
					MainCanvas.statusBar.getName(word0));
			return;
		}
		Message m = new Message((byte) 115);
		try
		{
			m.out.writeShort(word0);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendShort117(short word0)
	{
		Message m = new Message((byte) 117);
		try
		{
			m.out.writeShort(word0);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByteShort(byte byte0, short word0)
	{
		Message m = new Message((byte) 118);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeShort(word0);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByte120(byte byte0)
	{
		Message m = new Message((byte) 120);
		try
		{
			m.out.writeByte(byte0);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByteTriple(byte byte0, int i, int j)
	{
		Message m = new Message((byte) 126);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeByte(i);
			// The third byte goes out only when byte0 is 3 or 4.
			if (byte0 == 3)
				m.out.writeByte(j);
			if (byte0 == 4)
				m.out.writeByte(j);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendThreeBytes(byte byte0, byte byte1, byte byte2)
	{
		Message m = new Message((byte) -18);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeByte(byte1);
			// byte2 is written only when byte1 is 2.
			if (byte1 == 2)
				m.out.writeByte(byte2);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendIdList(byte byte0, byte byte1, int[] ai, byte[] abyte0)
	{
		Message m = new Message((byte) 17);
		try
		{
			// With 0, byte1 is the entry count and each entry is an int and a byte, so ai and
			// abyte0 need at least byte1 elements. With 1, only byte0 is sent. Any other value
			// leaves the payload empty.
			if (byte0 == 0)
			{
				m.out.writeByte(byte0);
				m.out.writeByte(byte1);
				for (int i = 0; i < byte1; i++)
				{
					m.out.writeInt(ai[i]);
					m.out.writeByte(abyte0[i]);
					new StringBuffer("ID= ").append(ai[i]);
				}
			}
			if (byte0 == 1)
				m.out.writeByte(byte0);
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendFourBytes(byte byte0, byte byte1, byte byte2,
			byte byte3)
	{
		Message m = new Message((byte) -3);
		try
		{
			m.out.writeByte(byte0);
			// The three trailing bytes follow only when byte0 is 1.
			if (byte0 == 1)
			{
				m.out.writeByte(byte1);
				m.out.writeByte(byte2);
				m.out.writeByte(byte3);
			}
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendEmptyMessage()
	{
		Message m = new Message((byte) -19);
		connection.handleEvent(m);
	}
	
	public final void sendByteOptions(byte byte0, byte byte1, byte byte2)
	{
		Message m = new Message((byte) -12);
		try
		{
			m.out.writeByte(byte0);
			// Both trailing bytes follow only when byte0 is 1.
			if (byte0 == 1)
			{
				m.out.writeByte(byte1);
				m.out.writeByte(byte2);
			}
		}
		catch (Exception localException)
		{
		}
		connection.handleEvent(m);
	}
	
	public final void sendByteIntChecked(byte byte0, int k)
	{
		Message m = new Message((byte) -14);
		try
		{
			m.out.writeByte(byte0);
			// The int is sent as a single byte.
			m.out.writeByte(k);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendByteOnly(byte byte0)
	{
		Message m = new Message((byte) -17);
		try
		{
			m.out.writeByte(byte0);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendOptionalByte(byte byte0, byte byte1)
	{
		Message m = new Message((byte) -23);
		try
		{
			m.out.writeByte(byte0);
			// byte1 is written only when byte0 is 1.
			if (byte0 == 1)
				m.out.writeByte(byte1);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendBuyItem(byte byte0, int i)
	{
		new StringBuffer("Gop tien ").append(byte0).append(" soluong= ")
				.append(i);
		Message m = new Message((byte) -21);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeInt(i);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public final void sendByteInt2(byte byte0, int k)
	{
		Message m = new Message((byte) -25);
		try
		{
			m.out.writeByte(byte0);
			m.out.writeInt(k);
		}
		catch (IOException localIOException)
		{
		}
		connection.handleEvent(m);
		m.close();
	}
	
	public static void initStatics()
	{
	}
	
	public static void resetInstance()
	{
		PacketSender.instance = null;
	}
}
