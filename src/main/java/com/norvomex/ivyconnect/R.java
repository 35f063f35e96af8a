package com.norvomex.ivyconnect;

public final class R {
    private R() {}
}
