// Stand-in for Stripe's Card model: the card details and their local checks (number by Luhn, expiry, CVC).
package com.stripe.android.model;

import java.util.Calendar;

public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;
    private final String name;
    private final String addressLine1;
    private final String addressCity;
    private final String addressCountry;
    private final String addressZip;

    private Card(Builder builder) {
        number = builder.number;
        expMonth = builder.expMonth;
        expYear = builder.expYear;
        cvc = builder.cvc;
        name = builder.name;
        addressLine1 = builder.addressLine1;
        addressCity = builder.addressCity;
        addressCountry = builder.addressCountry;
        addressZip = builder.addressZip;
    }

    public String getNumber() {
        return number;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getCVC() {
        return cvc;
    }

    public String getName() {
        return name;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    /** 12 to 19 digits (spaces and dashes ignored) that pass the Luhn check. */
    public boolean validateNumber() {
        String digits = normalizedNumber();
        if (digits == null || digits.length() < 12 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** Month 1..12 and a year (two digits mean 20xx) not before the current month. */
    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12 || expYear < 0) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year > currentYear || (year == currentYear && expMonth >= currentMonth);
    }

    /** Digits only: 4 for American Express numbers (34, 37), else 3. */
    public boolean validateCVC() {
        if (cvc == null) {
            return false;
        }
        String code = cvc.trim();
        for (int i = 0; i < code.length(); i++) {
            if (!Character.isDigit(code.charAt(i))) {
                return false;
            }
        }
        String digits = normalizedNumber();
        boolean amex = digits != null && (digits.startsWith("34") || digits.startsWith("37"));
        return code.length() == (amex ? 4 : 3);
    }

    /** The last four digits of the number, or null when it has fewer. */
    public String getLast4() {
        String digits = normalizedNumber();
        return digits == null || digits.length() < 4 ? null : digits.substring(digits.length() - 4);
    }

    /** The number without spaces and dashes, or null when anything else than digits is left. */
    private String normalizedNumber() {
        if (number == null) {
            return null;
        }
        String digits = number.replace(" ", "").replace("-", "");
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return null;
            }
        }
        return digits;
    }

    public static class Builder {

        private final String number;
        private final Integer expMonth;
        private final Integer expYear;
        private final String cvc;
        private String name;
        private String addressLine1;
        private String addressCity;
        private String addressCountry;
        private String addressZip;

        public Builder(String number, Integer expMonth, Integer expYear, String cvc) {
            this.number = number;
            this.expMonth = expMonth;
            this.expYear = expYear;
            this.cvc = cvc;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder addressLine1(String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        public Builder addressCity(String addressCity) {
            this.addressCity = addressCity;
            return this;
        }

        public Builder addressCountry(String addressCountry) {
            this.addressCountry = addressCountry;
            return this;
        }

        public Builder addressZip(String addressZip) {
            this.addressZip = addressZip;
            return this;
        }

        public Card build() {
            return new Card(this);
        }
    }
}
