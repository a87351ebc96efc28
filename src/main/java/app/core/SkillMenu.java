package app.core;

import lib.Display;

/**
 * The "CÀI ĐẶT" menu entry: shows the aim-assist form in place of the canvas.
 */
public final class SkillMenu implements ActionListener {
    SkillMenu() {
    }

    public final void onSuccess() {
        // Builds a fresh ArmySkillForm each time and puts it in place of the canvas.
        Display.getDisplay(zing4u.midlet).setCurrent(new ArmySkillForm());
    }
}
