/*
 * Stand-in for the Five SDK's ad type (com.five_corp:five-ad).
 */
package com.five_corp.ad;

public interface FiveAdInterface {
}
