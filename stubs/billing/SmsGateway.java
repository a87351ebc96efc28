/*
 * Billing stand-in for the handset's messaging API (javax.wireless.messaging, which no registry
 * serves). A top-up SMS is paid for by the operator; here nothing is paid: every send fails unless
 * a test's own call to setPaid(true) lets it through.
 */
package billing;

public final class SmsGateway {
    private static boolean paid;

    private SmsGateway() {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean send(String address, String text) {
        return paid;
    }
}
