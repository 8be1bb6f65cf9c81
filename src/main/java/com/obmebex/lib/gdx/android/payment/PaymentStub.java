/*
 * Subclasses ProductInfoIapPlugin without adding or overriding any members.
 */
package com.obmebex.lib.gdx.android.payment;

import app.payment.plugin.ProductInfoIapPlugin;

public class PaymentStub extends ProductInfoIapPlugin {
}
