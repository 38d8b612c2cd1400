package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner view: ads are not rebuilt here, and AndroidLauncher keeps
 * them off (ADS is false), so nothing is ever shown.
 */
public class AdView {
}
