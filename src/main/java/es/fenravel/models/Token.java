/*
 * Immutable pair of a token string and a coupon code, both set once in the constructor.
 */
package es.fenravel.models;

public class Token {
    private final String token;
    private final String couponCode;

    public Token(String token, String couponCode) {
        this.token = token;
        this.couponCode = couponCode;
    }
}
