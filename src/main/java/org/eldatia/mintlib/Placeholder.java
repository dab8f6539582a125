/*
 * Public final class with no members; it holds no state or behaviour.
 */
package org.eldatia.mintlib;

public final class Placeholder {
}
