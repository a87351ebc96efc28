package app.core;

import java.util.Vector;

/**
 * One interface for every callback in the game: menu and dialog actions run onSuccess; the socket
 * and the dispatcher hand packets on with onEvent; the game controller takes the rest. An
 * implementer overrides only what it answers.
 */
public interface ActionListener {
    /**
     * Every method does nothing by default, so a call an implementer does not answer is ignored.
     */
    default void onSuccess() {
    }

    /**
     * Packets handed on by the socket and the dispatcher.
     */
    default void onEvent(Packet packet) {
    }

    /**
     * The connection callbacks: connected, connection failed, connection lost, and the sync done.
     */
    default void onConnected() {
    }

    default void onConnectFailed() {
    }

    default void onConnectionLost() {
    }

    default void onSyncDone() {
    }

    /**
     * The rest serve the game controller; each takes what its name says.
     */
    default void setFull(byte mode, byte page, Vector items, String title) {
    }

    default void showText(String text) {
    }

    default void showChatLine(ChatLine entry) {
    }

    default void setNamedInt(String name, int value) {
    }

    default void showTitle(String title) {
    }

    default void setIndexed(int value, String text) {
    }

    default void setReady(int id, boolean ready) {
    }

    default void setItems(Vector items) {
    }

    default void setMap(byte map) {
    }

    default void setMode(byte mode) {
    }

    default void appendItems(Vector items) {
    }

    default void showMessage(String text) {
    }

    default void showError(String text) {
    }

    default void showPair(String first, String second) {
    }

    default void setCharacter(int id, byte character) {
    }

    default void setTyped(String first, String second, byte type) {
    }

    default void setTypedItems(byte type, Vector items) {
    }

    default void setTagged(String content, boolean enabled, String sms) {
    }

    default void replaceItems(Vector items) {
    }

    default void setPair(String first, String second) {
    }
}
