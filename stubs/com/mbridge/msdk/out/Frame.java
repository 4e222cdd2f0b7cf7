/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: a frame of
 * native ads (the app only names the type).
 */
package com.mbridge.msdk.out;

public class Frame {
}
