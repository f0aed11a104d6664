/*
 * Loads a level's layout from a text file into shared static state: the list of placed blocks, the
 * set of block IDs in use and the player's start position. The constructor only forwards to
 * loadMapBlock, so every instance and every static call writes the same fields, and the last load
 * wins. On a device the file comes from the bundled maps folder; on desktop it is read from a
 * fixed directory on disk. Both paths parse one block per line and treat ID 0 as the player's
 * spawn point rather than a block.
 */
package com.zenvonia.skatingman.maps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.zenvonia.skatingman.common.MyGlobal;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class Level {
    /**
     * After loadMapBlock runs, this refers to the same list object as
     * MyGlobal.mapBlockInfoArrayList, so adding here fills the global list as well.
     */
    public static ArrayList<MapBlockInfo> mapBlockInfoArrayList = new ArrayList<MapBlockInfo>();
    // 背景数据
    public static ArrayList<BgBlock> bgArrayList = new ArrayList<BgBlock>();
//*****************************************************************************
//  PC调试用的参数
    public static String filePath = "D:\\mapEditor";
    /**
     * Overwritten by every loadMapBlock call with the name built from the level index.
     */
    public static String fileName = "fast_save_new.txt";
    public static String fileNameLevel1 = "level1.txt";
    public static String fileNameLevel2 = "level2.txt";
    public static String fileNameLevel3 = "level3.txt";
    private static File file;   //  PC用
//*****************************************************************************
    public static Vector2 initPlayerPos = new Vector2();

    //  到达终点的标志
    public static int destination = 0;


    private static Random rand = new Random();

    public Level(int level_index) {
        super();
        loadMapBlock(level_index);
    }

    /**
     * 读取关卡文件，加载地图模块和主角初始位置
     */
    public static void loadMapBlock(int level_index) {
        try {
            String content;
            // Level indexes start at 0: index 0 reads level1.txt and index 2 reads level3.txt.
            fileName = "level"+(level_index+1) +".txt";
            // Aliasing and then clearing empties the global list and ID set before parsing, so a
            // failed or missing file leaves no blocks from the previous level. initPlayerPos is
            // not reset, so a file with no ID 0 line keeps the previous spawn.
            mapBlockInfoArrayList = MyGlobal.mapBlockInfoArrayList;
            mapBlockInfoArrayList.clear();
            MyGlobal.mapBlockSet.clear();

            if(MyGlobal.isOnDesktop == false){
                String filepath = "maps" + "/" + fileName;
                // The whole file is decoded as GBK and re-encoded to bytes so it can be read line
                // by line through a BufferedReader.
                content = Gdx.files.internal(filepath).readString("GBK");
                InputStreamReader is = new InputStreamReader(
                        new ByteArrayInputStream(content.getBytes("GBK")),"GBK");
                BufferedReader br = new BufferedReader(is);
                System.out.println(content);
                while ((content = br.readLine()) != null) {
                    // Each line is name, block ID, x, y, layer, separated by whitespace. A blank
                    // line is skipped. A short line throws, and the catch below stops the load
                    // with earlier lines already added.
                    if (content.trim().isEmpty())
                        continue;
                    // Trimming first means there is no empty leading token, and runs of spaces or
                    // tabs count as one separator.
                    String[] parts = content.trim().split("[\\p{Space}]+");
                    String map_block_name = parts[0];
                    String mapBlockIDString = parts[1];
                    String map_block_PosXString = parts[2];
                    String map_block_PosYString = parts[3]; 
                    String map_block_layerString = parts[4];
                    
                    float map_block_PosX = Float.parseFloat(map_block_PosXString);
                    float map_block_PosY = Float.parseFloat(map_block_PosYString);
                    int mapBlockID = Integer.parseInt(mapBlockIDString);
                    int map_block_type = 0;
                    int map_block_layer = Integer.parseInt(map_block_layerString);
                    //  ID为0的是主角位置
                    if (mapBlockID != 0) {
                        // Example: the line "rock 5 120.0 48.5 1" adds block 5 at (120.0, 48.5) on
                        // layer 1 with type 0; the name field is parsed but not stored.
                        mapBlockInfoArrayList.add(new MapBlockInfo(new Vector2(map_block_PosX, map_block_PosY), mapBlockID, map_block_type, map_block_layer));
                        MyGlobal.mapBlockSet.add(mapBlockID);
                    }else{
                        // With several ID 0 lines, the last one sets the spawn.
                        initPlayerPos.set(map_block_PosX,map_block_PosY);
                    }
                }
            } else{
                InputStreamReader is;
                String pathName = filePath + "\\" +  fileName;  //编写路径
                file = new File(pathName);
                System.out.println("桌面调试模式:" + MyGlobal.sceneLevel + " " + pathName);
                //  可以读取文件
                if (file.isFile() && file.exists()){
                    is = new InputStreamReader(new FileInputStream(file), "GBK");
                    BufferedReader br = new BufferedReader(is);
                    while ((content = br.readLine()) != null) {
                        System.out.println("当前模块" + content);
                        // This branch splits on spaces only, so a tab-separated file that loads
                        // through the other branch fails here. A blank line is skipped.
                        if (content.trim().isEmpty())
                            continue;
                        String[] parts = content.trim().split(" +");    //    按照空格解析字符串
                        String map_block_name = parts[0];
                        String mapBlockIDString = parts[1];
                        String map_block_PosXString = parts[2];
                        String map_block_PosYString = parts[3];
                        String map_block_layerString = parts[4];
        
                        float map_block_PosX = Float.parseFloat(map_block_PosXString);
                        float map_block_PosY = Float.parseFloat(map_block_PosYString);
                        int mapBlockID = Integer.parseInt(mapBlockIDString);
                        int map_block_type = 0;
                        int map_block_layer = Integer.parseInt(map_block_layerString);
                        if (mapBlockID != 0) {
                            mapBlockInfoArrayList.add(new MapBlockInfo(new Vector2(map_block_PosX, map_block_PosY), mapBlockID, map_block_type, map_block_layer));
                            MyGlobal.mapBlockSet.add(mapBlockID);
                            System.out.println("放置模块：" + mapBlockID + " " + map_block_PosX + "," + map_block_PosY);
                        }else{
                            initPlayerPos.set(map_block_PosX,map_block_PosY);
                            System.out.println("主角位置：" + map_block_PosX + "," + map_block_PosY);
                        }
                    } 
                    is.close(); 
                }else{
                    // A missing file is only reported, and the block list stays empty after the
                    // earlier clear.
                    System.out.println("找不到指定文件");
                }
            }
        } catch (Exception e) {
            // This also catches errors opening or decoding the file; nothing is rethrown, so
            // callers cannot tell a failed load from a short level.
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
    }

}
