// Test-only switch of the Stripe billing stand-in. Unpaid by default: card tokens are refused.
// Only test code may call setPaid; no app code, start step, setting or property flips it.
package com.stripe.android;

import androidx.annotation.VisibleForTesting;

public final class StripeStandIn {

    private static volatile boolean paid;

    private StripeStandIn() {
    }

    /** For tests only: true makes createToken succeed for valid cards, false restores the unpaid answer. */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    static boolean isPaid() {
        return paid;
    }
}
