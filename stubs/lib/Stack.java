/*
 * Stand-in for the packing tool's runtime class lib.Stack (not the game's code, on no registry):
 * keeps the ids that classes registered and runs their static set-up or tear-down in that order.
 */
package lib;

import java.util.Vector;

public abstract class Stack {
    private final Vector ids;

    protected Stack(Vector ids) {
        this.ids = ids;
    }

    public abstract void cinitclones(int id);

    public abstract void clears(int id);

    public final void initAll() {
        for (int i = 0; i < ids.size(); i++) {
            cinitclones(((Integer) ids.elementAt(i)).intValue());
        }
    }

    public final void clearAll() {
        for (int i = ids.size() - 1; i >= 0; i--) {
            clears(((Integer) ids.elementAt(i)).intValue());
        }
    }
}
