/*
 * Declares an empty final class with no members or behaviour.
 */
package com.belmerix.prospeclite;

public final class Placeholder {
}
