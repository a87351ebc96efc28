package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The start as MicroEmulator runs it: the MIDlet makes the canvas current, the title screen is the
 * world first and the login screen follows, with the network classes joined.
 */
public class StartTest {
    @Test
    public void titleThenLogin() {
        if (Emulator.start()) {
            // the title shows for about a second after the canvas is current
            assertSame(MainCanvas.titleScreen, MainCanvas.world);
        }
        assertNotNull(MainCanvas.titleScreen);
        assertNotNull(MainCanvas.lobby);
        assertNotNull(LoginScreen.instance);
        // The sender, socket client, handler and controller must already be joined in this chain.
        assertSame(SocketClient.getInstance(), MessageSender.getInstance().sink);
        assertSame(MessageHandler.getInstance(), SocketClient.getInstance().listener);
        assertSame(GameController.listener, MessageHandler.getInstance().listener);
        // Waits up to 10000 ms for the login screen to become the world.
        Emulator.waitForWorld(LoginScreen.instance, 10000);
        assertNotNull(Emulator.paint());
    }
}
