/*
 * Turns a physics-body description file into Box2D bodies. The constructor parses the file once
 * into the bodies map, a tree of BodyInfo holding FixtureInfo holding PolygonInfo vertex lists.
 * Each later createBody or createBody2 call copies the chosen body's vertices, offsets and scales
 * them, and adds fixtures to a new body in the given World. createBody outlines each polygon with
 * closed edge fixtures, while createBody2 forces a dynamic body with one polygon fixture per
 * polygon. Both reuse the two public shape fields, so clear() must be called to release the last
 * shapes once no more bodies will be built.
 */
package com.zenvonia.skatingman.maps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.zenvonia.skatingman.common.MyGlobal;

import com.badlogic.gdx.utils.SerializationException;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses a body XML into named BodyInfo entries and builds Box2D bodies from them on request. The
 * file needs bodies/body/fixtures/fixture/polygons. A missing element or attribute throws out of
 * the constructor, since only SerializationException is caught.
 */
public class MyXml2Body {
    public EdgeShape edgeShape ;
    /**
     * These keep only the most recently created shape; each new one disposes the one before it,
     * and clear() disposes those two.
     */
    public PolygonShape polygonShape ;  //新的形状对象直接覆盖旧的

    /**
     * Keyed by each body element's name attribute; a later body with the same name replaces the
     * earlier one.
     */
    public Map<String, BodyInfo> bodies = new HashMap<String, BodyInfo>();

    /** Loads the bodies contained in the XML file with the given name */
    public MyXml2Body(String file) {
        // On desktop the argument is an absolute file system path; elsewhere it is relative to the
        // app's internal assets.
        if(MyGlobal.isOnDesktop){
            parseXml(Gdx.files.absolute(file));
        }else{
            parseXml(Gdx.files.internal(file));
        }
    }

    /** Disposes the last created shapes and removes all the bodies contained in this XML file. */
    public void clear() {
        // Bodies already created in a World keep their fixtures, since Box2D copies shape data
        // when a fixture is made; only the cached shapes are freed.
        if(polygonShape != null)polygonShape.dispose();
        if(edgeShape != null)edgeShape.dispose();
        bodies.clear();
    }

    /**
     * Same as the full overload with no offset, so vertices are only scaled.
     */
    public Body createBody(String name, World world, BodyDef def, float scaleX, float scaleY){
        return createBody(name, world, def, scaleX, scaleY, new Vector2(0, 0));
    }


    public Body createBody(String name, World world, BodyDef def, float scaleX, float scaleY,
                           Vector2 offset) {
        BodyInfo bodyInfo = bodies.get(name);
        //  如果名字找不到就返回null
        if (bodyInfo == null){
            // An unknown name is logged and no body is added to the world.
            System.out.println("null: " + name);
            return null;
        }
        // The body type, position and other settings come from the caller's def unchanged.
        Body body = world.createBody(def);
        for (FixtureInfo fixtureInfo : bodyInfo.fixtures) {
            for (int i = 0; i < fixtureInfo.numPolygons; i++) {
                // Working on a copy keeps the parsed vertices intact, so repeated calls with
                // different scales or offsets each start from the file's values.
                PolygonInfo polyInfo = new PolygonInfo();
                polyInfo.numVertexes = fixtureInfo.polygons.get(i).numVertexes;
                polyInfo.vets = new float[fixtureInfo.polygons.get(i).vets.length];
                // 1.首先拷贝一份数据
                System.arraycopy(fixtureInfo.polygons.get(i).vets, 0,
                        polyInfo.vets, 0, fixtureInfo.polygons.get(i).vets.length);

                FixtureDef fd = new FixtureDef();
                /** 2.然后对数据进行缩放 */
                for (int j = 0; j < polyInfo.vets.length; j++) {
                    // Vertices are stored as x,y pairs, so even indexes are x and odd indexes are
                    // y; each is shifted by the offset before scaling. Example: vertex (3, 4) with
                    // offset (1, 1) and scale 2, 0.5 becomes (4, 1.5).
                    if (j % 2 == 0) {
                        polyInfo.vets[j] -= offset.x;
                        polyInfo.vets[j] *= scaleX;
                    } else {
                        polyInfo.vets[j] -= offset.y;
                        polyInfo.vets[j] *= scaleY;
                    }
                }

                // Each vertex is joined to the next, and the last back to the first, so a polygon
                // of n vertices becomes n edge fixtures forming a closed outline. For 6 floats,
                // edges run from vertex 0 to 1, 1 to 2 and 2 to 0.
                for(int edges=0;edges<polyInfo.vets.length;edges += 2){ // 1.连接解析出来的顶点

                      // The previous edge shape has already been copied into its fixture, so
                      // disposing it before making the next one frees native memory without
                      // affecting the body.
                      if (edgeShape != null) edgeShape.dispose();
                      edgeShape = new EdgeShape();

                    if(edges == polyInfo.vets.length - 2){   //  如果是最后一个顶点
                      edgeShape.set(polyInfo.vets[edges],polyInfo.vets[edges+1],polyInfo.vets[0],polyInfo.vets[1]);
                    }else{
                        edgeShape.set(polyInfo.vets[edges],polyInfo.vets[edges+1],polyInfo.vets[edges+2],polyInfo.vets[edges+3]);
                    }
                    /** 3.把数据传入fd中 最后返回这个 */
                    fd.shape = edgeShape;
                    // Every edge of a fixture gets the same material and collision filter from its
                    // FixtureInfo.
                    fd.density = fixtureInfo.density;
                    fd.friction = fixtureInfo.friction;
                    fd.restitution = fixtureInfo.restitution;
                    fd.isSensor = fixtureInfo.isSensor;
                    fd.filter.categoryBits = fixtureInfo.filter_categoryBits;
                    fd.filter.maskBits = fixtureInfo.filter_maskBits;
                    fd.filter.groupIndex = fixtureInfo.filter_groupIndex;
                    body.createFixture(fd);
                }
            }
        }
        return body;
    }


