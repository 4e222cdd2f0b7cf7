package com.jh.onih;

import listener.AdEventListener;

/**
 * The native controller's listener.
 */
public interface dTc extends AdEventListener {
}
