/*
 * Animated actor tied to a static Box2D sensor built by CubeBox2dModel. Each act call advances the
 * animation clock and, while the game screen is live, centres the sprite on the body in pixels.
 * Draw shows the current frame until hide is called.
 */
package com.zenvonia.skatingman.utils.items;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.MyGlobal;

public class Cube extends Actor {

    protected Animation<TextureRegion> anim;
    protected float statement;
    Vector2 pos = new Vector2();
    protected float width;
    protected float height;
    public Body cube_body;
    CubeBox2dModel starBox2dModel;
    private boolean isHiden = false;

    public Cube(Vector2 pos) {
        init(pos);
    }

    private void init(Vector2 pos) {
        statement = 0;
        starBox2dModel = new CubeBox2dModel(MyGlobal.gameWorld, pos);
        cube_body = starBox2dModel.cube_body;

        TextureRegion[] reg = new TextureRegion[8];
        for (int i = 0; i < reg.length; i++) {
            reg[i] = Assets.animationAtlas.findRegion("star" + (i + 1));
        }

        // Eight regions at 1/8 s each make a one-second loop; the 50 by 50 size set next replaces
        // the region size that createAnimByReg applied.
        createAnimByReg(reg, 1f / 8f);

        width = 50f;
        height = 50f;

    }

    protected void createAnimByReg(TextureRegion[] reg, float frame_duration) {
        anim = new Animation(frame_duration, reg);
        width = reg[0].getRegionWidth();
        height = reg[0].getRegionHeight();
    }

    public void hide() {
        this.isHiden = true;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!isHiden) {
            batch.draw(anim.getKeyFrame(statement, true), getX(), getY(), width, height);
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        statement += delta;
        if (MyGlobal.gameScreenIsDisposed) {
            return;
        }

        // The body is static, so this position stays fixed; for example, a body at (1, 1) m places
        // the 50 px sprite at (275, 255).
        setPosition(cube_body.getPosition().x * 100f + 200f - width / 2f, cube_body.getPosition().y * 100f + 180f - height / 2f);
    }


}
