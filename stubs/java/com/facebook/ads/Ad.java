/*
 * Stand-in for the Audience Network SDK's Ad: the type every ad object shares, handed to the
 * listeners.
 */
package com.facebook.ads;

public interface Ad {
}
