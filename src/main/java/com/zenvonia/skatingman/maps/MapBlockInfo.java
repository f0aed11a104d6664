/*
 * Holds one placed map block as read from a level file: its ID, a type value, its position and its
 * drawing layer, with plain getters and setters.
 */
package com.zenvonia.skatingman.maps;

import com.badlogic.gdx.math.Vector2;

public class MapBlockInfo {
    private int mapBlockID;
    /**
     * Level's loader passes 0 here in both of its branches.
     */
    private int map_block_type;
    /**
     * Stored by reference, so changing the passed or returned Vector2 moves this block.
     */
    private Vector2 mapBlockPos;
    private int layer;  //  图层


    public MapBlockInfo(Vector2 mapBlockPos, int mapBlockID, int map_block_type, int layer) {
        this.mapBlockPos = mapBlockPos;
        this.mapBlockID = mapBlockID;
        this.map_block_type = map_block_type;
        this.layer = layer;
    }

    public int getMapBlockID() {
        return mapBlockID;
    }
    public void setMapBlockID(int mapBlockID) {
        this.mapBlockID = mapBlockID;
    }
    public int getMap_block_type() {
        return map_block_type;
    }
    public void setMap_block_type(int map_block_type) {
        this.map_block_type = map_block_type;
    }
    public Vector2 getMapBlockPos() {
        return mapBlockPos;
    }
    public void setMapBlockPos(Vector2 mapBlockPos) {
        this.mapBlockPos = mapBlockPos;
    }
    public int getLayer() {
        return layer;
    }
    public void setLayer(int layer) {
        this.layer = layer;
    }
}
