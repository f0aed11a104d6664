/*
 * Actor with no drawing of its own that wraps a large static sensor from FlyCubeBox2dModel. The id
 * picks the fixture's tag, and act keeps the actor's position on the body's centre in pixels.
 */
package com.zenvonia.skatingman.utils.items;

import android.R;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.skatingman.common.MyGlobal;

public class FlyCube extends Actor {

    protected Animation anim;
    protected float stateTime;
    protected Vector2 pos = new Vector2();
    protected float width;
    protected float height;
    public Body item_body;
    protected FlyCubeBox2dModel flyCubeBox2dModel;
    public int ID;
    public R.string name;
    public boolean shown;

    public FlyCube(Vector2 pos, int id) {
        init(pos, id);
    }

    private void init(Vector2 pos, int id) {
        setID(id);
        flyCubeBox2dModel = new FlyCubeBox2dModel(MyGlobal.gameWorld, pos);
        // Id 707 keeps the tag the model already set, 709 switches it to fall_death, and any other
        // id also keeps 707fly.
        if (id == 707) {
            flyCubeBox2dModel.getActor_body_fixture().setUserData("707fly");
        } else if (id == 709) {
            flyCubeBox2dModel.getActor_body_fixture().setUserData("fall_death");
        }
        // Copied once at construction; later changes to the model's flag are not seen here.
        shown = flyCubeBox2dModel.shown;
        item_body = flyCubeBox2dModel.item_body;

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
        if (MyGlobal.gameScreenIsDisposed) {
            return;
        }

        // No half-size is subtracted here, so the actor's origin sits on the body centre.
        setPosition(item_body.getPosition().x * 100f + 200f, item_body.getPosition().y * 100f + 180f);
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
