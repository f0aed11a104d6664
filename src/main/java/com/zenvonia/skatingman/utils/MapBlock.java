/*
 * A scene2d actor that follows one physics body from a MapBlockBox2dModel. Each act() moves the
 * actor to the body's position, and draw() renders the model's texture region rotated by the
 * body's angle. The constructor copies the model's id, body, origin, size and region into fields,
 * so the actor and the model share those objects. While the game runs, act() also compares the
 * player's distance against a radius chosen by id and asks the model to start the matching trap or
 * moving block.
 */
package com.zenvonia.skatingman.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zenvonia.skatingman.common.MyGlobal;

public class MapBlock extends Actor{
	OrthographicCamera cam;
    public Vector2 pos = new Vector2();
    Texture tex = null;
    TextureRegion textureRegion = null;
    Vector2 orignal = new Vector2();
    MapBlockBox2dModel mbb2dm;
    int block_ID;
    Body map_block_body;
    float width, height, texScale;
    float leftButtonX,leftButtonY;
    Image image;
	
	/**
	 * pos and orignal take the model's Vector2 references rather than copies, so a change made
	 * through either object is seen by both.
	 */
	public MapBlock(MapBlockBox2dModel mbb2dm){
		this.mbb2dm=mbb2dm;
		this.block_ID = mbb2dm.block_ID;
		this.pos=mbb2dm.pos;
		this.map_block_body=mbb2dm.map_block_body;
		this.orignal=mbb2dm.orignal;
		this.width= mbb2dm.width ;
		this.height = mbb2dm.height ;
		this.textureRegion =mbb2dm.textureRegion;
		texScale=1;
		// texScale starts at 1 and becomes 2 for a few ids, but only when the game is not running
		// on desktop.
		if(!MyGlobal.isOnDesktop){
		if(block_ID==259||block_ID==260||block_ID==261)texScale=2;
		}
		if(!MyGlobal.isOnDesktop){
			if(block_ID==623||block_ID==626)texScale=2;
			if(block_ID==661||block_ID==664)texScale=2;
		}
		
		if(block_ID==405||block_ID==406){//把rockTrap移到前面
			this.toFront();
		}
		
	}
	
	public MapBlockBox2dModel getMbb2dm() {
		return mbb2dm;
	}

	public void setMbb2dm(MapBlockBox2dModel mbb2dm) {
		this.mbb2dm = mbb2dm;
	}

	/**
	 * orignal is the rotation pivot, and the body's angle in radians is converted to degrees, so
	 * PI/2 gives 90. When isLittleY is set, both scale factors become 1.01, which enlarges the
	 * region by 1%.
	 */
	public void draw(Batch batch,
			float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(textureRegion==null)return;//没有textureRegion的block不贴图，直接返回
		float countErrorRate;
		if(MyGlobal.isLittleY)countErrorRate=1.01f;
		else countErrorRate=1.00f;
		batch
				.draw(textureRegion, getX(), getY(), orignal.x, orignal.y,
						width, height, countErrorRate, countErrorRate, map_block_body.getAngle() * 180 / MathUtils.PI);
	}

	public void act(float delta) {
		super.act(delta);
		// The body is only read after this check, so neither traps nor the position update run
		// once the screen is disposed.
		if (MyGlobal.gameScreenIsDisposed)
			return;

			checkTraps();
			// 物理坐标转换为舞台坐标
			setPosition(map_block_body.getPosition().x*100f-orignal.x + 200f,
					map_block_body.getPosition().y*100f-orignal.y + 180f);
		
	}
	


	/**
	 * This runs every frame while gameStarted is true, so a setter can be called again on each
	 * frame that the player stays within range.
	 */
	private void checkTraps() {

		if (!MyGlobal.gameStarted)
			return;
		
		if(block_ID==409||block_ID==410){//关于追踪人物的机关
			if(mbb2dm.detectPlayer(MyGlobal.player,4.6f, true))mbb2dm.setCanTrapActive(this.block_ID);
		}
		if(block_ID==419){//关于追踪人物的机关
			if(mbb2dm.detectPlayer(MyGlobal.player,2.6f, true))mbb2dm.setCanTrapActive(this.block_ID);
		}

		if(block_ID==420){//关于追踪人物的机关
			if(mbb2dm.detectPlayer(MyGlobal.player,3.6f, true))mbb2dm.setCanTrapActive(this.block_ID);
		}
		if(block_ID==411||block_ID==414||block_ID==415||block_ID==416||block_ID==417||block_ID==418){//关于追踪人物的机关
			if(mbb2dm.detectPlayer(MyGlobal.player,3.0f, true))mbb2dm.setKnifeTrapActive( this.block_ID);
		}
		if (block_ID == 412 ){//当人物靠近或闯入到某Block
			if(mbb2dm.detectPlayer(MyGlobal.player,5f, true))mbb2dm.setMovingBlockActive( this.block_ID);
		}
		if(block_ID==413){
			if(mbb2dm.detectPlayer(MyGlobal.player,5, true))mbb2dm.setMovingBlockActive( this.block_ID);
		}
		if(block_ID==400){//飞行平台
			// Id 400 needs the player within 0.1 and the collision listener reporting the player
			// on a fly platform.
			if(mbb2dm.detectPlayer(MyGlobal.player,0.1f, true)&&MyGlobal.gameWorld.getBcl().isOnFlyPlatform())mbb2dm.setMovingBlockActive( this.block_ID);
		}
		if(block_ID==429){
			if(mbb2dm.detectPlayer(MyGlobal.player,5f, true))mbb2dm.setMovingBlockActive( this.block_ID);
		}
		
		if(block_ID==430){
			if(mbb2dm.detectPlayer(MyGlobal.player,5f, true))mbb2dm.setMovingBlockActive( this.block_ID);
		}
		if(block_ID==431){
			if(mbb2dm.detectPlayer(MyGlobal.player,5f, true))mbb2dm.setMovingBlockActive( this.block_ID);
		}
		// When isLittlePhone is set, the rock-trap checks below are never reached.
		if (MyGlobal.isLittlePhone)
			return;

		if(block_ID==405||block_ID==406||block_ID==421||block_ID==425||block_ID==422||block_ID==423||block_ID==424){
			if(block_ID==405||block_ID==406){
					if(mbb2dm.detectPlayer(MyGlobal.player,6f, true))mbb2dm.setRockTrapActive( this.block_ID);
			}
			if(block_ID==421||block_ID==425){
					// Unlike the other checks, these ids pass false as detectPlayer's third
					// argument.
					if(mbb2dm.detectPlayer(MyGlobal.player,2f, false))mbb2dm.setRockTrapActive( this.block_ID);
			}
			if(block_ID==422||block_ID==423||block_ID==424){
					if(block_ID==422){
						if(mbb2dm.detectPlayer(MyGlobal.player,5f, true))mbb2dm.setRockTrapActive( this.block_ID);
					}
					if(block_ID==423){
						if(mbb2dm.detectPlayer(MyGlobal.player,6f, true))mbb2dm.setRockTrapActive( this.block_ID);
					}
					if(block_ID==424){
						if(mbb2dm.detectPlayer(MyGlobal.player,7f, true))mbb2dm.setRockTrapActive( this.block_ID);
					}
					
			}
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		mbb2dm.MyClear();
		System.out.println("mbb2dm.MyClear();");
	}
	
}
