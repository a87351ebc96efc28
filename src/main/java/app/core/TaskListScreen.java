/*
 * Shows the player's tasks as 65-pixel rows, each with its text, a progress bar, a hint and a
 * checked or unchecked icon, and lets the user claim the selected one. setTasks installs a list
 * and recomputes the selection, maxScroll and the center claim key. dispatchEvent moves the
 * selection by keys or taps and sets scrollTarget from keys or drags. update eases scrollOffset
 * toward scrollTarget. The center key exists only while the selected task is claimable, and runs
 * TaskRewardAction, which reads currentTask.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TaskListScreen extends BaseScreen {
    private Vector tasks;
    private int selected;
    /**
     * Row height in pixels; it is 0 until setTasks sets it to 65.
     */
    private int rowHeight;
    private int scrollOffset;
    private int scrollTarget;
    /**
     * Last step taken by updateScroll.
     */
    private int scrollStep;
    private int maxScroll;
    /**
     * Scroll offset at the start of the current drag; the drag target is this plus the finger's
     * vertical travel.
     */
    private int pendingScroll;
    private boolean dragging;
    /**
     * Pointer x at the start of the current drag, used on release to ignore sideways swipes.
     */
    private int dragStart;
    
    public TaskListScreen() {
        this.tasks = new Vector();
        this.pendingScroll = 0;
        this.dragging = false;
        this.rightCommand = new MenuItem(Texts.taskBackText(), new TaskListBackAction());
    }
    
    public final void enter() {
        super.enter();
    }
    
    /**
     * Assumes a non-empty list; setTasks and the handlers keep selected within 0..size-1.
     */
    public final TaskEntry currentTask() {
        return (TaskEntry)this.tasks.elementAt(this.selected);
    }
    
    public final void paint(final Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Backdrop.draw(g);
        Scenery.paint(g);
        for (int i = 0; i <= MainCanvas.screenWidth; i += 32) {
            g.drawImage(BoardScreen.groundImage, i, MainCanvas.screenHeight - 62, 0);
        }
        g.setColor(1407674);
        g.fillRect(0, 25, MainCanvas.screenWidth, BaseScreen.headerHeight);
        Fonts.titleFont.drawString(g, "NHI\u1ec6M V\u1ee4", MainCanvas.screenWidth / 2, 3, Graphics.TOP | Graphics.HCENTER);
        Fonts.smallFont.drawString(g, "Nhi\u1ec7m v\u1ee5", 10, 28, 0);
        Fonts.smallFont.drawString(g, "Ho\u00e0n th\u00e0nh", MainCanvas.screenWidth - 10, 28, 1);
        int y = 0;
        g.translate(0, BaseScreen.headerHeight + 25);
        // After the translate, this clip keeps the rows between the header and the bottom 21
        // pixels of the screen.
        g.setClip(0, 1, MainCanvas.screenWidth, MainCanvas.screenHeight - 25 - 21 - BaseScreen.headerHeight);
        g.translate(0, -this.scrollOffset);
        for (int i = 0; i < this.tasks.size(); ++i) {
            if (i == this.selected) {
                g.setColor(16765440);
                g.fillRect(0, y, MainCanvas.screenWidth, this.rowHeight);
            }
            // only rows inside the visible area are drawn
            if (i * this.rowHeight + this.rowHeight > -g.getTranslateY() && i * this.rowHeight < -g.getTranslateY() + BaseScreen.viewportHeight) {
                final TaskEntry task = (TaskEntry)this.tasks.elementAt(i);
                Fonts.textFont.drawString(g, task.text, 7, y + 10, 0);
                g.setColor(1521982);
                g.fillRect(5, y + 26, 102, 17);
                g.setColor(2378093);
                g.fillRect(6, y + 26 + 1, 100, 15);
                // Scales progress to a 100-pixel bar, so 3 of 12 gives 25; goal must be non-zero
                // for this integer division.
                final int barWidth = task.progress * 100 / task.goal;
                g.setColor(16767817);
                g.fillRect(6, y + 26 + 1, barWidth, 15);
                Fonts.textFont.drawString(g, String.valueOf(new StringBuffer().append(task.progress).append("/").append(task.goal)), 56, y + 26, 2);
                Fonts.textFont.drawString(g, task.hint, 7, y + 43, 0);
                if (!task.claimable) {
                    g.drawImage(BaseScreen.uncheckedIcon, MainCanvas.screenWidth - 20, y + 32, Graphics.HCENTER | Graphics.VCENTER);
                }
                else {
                    g.drawImage(BaseScreen.checkedIcon, MainCanvas.screenWidth - 20, y + 32, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
            // y advances for skipped rows as well, so later rows keep their positions.
            y += this.rowHeight;
        }
        super.paint(g);
    }
    
    public final void updateScroll() {
        if (this.scrollOffset != this.scrollTarget) {
            // Moves a quarter of the gap each frame. Moving down, the step is 0 once the gap drops
            // below 4, so from 0 toward 40 the offset goes 10, 17, 22, 26, 29, 31, 33, 34, 35, 36,
            // 37 and stays there. Moving up, >> 2 of a small negative gap gives -1, so the offset
            // reaches the target.
            this.scrollStep = (this.scrollTarget - this.scrollOffset >> 2);
            this.scrollOffset += this.scrollStep;
        }
    }
    
    public final void update() {
        this.updateScroll();
        Scenery.update();
        super.update();
    }
    
    /**
     * The claim key exists only for a task marked selected, so it is rebuilt after each keyboard
     * move, each tap and on setTasks.
     */
    private void updateClaimKey() {
        if (!this.tasks.isEmpty() && this.currentTask().claimable) {
            this.centerCommand = new MenuItem(Texts.claimText(), new TaskRewardAction(this));
            return;
        }
        this.centerCommand = null;
    }
    
    public final void dispatchEvent() {
        // The base handling runs first, before this screen's own key and pointer handling.
        super.dispatchEvent();
        boolean scrolled = false;
        if (MainCanvas.keyDown[8]) {
            // Each key flag is cleared once read, so the move does not repeat on the next frame
            // unless the flag is set again.
            MainCanvas.keyDown[8] = false;
            ++this.selected;
            if (this.selected == this.tasks.size()) {
                this.selected = 0;
            }
            scrolled = true;
            this.updateClaimKey();
        }
        else if (MainCanvas.keyDown[2]) {
            MainCanvas.keyDown[2] = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.tasks.size() - 1;
            }
            scrolled = true;
            this.updateClaimKey();
        }
        else if (MainCanvas.keyDown[4]) {
            MainCanvas.keyDown[4] = false;
        }
        else if (MainCanvas.keyDown[6]) {
            MainCanvas.keyDown[6] = false;
        }
        if (scrolled) {
            // Keeps the selected row about halfHeight - 3*headerHeight below the top. Example:
            // selected 4, halfHeight 160, header 20 gives 260-100 = 160, which is then clamped to
            // 0..maxScroll.
            this.scrollTarget = this.selected * this.rowHeight - (MainCanvas.halfHeight - 3 * BaseScreen.headerHeight);
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            // At the first or last row the offset jumps to the target, so a wrap does not animate
            // across the whole list.
            if (this.selected == this.tasks.size() - 1 || this.selected == 0) {
                this.scrollOffset = this.scrollTarget;
            }
        }
        if (MainCanvas.pointerDown) {
            // On the first frame of a press, the offset and pointer x are stored; the drag does
            // not snap scrollOffset, so the view eases after the finger.
            if (!this.dragging) {
                this.pendingScroll = this.scrollOffset;
                this.dragging = true;
                this.dragStart = MainCanvas.pointerX;
            }
            this.scrollTarget = this.pendingScroll + (MainCanvas.pressY - MainCanvas.pointerY);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }
        if (MainCanvas.pointerJustReleased) {
            this.dragging = false;
            // A release more than 50 pixels sideways of the press counts as a swipe and is
            // ignored.
            if (Math.abs(MainCanvas.pointerX - this.dragStart) > 50) {
                return;
            }
            final int dy = MainCanvas.pressY - MainCanvas.pointerY;
            // It counts as a tap only inside the list width, above the footer, and with under 10
            // pixels of vertical travel.
            if (MainCanvas.isPointerInRect(0, 0, BaseScreen.touchWidth, MainCanvas.screenHeight - BaseScreen.footerHeight) && Math.abs(dy) < 10) {
                // Example: target 0, header 20, tap at y 150 gives (150-40)/65 = 1.
                final int row = (this.scrollTarget + MainCanvas.pointerY - 2 * BaseScreen.headerHeight) / this.rowHeight;
                // tapping the already selected row triggers its command
                if (row == this.selected) {
                    if (this.centerCommand != null) {
                        this.centerCommand.action.onSuccess();
                    }
                    else if (this.leftCommand != null) {
                        this.leftCommand.action.onSuccess();
                    }
                }
                this.selected = row;
                // With an empty list the second clamp sets selected to -1; updateClaimKey checks
                // isEmpty before it reads the task.
                if (this.selected < 0) {
                    this.selected = 0;
                }
                if (this.selected >= this.tasks.size()) {
                    this.selected = this.tasks.size() - 1;
                }
                this.updateClaimKey();
            }
        }
    }
    
    public final void setTasks(final Vector newTasks) {
        this.tasks = newTasks;
        // A shorter list moves the selection to its last row.
        this.selected = Math.max(0, Math.min(this.selected, this.tasks.size() - 1));
        this.rowHeight = 65;
        // The list height minus the space left between the doubled header and the footer, plus 10
        // spare pixels. Example: 10 tasks, screen 320, header 20, footer 30 gives 650 - 250 + 10 =
        // 410; a short list gives 0.
        this.maxScroll = this.tasks.size() * this.rowHeight - (MainCanvas.screenHeight - ((BaseScreen.headerHeight << 1) + BaseScreen.footerHeight)) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        // A shorter list pulls the target inside the new maxScroll, and scrollOffset then eases
        // toward it.
        this.scrollTarget = Math.min(this.scrollTarget, this.maxScroll);
        this.updateClaimKey();
    }
}
