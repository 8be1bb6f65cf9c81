package app.core.gdx.account;

/**
 * Holds the payment platform that follows the activity's pause and resume.
 */
public class PaymentManager {

    private static Object platform;

    public static Object getPlatform() {
        return platform;
    }

    public static void setPlatform(Object platform) {
        PaymentManager.platform = platform;
    }
}
