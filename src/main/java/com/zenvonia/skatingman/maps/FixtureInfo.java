package com.zenvonia.skatingman.maps;

import com.badlogic.gdx.physics.box2d.Shape;

import java.util.ArrayList;

/**
 * One fixture of a body in the body XML: its material, its filter and its polygons in pixels.
 */
public class FixtureInfo {
    public float density;
    public float friction;
    public float restitution;
    public boolean isSensor;
    public short filter_categoryBits;
    public short filter_groupIndex;
    public short filter_maskBits;
    public Shape.Type type;
    public int numPolygons;
    public ArrayList<PolygonInfo> polygons = new ArrayList<PolygonInfo>();
}
