/* Stand-in for the ad network's SDK, which is not rebuilt here: the ad that a listener is told about. */
package com.facebook.ads;

/**
 * Unlike the SDK's Ad, this declares no methods.
 */
public interface Ad {
}
