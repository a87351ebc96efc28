package app.core;

/**
 * Keeps the sound volume (0-100) chosen on the options screen.
 */
public class SoundPlayer {
    public static int volume;

    public static void setVolume(int value) {
        // The value is stored as given; nothing here keeps it within 0 to 100.
        volume = value;
    }
}
