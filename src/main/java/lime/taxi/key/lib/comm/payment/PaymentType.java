package lime.taxi.key.lib.comm.payment;

/**
 * How an order is paid; an order without one is paid in cash.
 */
public abstract class PaymentType {
}
