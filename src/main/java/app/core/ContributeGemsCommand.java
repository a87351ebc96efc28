/*
 * Opens the input dialog for a gem contribution; OK goes to ContributeGemsOkCommand and cancel
 * goes to CancelCommand.
 */
package app.core;

public final class ContributeGemsCommand implements ActionListener {
    ContributeGemsCommand() {
    }

    public final void onSuccess() {
        MainCanvas.inputDialog.open(Texts.contributeGemsPrompt(), new ContributeGemsOkCommand(), new CancelCommand(), 1);
        MainCanvas.activeDialog = MainCanvas.inputDialog;
    }
}