    /**
     * 用多边形创建动态刚体
     */
    public Body createBody2(String name, World world, BodyDef def, float scaleX, float scaleY,
                           Vector2 offset) {
        // These are written into the caller's def before the name lookup, so the def is changed
        // even when null is returned.
        def.type = BodyDef.BodyType.DynamicBody;
        def.awake = true;
        BodyInfo bodyInfo = bodies.get(name);
        //  如果名字找不到就返回null
        if (bodyInfo == null) return null;
        Body body = world.createBody(def);
        for (FixtureInfo fixtureInfo : bodyInfo.fixtures) {
            for (int i = 0; i < fixtureInfo.numPolygons; i++) {
                PolygonInfo polyInfo = new PolygonInfo();
                polyInfo.numVertexes = fixtureInfo.polygons.get(i).numVertexes;
                polyInfo.vets = new float[fixtureInfo.polygons.get(i).vets.length];
                // 1.首先拷贝一份数据
                System.arraycopy(fixtureInfo.polygons.get(i).vets, 0,
                        polyInfo.vets, 0, fixtureInfo.polygons.get(i).vets.length);
                FixtureDef fd = new FixtureDef();
                /** 2.然后对数据进行缩放 */
                for (int j = 0; j < polyInfo.vets.length; j++) {
                    if (j % 2 == 0) {
                        polyInfo.vets[j] -= offset.x;
                        polyInfo.vets[j] *= scaleX;
                    } else {
                        polyInfo.vets[j] -= offset.y;
                        polyInfo.vets[j] *= scaleY;
                    }
                }
                 // Unlike createBody, each polygon becomes a single solid fixture rather than an
                 // outline of edges.
                 if (polygonShape != null) polygonShape.dispose();
                 polygonShape = new PolygonShape();
                polygonShape.set(polyInfo.vets);
                /** 3.把数据传入fd中 最后返回这个 */
                fd.shape = polygonShape;
                fd.density = fixtureInfo.density;
                fd.friction = fixtureInfo.friction;
                fd.restitution = fixtureInfo.restitution;
                fd.isSensor = fixtureInfo.isSensor;
                fd.filter.categoryBits = fixtureInfo.filter_categoryBits;
                fd.filter.maskBits = fixtureInfo.filter_maskBits;
                fd.filter.groupIndex = fixtureInfo.filter_groupIndex;
                body.createFixture(fd);
            }
        }
        return body;
    }






    private void parseXml(FileHandle fh) {
        XmlReader reader = new XmlReader();
        try {
            System.out.println("fh: 解析XML~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~  " + fh);
            // A file that fails to parse is caught below and leaves bodies empty, so every later
            // createBody call returns null.
            XmlReader.Element root = reader.parse(fh);
            Array<XmlReader.Element> _bodies = root.getChildByName("bodies").getChildrenByName("body");
            System.out.println("共有"+_bodies.size+"个Body");
            for (XmlReader.Element body : _bodies) {
                BodyInfo bodyInfo = new BodyInfo();         //    一个BodyInfo代表一个名字，比如root
                bodyInfo.name = body.getAttribute("name");
                Array<XmlReader.Element> _fixtures = body.getChildByName("fixtures").getChildrenByName("fixture");
                for (XmlReader.Element fixture : _fixtures) {
                    FixtureInfo fixtureInfo = new FixtureInfo();
                    // 分摩擦力之类
                    fixtureInfo.density = fixture.getFloat("density");
                    fixtureInfo.friction = fixture.getFloat("friction");
                    fixtureInfo.restitution = fixture.getFloat("restitution");

                    // The XML holds these as ints and the cast keeps the low 16 bits, so 65535
                    // becomes -1, which as a mask has every bit set.
                    fixtureInfo.filter_categoryBits = (short) fixture.getInt("filter_categoryBits");
                    fixtureInfo.filter_groupIndex = (short) fixture.getInt("filter_groupIndex");
                    fixtureInfo.filter_maskBits = (short) fixture.getInt("filter_maskBits");

                    fixtureInfo.type = Shape.Type.Edge; // 边类型
                    // 形状数目
                    fixtureInfo.numPolygons = fixture.getChildByName("polygons").getChildCount();
                    XmlReader.Element _polygons = fixture.getChildByName("polygons");
                    Array<XmlReader.Element> polygons = _polygons.getChildrenByName("polygon");
                    for (XmlReader.Element polygon : polygons) {
                        PolygonInfo polygonInfo = new PolygonInfo();
                        // Polygon text is a comma-separated flat list such as "0,0,2,0,2,1", read
                        // as the three vertices (0,0), (2,0) and (2,1).
                        String[] vets = polygon.getText().split(",");
                        polygonInfo.vets = new float[vets.length];
                        for (int i = 0; i < vets.length; i++) {
                            float vet = Float.parseFloat(vets[i]);
                            polygonInfo.vets[i] = vet;
                        }
                        fixtureInfo.polygons.add(polygonInfo);
                    }
                    bodyInfo.fixtures.add(fixtureInfo);
                }
                bodies.put(bodyInfo.name, bodyInfo);
            }
            System.out.println("fh_end: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ");
        } catch (SerializationException e) {
            e.printStackTrace();
        }

    }

}
