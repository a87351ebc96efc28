/*
 * A scrolling list of reward links drawn over the shared backdrop, with one highlighted row and
 * menu keys that run RewardActionHandler on it. dispatchEvent moves the selection by keys, drags
 * or taps and sets scrollTarget. update eases offsetX back to zero and moves scrollOffset toward
 * scrollTarget, and paint draws the rows shifted by scrollOffset. items and maxScroll must be set
 * by the caller before the first paint or event.
 */
package app.core;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RewardListScreen extends BaseScreen {
    /**
     * LinkInfo rows shown in order; selected indexes into this vector.
     */
    Vector items;
    int selected;
    int scrollTarget;
    int scrollOffset;
    /**
     * Velocity kept in sixteenths of a pixel; only its low 4 bits carry over between steps.
     */
    private int scrollVelocity;
    private int accel;
    int maxScroll;
    /**
     * Horizontal slide of the title, header and list, eased back to 0 by update.
     */
    private int offsetX;
    private static Image coinImage;
    /**
     * Scroll offset captured when a drag begins, so the target follows the finger's travel from
     * that point.
     */
    private int dragStart;
    private boolean dragging;
    
    static {
        // The class is registered with id 26, and the coin image is loaded once when the class
        // loads; clears releases it.
        Static.regClass(26);
        cinitclone();
    }
    
    public RewardListScreen() {
        this.dragStart = 0;
        this.dragging = false;
        // The left and center keys share one handler, so either one runs the selected reward.
        final RewardActionHandler handler = new RewardActionHandler(this);
        this.leftCommand = new MenuItem(Texts.selectText(), handler);
        this.centerCommand = new MenuItem("", handler);
        this.rightCommand = new MenuItem(Texts.rewardBackText(), new RewardListBackAction());
    }
    
    public final void updateScroll() {
        if (this.scrollOffset != this.scrollTarget) {
            // Spring step: the gap times 4 is added to the velocity, the offset moves by
            // velocity/16, and the remainder carries over. Example: offset 0, target 40 gives
            // velocity 160, offset 10, carry 0; then gap 30 gives 120, offset 17, carry 8.
            this.accel = this.scrollTarget - this.scrollOffset << 2;
            this.scrollVelocity += this.accel;
            this.scrollOffset += this.scrollVelocity >> 4;
            this.scrollVelocity &= 0xF;
        }
    }
    
    public final void paint(final Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Backdrop.draw(g);
        Scenery.paint(g);
        for (int i = 0; i <= MainCanvas.screenWidth; i += 32) {
            g.drawImage(BoardScreen.groundImage, i, MainCanvas.screenHeight - 62, 0);
        }
        g.translate(this.offsetX, 0);
        Fonts.titleFont.drawString(g, Texts.rewardTitleText(), 10, 3, 0);
        g.setColor(1407674);
        g.fillRect(0, 25, MainCanvas.screenWidth, BaseScreen.headerHeight);
        Fonts.smallFont.drawString(g, Texts.rewardHeaderText(), 10, 28, 0);
        int y = 0;
        g.translate(0, BaseScreen.headerHeight + 25);
        // After the translate, this clip keeps the rows between the header and the bottom 28
        // pixels of the screen.
        g.setClip(0, 1, MainCanvas.screenWidth, MainCanvas.screenHeight - 25 - 28 - BaseScreen.headerHeight);
        g.translate(0, -this.scrollOffset);
        for (int i = 0; i < this.items.size(); ++i) {
            if (i == this.selected) {
                g.setColor(16765440);
                g.fillRect(0, y, MainCanvas.screenWidth, 20);
            }
            final LinkInfo item = (LinkInfo)this.items.elementAt(i);
            g.drawImage(RewardListScreen.coinImage, 10, y + 2, 0);
            Fonts.textFont.drawString(g, item.caption, 40, y + 2, 0);
            // Rows are 20 pixels apart without a pointer and 30 with one, while the highlight
            // stays 20 tall; the tap math below uses 30 and the key scroll math uses 20.
            if (!MainCanvas.hasPointer) {
                y += 20;
            }
            else {
                y += 30;
            }
        }
        super.paint(g);
    }
    
    public final void dispatchEvent() {
        boolean scrolled = false;
        // Index 8 moves down and index 2 moves up, and each wraps at the ends of the list.
        if (MainCanvas.keyDown[8]) {
            BaseScreen.onCursorMove();
            ++this.selected;
            if (this.selected == this.items.size()) {
                this.selected = 0;
            }
            scrolled = true;
        }
        else if (MainCanvas.keyDown[2]) {
            BaseScreen.onCursorMove();
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
            scrolled = true;
        }
        if (scrolled) {
            // Keeps the selected row about halfHeight-40 pixels below the top of the list, then
            // clamps to 0..maxScroll. Example: selected 10, halfHeight 160 gives 200-120 = 80.
            this.scrollTarget = this.selected * 20 - (MainCanvas.halfHeight - 40);
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            // At the first or last row the offset jumps straight to the target, so a wrap from one
            // end to the other does not animate across the whole list.
            if (this.selected >= this.items.size() - 1 || this.selected == 0) {
                this.scrollOffset = this.scrollTarget;
            }
        }
        if (MainCanvas.pointerDown) {
            // On the first frame of a press, the current offset is stored. Dragging the finger up
            // 50 pixels from offset 30 then targets 80.
            if (!this.dragging) {
                this.dragStart = this.scrollOffset;
                this.dragging = true;
            }
            this.scrollTarget = this.dragStart + (MainCanvas.pressY - MainCanvas.pointerY);
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.selected >= this.items.size() - 1 || this.selected == 0) {
                this.scrollOffset = this.scrollTarget;
            }
        }
        if (MainCanvas.pointerJustReleased) {
            this.dragging = false;
            // A release within 10 pixels of the press point and above the bottom touch row counts
            // as a tap.
            if (Math.abs(MainCanvas.pressY - MainCanvas.pointerY) < 10 && MainCanvas.pointerY < MainCanvas.screenHeight - BaseScreen.touchRowHeight) {
                // Example: target 0, header 20, tap at y 100 gives (100-45)/30 = 1.
                final int row = (this.scrollTarget + MainCanvas.pointerY - BaseScreen.headerHeight - 25) / 30;
                // A tap on the row that is already selected runs the left command before the
                // selection is set again.
                if (row == this.selected && this.leftCommand != null) {
                    this.leftCommand.action.onSuccess();
                }
                this.selected = row;
                // A tap above the first row or below the last is clamped to the nearest valid
                // index.
                if (this.selected < 0) {
                    this.selected = 0;
                }
                if (this.selected > this.items.size() - 1) {
                    this.selected = this.items.size() - 1;
                }
            }
        }
        super.dispatchEvent();
    }
    
    public final void update() {
        if (this.offsetX != 0) {
            // -offsetX>>1 rounds toward negative infinity, so a positive offset reaches 0 (10, 5,
            // 2, 1, 0) but a negative one stalls at -1 (-10, -5, -3, -2, -1), which the next check
            // snaps to 0.
            this.offsetX += -this.offsetX >> 1;
        }
        if (this.offsetX == -1) {
            this.offsetX = 0;
        }
        this.updateScroll();
    }
    
    public static void cinitclone() {
        try {
            // If the load throws IOException, the exception is caught and coinImage stays null.
            RewardListScreen.coinImage = Image.createImage("/coin.png");
        }
        catch (IOException ex) {}
    }
    
    public static void clears() {
        RewardListScreen.coinImage = null;
    }
}
