package com.zenvonia.skatingman.maps;

import java.util.ArrayList;

/**
 * One named body of the body XML, as MyXml2Body reads it.
 */
public class BodyInfo {
    public String name;
    public ArrayList<FixtureInfo> fixtures = new ArrayList<FixtureInfo>();
}
