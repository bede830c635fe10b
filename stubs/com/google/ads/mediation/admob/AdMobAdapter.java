// Stand-in for the AdMob mediation adapter (an ad service, not rebuilt here): only its class is
// named, as the key of the non-personalized ads extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
