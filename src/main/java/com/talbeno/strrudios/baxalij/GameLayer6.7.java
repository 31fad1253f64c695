package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Tower-defence game layer: handles dragging new towers onto the grid, placing them, and the
 * upgrade menu for towers already built.
 */
public class GameLayer6 extends CCColorLayer {

    //SCALE TO BE USED ON SOME SPRITES
    static float scaleX;
    static float scaleY;

    protected CCSprite rangeSprite;
    protected CCSpriteSheet estela1Sheet;
    protected CCSprite temporaryRange;
    protected CCSprite temporaryTower;
    protected CCMenu menu;
    protected CCMenu menu2;

    //DRAGGED SPRITES
    protected CCSprite dPlayer;
    protected CCSprite dRange;
    /**
     * Index into _towerRanges of the range currently shown, so the next touch can hide it again.
     */
    protected int currentR = 0;
    // Whether the shooting schedule of each tower type has already been started
    protected boolean t = false, e = false, p = false, h = false, to = false;
    protected int score = 230;
    /**
     * Flags for which tower type is being dragged. Touch handling checks them in the order
     * piramide, hut, estela, templo, tower, so if several are true the first one wins.
     */
    protected boolean tower = false, templo = false, estela = false, piramide = false, hut = false;
    protected boolean rangeVisible = false;
    protected int cR = 0;
    protected boolean upMenu = false;
    protected boolean paused = false;

    protected boolean createDelete = false;

    protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);

    protected CCSprite upgradeMenu;
    protected CCMenuItemSprite upg = null;

    protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);

    protected boolean moving = false;
    /**
     * Cleared at the end of every touch so each placement attempt starts from false.
     */
    protected boolean ocupado = false;

    int gain;

    protected int cost = 0;

    /**
     * tileOccupied is indexed both by tile and, when a touch ends, by tower index, so it must hold
     * at least as many entries as _towers.
     */
    protected ArrayList<Boolean> tileOccupied;
    protected ArrayList<CGRect> tiles;
    /**
     * Parallel to _towers and _towerRanges: entry r of each list describes the same tower, so all
     * three must be added to together.
     */
    protected ArrayList<CGRect> rectTowers;
    protected ArrayList<CCSprite> dragRange;
    /**
     * Drag previews by slot: 0 piramide, 1 hut, 2 estela, 3 templo, 4 tower.
     */
    protected ArrayList<CCSprite> dragSprite;
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSprite> _towerRanges;
    protected CCSprite grid;
    protected CGRect options;
    protected boolean sound;

    /**
     * Opens the upgrade menu over a built tower. The tag picks the upgrade cost and the gain
     * value, and both numbers become part of image file names. For example, tag 2001 loads
     * "upg150.png", "upg150b.png" and "xup90.png".
     */
    public void showMenu(CCSprite tower) {
        upgradeMenu = CCSprite.sprite("upgrade.png");
        upgradeMenu.setScaleX(scaleX);
        upgradeMenu.setScaleY(scaleY);
        upgradeMenu.setPosition(tower.getPosition());
        addChild(upgradeMenu, 1000);

        // A tag not listed here keeps the cost and gain from the previous call, so the images of
        // that earlier tower would be loaded.
        switch (tower.getTag()) {

            case 1000:
                cost = 115;
                gain = 45;
                break;
            case 1001:
                cost = 165;
                gain = 105;
                break;
            case 1002:
                cost = 245;
                gain = 205;
                break;
            case 1003:
                cost = 245;
                gain = 345;
                break;
            case 2000:
                cost = 100;
                gain = 30;
                break;
            case 2001:
                cost = 150;
                gain = 90;
                break;
            case 2002:
                cost = 230;
                gain = 190;
                break;
            case 2003:
                cost = 230;
                gain = 330;
                break;
            case 3000:
                cost = 150;
                gain = 50;
                break;
            case 3001:
                cost = 230;
                gain = 140;
                break;
            case 3002:
                cost = 310;
                gain = 290;
                break;
            case 3003:
                cost = 310;
                gain = 390;
                break;
            case 4000:
                cost = 160;
                gain = 60;
                break;
            case 4001:
                cost = 240;
                gain = 150;
                break;
            case 4002:
                cost = 320;
                gain = 300;
                break;
            case 4003:
                cost = 320;
                gain = 400;
                break;
            case 5000:
                cost = 230;
                gain = 65;
                break;
            case 5001:
                cost = 330;
                gain = 200;
                break;
            case 5002:
                cost = 420;
                gain = 390;
                break;
            case 5003:
                cost = 420;
                gain = 630;
                break;
        }

        // Tags ending in 3 are treated as the last level. The upgrade button is always disabled
        // for them, whatever the score.
        if (tower.getTag() == 1003 || tower.getTag() == 2003 || tower.getTag() == 3003
                || tower.getTag() == 4003 || tower.getTag() == 5003) {

            CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
            CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
            exupg.setScaleX(scaleX);
            exupg.setScaleY(scaleY);

            menu2 = CCMenu.menu(exupg);

            CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
            CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");

            upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
            upg.setScaleX(scaleX);
            upg.setScaleY(scaleY);
            // The disabled image (upgrD) is shown for this state.
            upg.setIsEnabled(false);

            menu = CCMenu.menu(upg);

        } else {
            CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
            CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
            exupg.setScaleX(scaleX);
            exupg.setScaleY(scaleY);

            menu2 = CCMenu.menu(exupg);

            CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
            CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");

            upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
            upg.setScaleX(scaleX);
            upg.setScaleY(scaleY);

            // The button stays tappable only while the player can afford the cost.
            if (score < cost)
                upg.setIsEnabled(false);

            menu = CCMenu.menu(upg);
        }

        CGSize winSize = CCDirector.sharedDirector().winSize();

        float xUpg = upgradeMenu.getPosition().x;
        float yUpg = upgradeMenu.getPosition().y;

        // By default the upgrade button sits half a menu height above the tower and the exit
        // button half a height below.
        CGPoint locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu.getContentSize().height / 2f * scaleY);
        CGPoint locationDown = CGPoint.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height / 2f * scaleY);

        // tiles.get(6) and tiles.get(90) serve as the edges of the bottom row, so the tiles list
        // needs at least 91 entries. Near the screen edges, one or both buttons move sideways so
        // they stay on screen.
        if (yUpg <= tiles.get(6).origin.y && xUpg <= tiles.get(6).origin.x) {
            locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else if (yUpg <= tiles.get(6).origin.y && xUpg >= tiles.get(90).origin.x) {
            locationDown = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5 * scaleY && xUpg <= tower.getContentSize().width * 1.5 * scaleX) {
            locationUp = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5 * scaleY && xUpg >= winSize.width - tower.getContentSize().width * 1.5 * scaleX) {
            locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);

        } else if (yUpg <= tiles.get(6).origin.y && xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x) {
            locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
            locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5 * scaleY && xUpg > tower.getContentSize().width * 1.5 * scaleX && xUpg < winSize.width - tower.getContentSize().width * 1.5 * scaleX) {
            locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
            locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else {
            locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu.getContentSize().height / 2f * scaleY);
            locationDown = CGPoint.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height / 2f * scaleY);
        }

        menu.setPosition(locationUp);
        menu2.setPosition(locationDown);

        // The tag is copied onto the menu so the upgrade handler can tell which tower level it is
        // acting on.
        menu.setTag(tower.getTag());

        addChild(menu, 1001);
        addChild(menu2, 1001);

        // While true, the next tap on a tower closes this menu instead of opening another.
        upMenu = true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {

        if (!paused) {

            // Converted to GL coordinates so the preview follows the finger, since the screen's y
            // axis runs the other way.
            CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

            moving = true;

            // Moves the preview for the type being dragged, half transparent. Slot indices must
            // match the dragSprite/dragRange layout.
            if (piramide) {

                try {
                    dPlayer = dragSprite.get(0);
                    dRange = dragRange.get(0);

                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);

                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else if (hut) {

                try {
                    dPlayer = dragSprite.get(1);
                    dRange = dragRange.get(1);

                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);

                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else if (estela) {

                try {
                    dPlayer = dragSprite.get(2);
                    dRange = dragRange.get(2);

                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);

                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else if (templo) {

                try {
                    dPlayer = dragSprite.get(3);
                    dRange = dragRange.get(3);

                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);

                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else if (tower) {

                try {
                    dPlayer = dragSprite.get(4);
                    dRange = dragRange.get(4);

                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);

                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            if (tower || templo || hut || piramide || estela) {
                //Map to avoid building torres on each other
                int tileCount = 0;
                // Tints the preview red over an occupied tile (within 43.085 scaled units of its
                // origin) or over the options bar, and white otherwise. It stops at the first red
                // hit so later tiles cannot turn it back to white.
                while (tileCount < tiles.size() && moving) {

                    if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.085 * scaleX && tileOccupied.get(tileCount)) {

                        try {
                            dPlayer.setColor(reddy);
                            dRange.setColor(reddy);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        break;
                    }

                    // This check is inside the loop, so on an empty tile list the preview keeps
                    // its previous colour.
                    if (CGRect.containsPoint(options, pos)) {
                        try {
                            dPlayer.setColor(reddy);
                            dRange.setColor(reddy);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        break;
                    } else {
                        try {
                            dPlayer.setColor(white);
                            dRange.setColor(white);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    tileCount++;
                }
            }
        }

        return super.ccTouchesMoved(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {

        boolean dentroBarra = false;

        if (!paused) {

            // The y value is flipped by hand against the display height to match the coordinates
            // used for options and rectTowers.
            CGSize winSize = CCDirector.sharedDirector().displaySize();
            float winY = winSize.getHeight();

            CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
            if (CGRect.containsPoint(options, pO)) {
                dentroBarra = true;
            }

            // The grid is hidden on every release, whether or not a tower is placed.
            grid.setVisible(false);

            if (createDelete) {
                try {
                    dPlayer.setColor(white);
                    dRange.setColor(white);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Cleared before the preview is hidden so that a late move event does not re-tint it.
            moving = false;

            try {
                dPlayer.setVisible(false);
                dRange.setVisible(false);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Any open range circle is hidden first; tapping a tower shows its range again below.
            if (rangeVisible) {
                try {
                    _towerRanges.get(currentR).setVisible(false);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                rangeVisible = false;
            }

            // Tower taps are only recognised when no new tower is being dragged. A tap either
            // closes an open menu or opens one for that tower, and in both cases the handler
            // returns early, skipping placement and the ocupado reset.
            for (int r = 0; r < _towers.size(); r++) {
                CGRect s = rectTowers.get(r);
                boolean ocu = tileOccupied.get(r);

                CGPoint u = CGPoint.ccp(event.getX(), winY - event.getY());

                if (CGRect.containsPoint(s, u) && !estela && !templo && !tower && !hut && !piramide) {

                    rangeVisible = true;

                    try {
                        _towerRanges.get(r).setVisible(true);
                        _towerRanges.get(r).setScaleX(scaleX);
                        _towerRanges.get(r).setScaleY(scaleX);

                        if (upMenu) {
                            try {
                                removeMenu();
                                upMenu = false;
                                return true;
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        // Remembered so the upgrade handlers can act on the selected tower and its
                        // range.
                        temporaryRange = _towerRanges.get(r);
                        temporaryTower = _towers.get(r);

                        _towerRanges.get(r).setOpacity(100);

                        cR = r;
                        currentR = r;

                        showMenu(temporaryTower);

                        return true;

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            }

            // Each type needs a minimum score (piramide 75, hut 60, estela 90, templo 135, tower
            // 100) and a drop point outside the options bar. Dropping with too little score leaves
            // the preview in place for another try.
            if (piramide && !dentroBarra && score >= 75) {

                // The preview is detached without cleanup so it can be added again for the next
                // drag.
                dragRange.get(0).removeFromParentAndCleanup(false);

                dragSprite.get(0).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // If the spot is taken, the created sprite is still scaled but never added to the
                // lists or to the layer.
                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangopiramide1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    // The hit box is a fixed 60 by 60 and is not scaled. Its corner is placed at
                    // the scaled lower-left of the tower. For example, a 60 by 60 sprite at (200,
                    // 100) with scale 1 gives a box from (170, 70) to (230, 130).
                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    // The hit box, tower and range are added in the same order so index r lines up
                    // in all three lists.
                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    addChild(tower);
                    addChild(rangeSprite);
                    if (!p) {
                        // Fires every 0.65 s. Other types use 0.39, 0.55, 1.04 and 0.78 s.
                        schedule("shootPiramide", 0.65f);
                        p = true;
                    }
                }
            } else if (hut && !dentroBarra && score >= 60) {

                dragRange.get(1).removeFromParentAndCleanup(false);

                dragSprite.get(1).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangohut1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    addChild(tower);
                    addChild(rangeSprite);

                    if (!h) {
                        schedule("shootHut", 0.39f);
                        h = true;
                    }
                }

            } else if (estela && !dentroBarra && score >= 90) {

                dragRange.get(2).removeFromParentAndCleanup(false);

                dragSprite.get(2).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangoestela1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    try {
                        // Estela towers go into the sprite sheet rather than the layer. Their
                        // range sprite still goes on the layer.
                        estela1Sheet.addChild(tower);
                        addChild(rangeSprite);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    if (!this.e) {
                        schedule("shootEstela", 0.55f);
                        this.e = true;
                    }
                }

            } else if (templo && !dentroBarra && score >= 135) {

                dragRange.get(3).removeFromParentAndCleanup(false);

                dragSprite.get(3).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangopiramide4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    addChild(tower);
                    addChild(rangeSprite);

                    if (!to) {
                        schedule("shootTemplo", 1.04f);
                        to = true;
                    }
                }

            } else if (tower && !dentroBarra && score >= 100) {

                dragRange.get(4).removeFromParentAndCleanup(false);

                dragSprite.get(4).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangotemplo4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    addChild(tower);
                    addChild(rangeSprite);

                    if (!t) {
                        schedule("shootTorre", 0.78f);
                        t = true;
                    }
                }
            }
        }

        ocupado = false;

        return true;
    }
}
