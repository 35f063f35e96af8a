// Stand-in for Facebook's AccessToken: a token string with its expiry.
package com.facebook;

import java.util.Date;

public class AccessToken {

    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }
}
