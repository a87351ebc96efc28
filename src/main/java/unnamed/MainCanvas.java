package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javak.microedition.lcdui.Kalvaz;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Kalvaz implements Runnable
{
	private Thread gameThread;
	public static MainCanvas instance;
	boolean running = true;
	public static int frameCount;
	public static int screenWidth;
	public static int screenHeight;
	public static int halfScreenHeight;
	public static int halfScreenWidth;
	public static Theme worldView;
	public static StartScreen startScreen;
	public static MapScreen mapScreen;
	public static GameState spriteBank;
	public static ValueTable valueTable;
	public static TileBank tileBank;
	public static EffectManager effectManager;
	public static SoundPlayer soundPlayer;
	public static Animator animator;
	public static IconBank iconBank;
	public static DataStore dataStore;
	public static FontLoader fontLoader;
	public static FontBank fontBank;
	public static UnitSlot textRenderer;
	public static ShopData inputHandler;
	public static HudManager hudManager;
	public static QuestManager questManager;
	public static DialogManager dialogManager;
	public static BattleScreen battleScreen;
	public static MessageDialog menuScreen;
	public static ListLayout listMenu;
	public static LongMenu longMenu;
	private static boolean softKeysSwapped;
	public static boolean isRimPlatform;
	public static TextDialog dialogScreen;
	public static Dialog overlayScreen;
	public static Vector updatables;
	public static CounterBadge hudLayer;
	public static ScrollingToast backdrop;
	public static int cooldownTicks;
	public static ProjectileManager projectileManager;
	public static EffectLayer effectLayer;
	public static CameraView cameraView;
	public static BackgroundBank backgroundBank;
	public static UnitBank unitBank;
	public static SidePanel leftPanel;
	public static SidePanel rightPanel;
	public static ShopScreen shopScreen;
	public static SaveScreen saveScreen;
	public static CreditsScreen creditsScreen;
	public static PauseScreen pauseScreen;
	public static boolean[] pressedKeys; // one-shot key press flags
	private static boolean[] releasedKeys; // one-shot release flags
	public static boolean[] heldKeys; // 14-element: held key state
	public static int touchX;
	public static int touchY;
	private static int pressStartX;
	public static int pressStartY;
	public static boolean pointerDown;
	public static boolean pointerUp;
	public static boolean pointerEventsEnabled;
	public static ImageCache statusBar;
	public static int levelCount;
	public static boolean pendingNotify;
	public static int notifyTicks;
	public static byte tileVersion;
	public static byte iconVersion;
	public static byte valuesVersion;
	public static byte playerVersion;
	public static byte equipVersion;
	public static byte levelVersion;
	private static Random random;

	public MainCanvas()
	{
		instance = this;
		// Decided once at construction. It switches both key handlers to game-action mapping.
		softKeysSwapped = getKeyCode( 8 ) == -20;
		// True only when the platform string starts with "RIM".
		isRimPlatform = System.getProperty( "microedition.platform" ).indexOf( "RIM" ) == 0;
		if( hasPointerEvents() )
		{
			pointerEventsEnabled = true;
			initDisplay();
			Theme.pointerMargin = 35;
		}
		else
		{
			pointerEventsEnabled = false;
			initDisplay();
		}
		// The game thread starts after the screen size is stored, so its first frame sees real
		// dimensions.
		Preloader.start();
		gameThread = new Thread( this );
		gameThread.start();
	}

	private void initDisplay()
	{
		setFullScreenMode( true );
		screenWidth = getWidth();
		screenHeight = getHeight();
		Theme.displayWidth = screenWidth;
		Theme.displayHeight = screenHeight;
		halfScreenHeight = screenHeight / 2;
		halfScreenWidth = screenWidth / 2;
		new StartScreen().init();
	}

	public static void initSubsystems()
	{
		fontBank = new FontBank();
		fontLoader = new FontLoader();
		textRenderer = new UnitSlot();
		animator = new Animator();
		dataStore = new DataStore();
		backdrop = new ScrollingToast();
		iconBank = new IconBank();
		menuScreen = new MessageDialog();
		hudLayer = new CounterBadge();
		leftPanel = new SidePanel( 1 );
		rightPanel = new SidePanel( 0 );
		questManager = new QuestManager();
		shopScreen = new ShopScreen();
		saveScreen = new SaveScreen();
		creditsScreen = new CreditsScreen();
		GameState.valueStore = new ValueStore();
		statusBar = new ImageCache();
	}

	public final int getGameAction( int keyCode )
	{
		while( true ) {}
	}

	public final void run()
	{
		while( running )
		{
			// Keeps frameCount within 0..10000.
			if( ++frameCount > 10000 )
				frameCount = 0;
			long frameStart = System.currentTimeMillis();
			if( cooldownTicks > 0 )
				cooldownTicks--;
			for( int si = 0; si < updatables.size(); si++ )
				( (Screen)updatables.elementAt( si ) ).tick();
			if( listMenu.ready )
			{
				ListLayout lm = listMenu;
				// ease the scroll offset toward its target
				if( lm.touchY != lm.touchX )
				{
					// Fixed-point easing. delta*4 goes into a 1/16 accumulator, whole steps move
					// touchY and the low 4 bits carry to the next frame. Example: gap 10 from a
					// zero accumulator gives 40, touchY moves 2, 8 carries over.
					int delta = lm.touchX - lm.touchY;
					lm.dragY = delta << 2;
					lm.dragX += lm.dragY;
					lm.touchY += ( lm.dragX >> 4 );
					lm.dragX &= 15;
				}
				if( lm.bottom > lm.top )
				{
					int drift = ( lm.bottom - lm.top ) >> 1;
					if( drift <= 0 )
						drift = 1;
					lm.bottom -= drift;
				}
				lm.bottom = lm.top;
				// Near the ends the target snaps to 0 or maxScroll once the eased offset is close
				// enough.
				if( Math.abs( lm.touchX - lm.touchY ) < 15 && lm.touchY < 0 )
					lm.touchX = 0;
				if( Math.abs( lm.touchX - lm.touchY ) < 10 && lm.touchY > lm.maxScroll )
					lm.touchX = lm.maxScroll;
			}
			else if( longMenu.ready )
			{
				LongMenu lo = longMenu;
				if( lo.scroll > lo.origin )
				{
					int s = lo.scroll - lo.origin >> 1;
					if( s <= 0 )
						s = 1;
					lo.scroll -= s;
				}
				lo.scroll = lo.origin;
			}
			// body: per-frame update
			worldView.tick();
			// After 20 frames (at least about 900 ms at the 45 ms pacing), this wakes one thread
			// waiting on PacketDispatcher.lock. notify must be called while holding that same
			// monitor, or it throws IllegalMonitorStateException.
			if( MainCanvas.pendingNotify )
			{
				if( ++MainCanvas.notifyTicks == 20 )
				{
					MainCanvas.notifyTicks = 0;
					MainCanvas.pendingNotify = false;
					Object packetLock = PacketDispatcher.lock;
					synchronized( packetLock )
					{
						PacketDispatcher.lock.notify();
					}
				}
			}
			if( listMenu.ready )
			{
				ListLayout lm = listMenu;
				if( pressedKeys[2] )
				{
					lm.scrollPos--;
					if( lm.scrollPos < 0 )
						lm.scrollPos = lm.items.size() - 1;
					// The target offset keeps the selected row two rows below the top edge.
					// Example: rowHeight 20 and padding 4 give a 24 px stride, so scrollPos 5
					// targets 120 - 48 = 72. The clamps further down then hold it within
					// 0..maxScroll.
					lm.touchX = ( lm.scrollPos * ( Theme.rowHeight + lm.rowPadding ) ) - 2 * ( Theme.rowHeight + lm.rowPadding );
				}
				else if( pressedKeys[8] )
				{
					lm.scrollPos++;
					if( lm.scrollPos > lm.items.size() - 1 )
						lm.scrollPos = 0;
					lm.touchX = ( lm.scrollPos * ( Theme.rowHeight + lm.rowPadding ) ) - 2 * ( Theme.rowHeight + lm.rowPadding );
				}
				else
				{
					// Fire, left soft or Theme buttons 2/0 activate the selected item. Right soft
					// or button 1 closes the menu without a callback.
					if( pressedKeys[5] || pressedKeys[12] || Theme.isPressed( (byte)2 ) || Theme.isPressed( (byte)0 ) )
					{
						lm.ready = false;
						// ready is cleared before the callback, so a listener that opens a menu
						// again is not closed by this frame.
						if( lm.items.size() > 0 )
							( (Command2)lm.items.elementAt( lm.scrollPos ) ).listener.onFinished();
					}
					else
					{
						if( pressedKeys[13] || Theme.isPressed( (byte)1 ) )
						{
							lm.ready = false;
						}
					}
				}
				// While dragging, the target is the offset at drag start plus the distance the
				// finger moved up. Example: dragging up 30 px gives anchor + 30.
				if( pointerDown )
				{
					if( !lm.flagged )
					{
						lm.anchor = lm.touchY;
						lm.flagged = true;
					}
					lm.touchX = lm.anchor + ( pressStartY - MainCanvas.touchY );
				}
				if( pointerUp )
				{
					lm.flagged = false;
					// Movement under 10 px counts as a tap. The first tap on a row selects it and
					// a second tap on the same row activates it.
					if( Math.abs( pressStartY - MainCanvas.touchY ) < 10 && isTouchInside( lm.x, lm.top, lm.width, lm.height ) )
					{
						lm.flagged = false;
						// The row is found from the touch y relative to the list's bottom plus the
						// current scroll offset, divided by the row stride.
						int ti = ( MainCanvas.touchY - lm.bottom + lm.touchY ) / ( Theme.rowHeight + lm.rowPadding );
						if( lm.scrollPos != ti )
						{
							lm.scrollPos = ti;
						}
						else
						{
							lm.ready = false;
							if( lm.items.size() > 0 )
								( (Command2)lm.items.elementAt( lm.scrollPos ) ).listener.onFinished();
						}
					}
				}
				if( lm.touchX > lm.maxScroll )
					lm.touchX = lm.maxScroll;
				if( lm.touchX < 0 )
					lm.touchX = 0;
				// At the first or last item the offset jumps to its target without easing.
				if( lm.scrollPos == lm.items.size() - 1 || lm.scrollPos == 0 )
					lm.touchY = lm.touchX;
				Theme.refreshLayout();
			}
			else
			{
				if( longMenu.ready )
				{
					LongMenu lo = longMenu;
					if( pressedKeys[2] )
					{
						lo.selectedIndex--;
						if( lo.selectedIndex < 0 )
							lo.selectedIndex = lo.items.size() - 1;
					}
					else if( pressedKeys[8] )
					{
						lo.selectedIndex++;
						if( lo.selectedIndex > lo.items.size() - 1 )
							lo.selectedIndex = 0;
					}
					else if( pressedKeys[5] || pressedKeys[12] || pressedKeys[13] || Theme.isPressed( (byte)2 ) || Theme.isPressed( (byte)0 ) || Theme.isPressed( (byte)1 ) )
					{
						lo.ready = false;
						if( lo.items.size() > 0 )
							( (Command2)lo.items.elementAt( lo.selectedIndex ) ).listener.onFinished();
					}
					if( pointerUp && isTouchInside( 0, lo.origin, screenWidth, lo.height ) )
					{
						// Hit rows are 30 px tall, the spacing PAINT uses when pointer events are
						// enabled.
						int ti = ( MainCanvas.touchY - lo.origin ) / 30;
						if( lo.selectedIndex != ti )
						{
							lo.selectedIndex = ti;
						}
						else
						{
							lo.ready = false;
							if( lo.items.size() > 0 )
								( (Command2)lo.items.elementAt( lo.selectedIndex ) ).listener.onFinished();
						}
					}
					Theme.refreshLayout();
				}
				if( overlayScreen != null )
				{
					overlayScreen.tick();
				}
				else
				{
					// Pressing both soft keys in the same frame sends message -4 through the
					// connection. The message is released once it has been handled.
					if( pressedKeys[12] && pressedKeys[13] )
					{
						PacketSender sender = PacketSender.getInstance();
						Message msg = new Message( (byte)-4 );
						sender.connection.handleEvent( msg );
						msg.release();
					}
					worldView.handleIdle();
				}
			}
			// pointerUp lasts exactly one frame, so each release is seen by the tap logic once.
			pointerUp = false;
			repaint();
			serviceRepaints();
			// Frames are paced at 45 ms. An overrunning frame still sleeps 1 ms, yielding to other
			// threads.
			long dt = System.currentTimeMillis() - frameStart;
			try
			{
				if( dt < 45L )
					Thread.sleep( 45L - dt );
				else
					Thread.sleep( 1L );
			}
			catch( InterruptedException ex )
			{
			}
		}
	}

	protected final void PAINT( Graphics g )
	{
		worldView.paint( g );
		if( overlayScreen != null )
		{
			overlayScreen.paint( g );
		}
		if( listMenu.ready )
		{
			ListLayout lm = listMenu;
			Graphics g2 = g;
			// Graphics translation accumulates, so the origin is first reset to the screen corner
			// before the panel is positioned.
			g2.translate( -g2.getTranslateX(), -g2.getTranslateY() );
			Theme.drawPanel( lm.x - 2, lm.top - 6, lm.width, lm.height + 12, g2 );
			g2.translate( lm.x + 5, lm.bottom + 2 );
			g2.setClip( -5, 0, lm.width, lm.height );
			// Rows are drawn in list coordinates and shifted up by the eased offset inside the
			// clip.
			g2.translate( 0, -lm.touchY );
			int dy = pointerEventsEnabled ? 5 : 0;
			int i = 0;
			while( i < lm.items.size() )
			{
				g2.setColor( 0 );
				if( i == lm.scrollPos && lm.top == lm.bottom )
				{
					g2.setColor( 16767817 );
					if( !pointerEventsEnabled )
					{
						g2.fillRect( 0, i * ( Theme.rowHeight + lm.rowPadding ) + dy, lm.width - 14, Theme.rowHeight );
					}
					else
					{
						g2.fillRect( 0, i * ( Theme.rowHeight + lm.rowPadding ) + dy - 4, lm.width - 14, Theme.rowHeight + 8 );
					}
				}
				if( lm.top == lm.bottom )
				{
					Resources.smallFont.drawText( g2, ( (Command2)lm.items.elementAt( i ) ).label, 5, 3 + i * ( Theme.rowHeight + lm.rowPadding ) + dy, 0 );
				}
				i++;
			}
			// Reset origin and clip so the soft key labels can draw at the screen bottom.
			g2.translate( -g2.getTranslateX(), -g2.getTranslateY() );
			g2.setClip( -1000, -1000, 2000, 2000 );
			int bot = pointerEventsEnabled ? 12 : 3;
			Resources.smallFont.drawText( g2, Text.leftSoftLabel(), 5, screenHeight - Resources.smallFont.lineHeight - bot, 0 );
			Resources.smallFont.drawText( g2, Text.rightSoftLabel(), screenWidth - 5, screenHeight - Resources.smallFont.lineHeight - bot, 1 );
		}
		else if( longMenu.ready )
		{
			LongMenu lo = longMenu;
			Graphics g3 = g;
			g3.translate( -g3.getTranslateX(), -g3.getTranslateY() );
			g3.setClip( 0, 0, screenWidth, screenHeight );
			Theme.drawTitle( g3, lo.origin - 25, 4, lo.height + 25, "" );
			int dy = pointerEventsEnabled ? 30 : 24;
			for( int idx = 0; idx < lo.items.size(); idx++ )
			{
				g3.setColor( 0 );
				if( idx == lo.selectedIndex )
				{
					g3.setColor( 16767817 );
					g3.fillRect( screenWidth / 2 - 85, lo.origin + idx * dy - 1, 170, 24 );
				}
				Resources.largeFont.drawText( g3, ( (Command2)lo.items.elementAt( idx ) ).label, halfScreenWidth, lo.origin + idx * dy, 2 );
			}
		}
		g.setClip( 0, 0, 1000, 1000 );
		// Everything except CounterBadge is painted first. Then only the first CounterBadge is
		// painted, on top of the rest.
		for( int idx = 0; idx < updatables.size(); idx++ )
		{
			if( !( ( updatables.elementAt( idx ) ) instanceof CounterBadge ) )
				( (Screen)updatables.elementAt( idx ) ).paint( g );
		}
		for( int idx = 0; idx < updatables.size(); idx++ )
		{
			if( ( updatables.elementAt( idx ) ) instanceof CounterBadge )
			{
				( (Screen)updatables.elementAt( idx ) ).paint( g );
				return;
			}
		}
	}

	public final void KeyPressed( int keyCode )
	{
		// On this path, direction and fire keys are mapped by game action and return before the
		// overlay or worldView sees them. Codes -21/-22 become the standard soft key codes.
		if( softKeysSwapped )
		{
			switch( getGameAction( keyCode ) )
			{
			case 1: // up
				heldKeys[2] = true;
				pressedKeys[2] = true;
				return;
			case 2: // left
				heldKeys[4] = true;
				pressedKeys[4] = true;
				return;
			case 5: // right
				heldKeys[6] = true;
				pressedKeys[6] = true;
				return;
			case 6: // down
				heldKeys[8] = true;
				pressedKeys[8] = true;
				return;
			case 8: // fire
				heldKeys[5] = true;
				pressedKeys[5] = true;
				return;
			default:
				switch( keyCode )
				{
				case -21:
					keyCode = -6; // LSK
					break;
				case -22:
					keyCode = -7; // RSK
					break;
				default:
					break;
				}
			}
		}
		else if( isRimPlatform )
		{
			switch( keyCode )
			{
			case -8:
				heldKeys[5] = true;
				pressedKeys[5] = true;
				return;
			case 1:
				heldKeys[2] = true;
				pressedKeys[2] = true;
				return;
			case 2:
				heldKeys[4] = true;
				pressedKeys[4] = true;
				return;
			case 5:
				heldKeys[6] = true;
				pressedKeys[6] = true;
				return;
			case 6:
				heldKeys[8] = true;
				pressedKeys[8] = true;
				return;
			default:
				break;
			}
		}
		// The overlay, when present, receives the key first. worldView always receives it as well.
		if( overlayScreen != null )
		{
			overlayScreen.handleKey( keyCode );
		}
		worldView.handleKey( keyCode );
		// Slot numbers follow the keypad: 2 up, 4 left, 6 right, 8 down, 5 fire, 10 star, 11 hash,
		// 12 left soft, 13 right soft. Both held and one-shot pressed flags are set.
		switch( keyCode )
		{
		case -1:
		case -38:
			heldKeys[2] = true;
			pressedKeys[2] = true;
			break;
		case -2:
		case -39:
			heldKeys[8] = true;
			pressedKeys[8] = true;
			break;
		case -3:
			heldKeys[4] = true;
			pressedKeys[4] = true;
			break;
		case -4:
			heldKeys[6] = true;
			pressedKeys[6] = true;
			break;
		case -6:
		case -21:
			heldKeys[12] = true;
			pressedKeys[12] = true;
			break;
		case -7:
		case -22:
			heldKeys[13] = true;
			pressedKeys[13] = true;
			break;
		case -5:
		case 10: // Enter
			heldKeys[5] = true;
			pressedKeys[5] = true;
			break;
		case 35: // #
			heldKeys[11] = true;
			pressedKeys[11] = true;
			break;
		case 42: // *
			heldKeys[10] = true;
			pressedKeys[10] = true;
			break;
		}
	}

	public final void KeyReleased( int keyCode )
	{
		if( softKeysSwapped )
		{
			switch( getGameAction( keyCode ) )
			{
			case 1: // up
				heldKeys[2] = false;
				return;
			case 2: // left
				heldKeys[4] = false;
				return;
			case 5: // right
				heldKeys[6] = false;
				return;
			case 6: // down
				heldKeys[8] = false;
				return;
			case 8: // fire
				heldKeys[5] = false;
				return;
			default:
				switch( keyCode )
				{
				case -21:
					keyCode = -6;
					break;
				case -22:
					keyCode = -7;
					break;
				default:
					break;
				}
			}
		}
		else if( isRimPlatform )
		{
			switch( keyCode )
			{
			case -8:
				heldKeys[5] = false;
				return;
			case 1:
				heldKeys[2] = false;
				return;
			case 2:
				heldKeys[4] = false;
				return;
			case 5:
				heldKeys[6] = false;
				return;
			case 6:
				heldKeys[8] = false;
				return;
			default:
				switch( keyCode )
				{
				// On RIM, key code 27 acts as the right soft key, but only on release.
				case 27:
					keyCode = -7;
					break;
				default:
					break;
				}
			}
		}
		// Release only sets releasedKeys for soft, fire, star and hash. Direction keys just clear
		// their held flag.
		switch( keyCode )
		{
		case -1:
		case -38:
			heldKeys[2] = false;
			break;
		case -2:
		case -39:
			heldKeys[8] = false;
			break;
		case -4:
			heldKeys[6] = false;
			// falls through: releasing right also clears left
		case -3:
			heldKeys[4] = false;
			break;
		case -6:
		case -21:
			heldKeys[12] = false;
			releasedKeys[12] = true;
			break;
		case -7:
		case -22:
			heldKeys[13] = false;
			releasedKeys[13] = true;
			break;
		case -5:
		case 10: // Enter
			heldKeys[5] = false;
			releasedKeys[5] = true;
			break;
		case 35: // Hash
			heldKeys[11] = false;
			releasedKeys[11] = true;
			break;
		case 42: // Star
			heldKeys[10] = false;
			releasedKeys[10] = true;
			break;
		}
	}

	protected final void pointerDragged( int x, int y )
	{
		touchX = x;
		touchY = y;
	}

	protected final void pointerPressed( int x, int y )
	{
		pointerDown = true;
		pointerUp = false;
		touchX = x;
		touchY = y;
		pressStartX = x;
		pressStartY = y;
	}

	public static String[] loadStrings()
	{
		try
		{
			// Resource format: unsigned short count, then that many UTF strings. A read failure
			// surfaces as NullPointerException.
			DataInputStream dis = new DataInputStream( new ResourceStream( "".getClass().getResourceAsStream( "/" + new String( new byte[] { 80, 111, 111, 104 } ) ) ) );
			String[] strings = new String[dis.readUnsignedShort()];
			for( int idx = 0; idx < strings.length; idx++ )
				strings[idx] = dis.readUTF();
			dis.close();
			return strings;
		}
		catch( IOException e )
		{
			throw new NullPointerException();
		}
	}

	public static void loadSavedData()
	{
		// The cast to byte happens before the -1 test, so a missing version, or any stored value
		// with low byte 0xFF, becomes 0.
		if( ( tileVersion = (byte)RandomUtil.readVersion( "tileversion2" ) ) == -1 )
		{
			tileVersion = 0;
		}
		if( ( iconVersion = (byte)RandomUtil.readVersion( "iconversion2" ) ) == -1 )
		{
			iconVersion = 0;
		}
		if( ( valuesVersion = (byte)RandomUtil.readVersion( "valuesversion2" ) ) == -1 )
		{
			valuesVersion = 0;
		}
		if( ( playerVersion = (byte)RandomUtil.readVersion( "playerVersion2" ) ) == -1 )
		{
			playerVersion = 0;
		}
		if( ( equipVersion = (byte)RandomUtil.readVersion( "equipVersion2" ) ) == -1 )
		{
			equipVersion = 0;
		}
		if( ( levelVersion = (byte)RandomUtil.readVersion( "levelCVersion2" ) ) == -1 )
		{
			levelVersion = 0;
		}
		PacketSender sender = PacketSender.getInstance();
		// The cached values version is sent before any cached data is parsed.
		sender.sendByteCode90( (byte)2, valuesVersion );
		// Without a cached values record, ValueTable is flagged to use defaults.
		if( RandomUtil.readRecord( "valuesdata2" ) != null )
			parseData( RandomUtil.readRecord( "valuesdata2" ), (byte)0 );
		else
			ValueTable.needsDefaults = true;
		if( RandomUtil.readRecord( "icondata2" ) != null )
		{
			IconBank.data = RandomUtil.readRecord( "icondata2" );
			IconBank.load();
		}
		if( RandomUtil.readRecord( "tiledata2" ) != null )
		{
			RandomUtil.readRecord( "tiledata2" );
		}
		if( RandomUtil.readRecord( "playerdata2" ) != null )
		{
			BattleUnit.data = RandomUtil.readRecord( "playerdata2" );
			BattleUnit.load();
		}
		if( RandomUtil.readRecord( "equipdata2" ) != null )
		{
			parseData( RandomUtil.readRecord( "equipdata2" ), (byte)1 );
		}
		if( RandomUtil.readRecord( "levelCData2" ) != null )
		{
			parseData( RandomUtil.readRecord( "levelCData2" ), (byte)2 );
		}
	}

	/**
	 * Decodes a cached record by packetType: 0 is the value table, 1 is equipment and images, 2 is
	 * labels. A read failure inside a case is swallowed, leaving whatever was filled so far.
	 * msg.release still runs afterwards.
	 */
	public static void parseData( byte[] data, byte packetType )
	{
		Message msg = new Message( packetType, data );
		switch( packetType )
		{
		case 0:
			// parse data table
			try
			{
				// Layout per entry: id byte, length-prefixed blob, five shorts, name UTF,
				// description UTF. Entries are appended to ValueStore.entries, which is not reset
				// here.
				ValueStore.count = msg.input.readByte();
				ValueStore.names = new String[ValueStore.count];
				ValueStore.descriptions = new String[ValueStore.count];
				int di = 0;
				while( di < ValueStore.count )
				{
					byte id = msg.input.readByte();
					byte[] blob = new byte[msg.input.readShort()];
					msg.input.read( blob, 0, blob.length );
					short[] vals = new short[5];
					for( int i = 0; i < vals.length; i++ )
						vals[i] = msg.input.readShort();
					ValueStore.names[di] = msg.input.readUTF();
					ValueStore.descriptions[di] = msg.input.readUTF();
					ValueEntry ve = new ValueEntry( blob, id, vals );
					ValueStore.entries.addElement( ve );
					di++;
				}
			}
			catch( Exception ex )
			{
			}
			break;
		case 1:
			EquipSet.glasses = new Vector();
			try
			{
				Vector category_groups = new Vector();
				MainCanvas.levelCount = msg.input.readByte();
				byte[] plv = new byte[MainCanvas.levelCount];
				for( int i = 0; i < plv.length; i++ )
				{
					plv[i] = msg.input.readByte();
					short id = msg.input.readShort();
					ItemCategory ic = new ItemCategory( plv[i] );
					ic.value = id;
					byte[] fc = new byte[msg.input.readByte()];
					Vector groups = new Vector();
					for( int j = 0; j < fc.length; j++ )
					{
						fc[j] = msg.input.readByte();
						ItemGroup ig = new ItemGroup( fc[j] );
						short[] sc = new short[msg.input.readByte()];
						short[] tc = new short[sc.length];
						byte[] uc = new byte[sc.length];
						byte[] vc = new byte[sc.length];
						Vector entries = new Vector();
						for( int k = 0; k < sc.length; k++ )
						{
							sc[k] = msg.input.readShort();
							// The extra byte is present only for group type 0. For other groups
							// vc[k] stays 0.
							if( fc[j] == 0 )
							{
								vc[k] = msg.input.readByte();
							}
							tc[k] = msg.input.readShort();
							uc[k] = msg.input.readByte();
							short[] specs = new short[6];
							short[] opts = new short[6];
							byte[] playerRaces = new byte[6];
							byte[] monsterLevels = new byte[6];
							byte[] shopLevels = new byte[6];
							byte[] teamSizes = new byte[6];
							// Each item carries six slots, each holding two shorts and four bytes,
							// followed by 10 trailing bytes.
							for( int l = 0; l < teamSizes.length; l++ )
							{
								specs[l] = msg.input.readShort();
								opts[l] = msg.input.readShort();
								playerRaces[l] = msg.input.readByte();
								monsterLevels[l] = msg.input.readByte();
								shopLevels[l] = msg.input.readByte();
								teamSizes[l] = msg.input.readByte();
							}
							byte[] extra_data = new byte[10];
							for( int si = 0; si < extra_data.length; si++ )
								extra_data[si] = msg.input.readByte();
							ItemEntry ie = new ItemEntry( sc[k], fc[j], specs, opts, playerRaces, monsterLevels, shopLevels, teamSizes, tc[k], vc[k] );
							ie.rarity = uc[k];
							ie.init();
							ie.setData( extra_data );
							ie.setExtra( extra_data );
							entries.addElement( ie );
						}
						ig.items = entries;
						groups.addElement( ig );
					}
					ic.groups = groups;
					category_groups.addElement( ic );
				}
				EquipSet.setGlasses( category_groups );
				// After the categories come a length-prefixed background image and then exactly 10
				// length-prefixed equipment images.
				short sp_len = msg.input.readShort();
				byte[] sp = new byte[sp_len];
				msg.input.read( sp, 0, sp.length );
				BackgroundBank.image = Image.createImage( sp, 0, sp.length );
				for( int si = 0; si < 10; si++ )
				{
					sp = new byte[msg.input.readShort()];
					msg.input.read( sp, 0, sp.length );
					EquipSet.images[si] = Image.createImage( sp, 0, sp.length );
				}
			}
			catch( Exception ex )
			{
			}
			break;
		case 2:
			try
			{
				// Label count is a single byte. Each label is a UTF string followed by an unsigned
				// byte code.
				LabelTable.labels = new String[msg.input.readByte()];
				LabelTable.codes = new int[LabelTable.labels.length];
				for( int si = 0; si < LabelTable.labels.length; si++ )
				{
					String s = msg.input.readUTF();
					int c = msg.input.readUnsignedByte();
					LabelTable.labels[si] = s;
					LabelTable.codes[si] = c;
				}
				zing4u.instance.load();
			}
			catch( IOException ex )
			{
			}
			break;
		}
		msg.release();
	}

	public static void saveRecord( String key, byte[] data )
	{
		RandomUtil.writeRecord( data, key );
	}

	public static byte[] loadRecord( String key )
	{
		return RandomUtil.readRecord( key );
	}

	public static void saveByte( String key, byte value )
	{
		RandomUtil.writeByte( key, value );
	}

	/**
	 * Frames are stacked vertically as squares of the sprite's width. Example: width 32, index 3
	 * copies rows 96..127.
	 */
	public static Image extractRow( Image sprite, int index )
	{
		int frame_size = sprite.getWidth();
		int[] rgb = new int[frame_size * frame_size];
		sprite.getRGB( rgb, 0, frame_size, 0, frame_size * index, frame_size, frame_size );
		return Image.createRGBImage( rgb, frame_size, frame_size, true );
	}

	/**
	 * Rotates by inverse mapping in 8.8 fixed point: each output pixel samples the source at a
	 * rotated position. The divide by 1000 treats the RandomUtil.sin/cos results as scaled by
	 * 1000, so a result of 1000 becomes 256, which is 1.0. Output keeps the source width and
	 * height.
	 */
	public static Image drawRotatedImage( Image image, int rotation, Graphics g, int dx, int dy, boolean create_image )
	{
		int width = image.getWidth();
		int height = image.getHeight();
		int[] rgb = new int[width * height];
		image.getRGB( rgb, 0, width, 0, 0, width, height );
		int[] r_rgb = new int[width * height];
		float sin = RandomUtil.sin( rotation );
		float cos = RandomUtil.cos( rotation );
		int _sin = (int)( 256.0f * sin ) / 1000;
		int _cos = (int)( 256.0f * cos ) / 1000;
		int d_x = -( height >> 1 );
		for( int _y = 0; _y < height; _y++ )
		{
			int d_u = _y * width;
			int i_dx = ( d_x * _sin ) - ( ( width >> 1 ) * _cos ) + ( width >> 1 << 8 );
			int i_dy = ( d_x * _cos ) + ( ( width >> 1 ) * _sin ) + ( height >> 1 << 8 );
			for( int _x = 0; _x < width; _x++ )
			{
				int i_u = i_dx >> 8;
				int i_v = i_dy >> 8;
				// Samples falling outside the source are clamped to the nearest edge pixel, so
				// corners repeat border colours rather than going transparent.
				if( i_u < 0 )
					i_u = 0;
				if( i_v < 0 )
					i_v = 0;
				if( i_u > width - 1 )
					i_u = width - 1;
				if( i_v > height - 1 )
					i_v = height - 1;
				r_rgb[d_u++] = rgb[i_u + i_v * width];
				i_dx += _cos;
				i_dy -= _sin;
			}
			d_x++;
		}
		if( create_image )
		{
			// draw straight to the given graphics instead of building an image
			g.drawRGB( r_rgb, 0, width, dx - width / 2, dy - width / 2, width, height, true );
			return null;
		}
		return Image.createRGBImage( r_rgb, width, height, true );
	}

	protected final void pointerReleased( int x, int y )
	{
		pointerUp = true;
		pointerDown = false;
		touchX = x;
		touchY = y;
	}

	/**
	 * Bounds are inclusive. This matches only while the pointer is down or on its release frame.
	 * wasTouchInside applies the same test to the press start point.
	 */
	public static boolean isTouchInside( int x, int y, int width, int height )
	{
		if( ( pointerDown || pointerUp ) && touchX >= x && touchX <= x + width && touchY >= y && touchY <= y + height )
			return true;
		return false;
	}

	public static boolean wasTouchInside( int x, int y, int width, int height )
	{
		if( ( pointerDown || pointerUp ) && pressStartX >= x && pressStartX <= x + width && pressStartY >= y && pressStartY <= y + height )
			return true;
		return false;
	}

	/**
	 * Setting overlayScreen routes frame ticks to the dialog and stops worldView.handleIdle until
	 * clearDialog.
	 */
	public static void showAlert( String str )
	{
		dialogScreen.show( str, null, new Command2( "OK", new OkListener() ), null );
		overlayScreen = dialogScreen;
	}

	public static void showAlertWithAction( String str, Listener cmd )
	{
		dialogScreen.show( str, null, new Command2( "OK", new ActionOkListener( cmd ) ), null );
		overlayScreen = dialogScreen;
	}

	public static void showChoice( String str, Listener cmd )
	{
		dialogScreen.show( str, new Command2( Text.confirmLabel(), cmd ), new Command2( "", cmd ), new Command2( Text.rightSoftLabel(), new DismissListener() ) );
		overlayScreen = dialogScreen;
	}

	public static void showDialog( String str, Listener cmd, Listener cmd2 )
	{
		dialogScreen.show( str, new Command2( Text.confirmLabel(), cmd ), new Command2( "", cmd ), new Command2( Text.rightSoftLabel(), cmd2 ) );
		overlayScreen = dialogScreen;
	}

	public static void showCancelAlert( String str )
	{
		dialogScreen.show( str, null, new Command2( "Cancel", new CancelListener() ), null );
		overlayScreen = dialogScreen;
	}

	/**
	 * lower is inclusive and higher exclusive. higher must exceed lower, otherwise Random.nextInt
	 * throws IllegalArgumentException.
	 */
	public static int randomInt( int lower, int higher )
	{
		return lower + random.nextInt( higher - lower );
	}

	public static void showNotice( String str )
	{
		dialogScreen.show( str, null, null, null );
		overlayScreen = dialogScreen;
	}

	public static void clearDialog()
	{
		overlayScreen = null;
	}

	public static void initStatics()
	{
		listMenu = new ListLayout();
		longMenu = new LongMenu();
		dialogScreen = new TextDialog();
		updatables = new Vector();
		// Key arrays have 14 slots, the highest index used being 13.
		pressedKeys = new boolean[14];
		releasedKeys = new boolean[14];
		heldKeys = new boolean[14];
		random = new Random();
	}

	/**
	 * Nulls every static, including the key arrays and menus. initStatics must run again before
	 * any frame, paint or key handling.
	 */
	public static void clearStatics()
	{
		instance = null;
		frameCount = 0;
		screenWidth = 0;
		screenHeight = 0;
		halfScreenHeight = 0;
		halfScreenWidth = 0;
		worldView = null;
		startScreen = null;
		mapScreen = null;
		spriteBank = null;
		valueTable = null;
		tileBank = null;
		effectManager = null;
		soundPlayer = null;
		animator = null;
		iconBank = null;
		dataStore = null;
		fontLoader = null;
		fontBank = null;
		textRenderer = null;
		inputHandler = null;
		hudManager = null;
		questManager = null;
		dialogManager = null;
		battleScreen = null;
		menuScreen = null;
		listMenu = null;
		longMenu = null;
		softKeysSwapped = false;
		isRimPlatform = false;
		dialogScreen = null;
		overlayScreen = null;
		updatables = null;
		hudLayer = null;
		backdrop = null;
		cooldownTicks = 0;
		projectileManager = null;
		effectLayer = null;
		cameraView = null;
		backgroundBank = null;
		unitBank = null;
		leftPanel = null;
		rightPanel = null;
		shopScreen = null;
		saveScreen = null;
		creditsScreen = null;
		pauseScreen = null;
		pressedKeys = null;
		releasedKeys = null;
		heldKeys = null;
		touchX = 0;
		touchY = 0;
		pressStartX = 0;
		pressStartY = 0;
		pointerDown = false;
		pointerUp = false;
		pointerEventsEnabled = false;
		statusBar = null;
		levelCount = 0;
		pendingNotify = false;
		notifyTicks = 0;
		tileVersion = 0;
		iconVersion = 0;
		valuesVersion = 0;
		playerVersion = 0;
		equipVersion = 0;
		levelVersion = 0;
		random = null;
	}

	static { Static.regClass( 46 ); initStatics(); }
}
