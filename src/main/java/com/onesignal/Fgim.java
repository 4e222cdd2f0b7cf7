/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.onesignal;

class Fgim {
}
