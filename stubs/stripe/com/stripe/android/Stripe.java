// Stand-in for the Stripe client (billing): no payment service is reached from here. By default it answers
// unpaid: createToken reports onError. Only tests can switch it to paid (StripeStandIn.setPaid), and then a
// valid card gets a token whose id is made here. Callbacks run on the main Looper.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void createToken(final Card card, final ApiResultCallback<Token> callback) {
        final boolean paid = StripeStandIn.isPaid();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    callback.onError(new Exception("Payments are not available here: card tokens cannot be created"));
                } else if (!card.validateCard()) {
                    callback.onError(new Exception("The card details are not valid"));
                } else {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24)));
                }
            }
        });
    }
}
