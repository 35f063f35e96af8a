// Stand-in for Smaato's UserSettings (ad targeting of an ad request); no ad request leaves this machine.
package com.smaato.soma.internal.requests.settings;

public class UserSettings {
}
