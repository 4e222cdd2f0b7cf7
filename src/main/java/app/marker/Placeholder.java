/*
 * Empty final class with no members, state or behavior.
 */
package app.marker;

public final class Placeholder {
}
