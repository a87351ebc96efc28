/*
 * Opens the input dialog for a coin contribution; OK goes to ContributeCoinsOkCommand and back
 * goes to ReturnCommand.
 */
package app.core;

public final class ContributeCoinsCommand implements ActionListener {
    ContributeCoinsCommand() {
    }

    public final void onSuccess() {
        MainCanvas.inputDialog.open(Texts.contributeCoinsPrompt(), new ContributeCoinsOkCommand(), new ReturnCommand(), 1);
        MainCanvas.activeDialog = MainCanvas.inputDialog;
    }
}
