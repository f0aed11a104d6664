/*
 * An empty class with no fields, methods or behaviour of its own.
 */
package com.zenvonia.skatingman.maps;

public class MapHandle {
}
