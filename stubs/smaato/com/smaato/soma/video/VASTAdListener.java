// Stand-in for Smaato's VAST video ad listener.
package com.smaato.soma.video;

public interface VASTAdListener {

    void onWillOpenLandingPage();

    void onWillShow();

    void onReadyToShow();

    void onWillClose();

    void onFailedToLoadAd();
}
