// Stand-in for Facebook's Sharer: the result type of a share.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
