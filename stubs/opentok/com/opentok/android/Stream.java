// Stand-in for OpenTok's Stream: a stream of the call; it carries no media.
package com.opentok.android;

public class Stream {

    Stream() {
    }
}
