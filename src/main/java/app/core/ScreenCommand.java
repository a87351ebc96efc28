package app.core;

/** A soft key or confirmation of a screen: runs the screen's run(code). */
final class ScreenCommand implements ActionListener {
    /**
     * Each soft key gets its own code, so one screen handles all of its keys in run.
     */
    private final BaseScreen screen;
    private final int code;

    ScreenCommand(BaseScreen screen, int code) {
        this.screen = screen;
        this.code = code;
    }

    public final void onSuccess() {
        screen.run(code);
    }
}
