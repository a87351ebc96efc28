/*
 * Stand-in for the handset's com.nokia.mid.ui.DeviceControl (no registry serves it): there is no
 * backlight to drive, so it records the level asked for.
 */
package com.nokia.mid.ui;

public final class DeviceControl {
    public static int lightLevel = -1;

    private DeviceControl() {
    }

    /**
     * The light number is ignored; Nokia's setLights drives the backlight itself.
     */
    public static void setLights(int light, int level) {
        lightLevel = level;
    }
}
