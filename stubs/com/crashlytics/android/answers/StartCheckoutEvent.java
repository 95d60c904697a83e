// Stand-in for Crashlytics' com.crashlytics.android.answers.StartCheckoutEvent: a checkout with
// its total price, currency and item count.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;

public class StartCheckoutEvent {

    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        attributes.put("totalPrice", totalPrice);
        return this;
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        attributes.put("currency", currency);
        return this;
    }

    public StartCheckoutEvent putItemCount(int itemCount) {
        attributes.put("itemCount", itemCount);
        return this;
    }

    @Override
    public String toString() {
        return "startCheckout " + attributes;
    }
}
