package com.octopus.ad;

/**
 * Stand-in for the Octopus ad SDK's loaded native ad content (the ad service is not rebuilt here).
 */
public class NativeAdResponse {
}
