package com.zenvonia.skatingman.maps;

/**
 * One polygon of a fixture: vertices as x,y pairs.
 */
public class PolygonInfo {
    public float[] vets;
    public int numVertexes;
}
