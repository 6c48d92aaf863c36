/*
 * Declares a final class with no state and an empty public constructor.
 */
package com.tornenex.teleza;

public final class EmptyMarker {

	public EmptyMarker() {
	}
}
