// Stand-in for Smaato's ad error codes: the one reason given here is that no ad is available.
package com.smaato.soma;

public enum ErrorCode {
    NO_AD_AVAILABLE
}
