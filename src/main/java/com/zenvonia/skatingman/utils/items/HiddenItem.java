/*
 * Animated actor tied to a body built by HiddleItemBox2dModel. Each act call advances the
 * animation clock and centres the sprite on the body in pixels. Draw shows the current frame until
 * hide is called.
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

public class HiddenItem extends Actor {

    protected Animation<TextureRegion> anim;
    protected float statement;
    Vector2 pos = new Vector2();
    protected float width;
    protected float height;
    public Body item_body;
    HiddleItemBox2dModel hiddleItemBox2dModel;
    private boolean isHiden = false;

    public HiddenItem(Vector2 pos) {
        init(pos);
    }

    private void init(Vector2 pos) {
        statement = 0;
        hiddleItemBox2dModel = new HiddleItemBox2dModel(MyGlobal.gameWorld, pos);
        item_body = hiddleItemBox2dModel.item_body;

        TextureRegion[] reg = new TextureRegion[12];
        for (int i = 0; i < reg.length; i++) {
            reg[i] = Assets.animationAtlas.findRegion("wen" + (i + 1));
        }

        // Twelve regions at 1/12 s each give a one-second loop; the 50 by 50 size set next
        // overrides the region size.
        createAnimByReg(reg, 1f / 12f);

        width = 50f;
        height = 50f;

    }

    protected void createAnimByReg(TextureRegion[] reg, float frame_duration) {
        anim = new Animation(frame_duration, reg);
        width = reg[0].getRegionWidth();
        height = reg[0].getRegionHeight();
    }

    /**
     * Only drawing stops; the body and the position updates in act carry on.
     */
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

        // Multiply metres by 100, add (200, 180), then subtract half the 50 px size; for example,
        // a body at (2, 0.5) m gives (375, 205).
        setPosition(item_body.getPosition().x * 100f + 200f - width / 2f, item_body.getPosition().y * 100f + 180f - height / 2f);
    }


}
