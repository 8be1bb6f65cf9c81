package core.gdx.app.payment;

/**
 * The caller's handler of a shown payment result. The purchase handler reports through
 * PaymentCenter's callback instead, so nothing is asked of it.
 */
public interface PaymentResultHandler {
}
