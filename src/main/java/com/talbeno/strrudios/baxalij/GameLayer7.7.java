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

public class GameLayer7 extends CCColorLayer {

    protected boolean t = false;                                                              //Si las torres están programadas
    protected boolean e = false; //son para programar todas las torres en schedule
    protected boolean p = false;
    protected boolean h = false;
    protected boolean to = false;

    /**
     * The starting score of 260 is enough to place any single tower type, since the highest price
     * is 135.
     */
    protected int score = 260;                                               //Puntos que se tienen
    protected boolean tower = false;                                                         //Torre
    protected boolean templo = false;                                                      //Templo
    protected boolean estela = false;                                                     //Estela
    protected boolean piramide = false;
    protected boolean hut = false;

    protected boolean rangeVisible = false;                            //Si el rango está visible
    protected int cR = 0;                                  //Que Torre se ha seleccionado
    protected int currentR = 0;
    static float scaleX;                                                            //Escala X (Pantalla)
    static float scaleY;                                                           //Escala Y (Pantalla)
    protected boolean upMenu = false;
    /**
     * Read at the same index as tiles, so both lists must stay the same length.
     */
    protected ArrayList<Boolean> tileOccupied;
    protected boolean paused = false;
    protected boolean createDelete = false;
    protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
    protected CCMenuItemSprite upg = null;
    protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
    protected boolean moving = false;
    protected boolean ocupado = false;
    protected int cost = 0;
    int gain;
    protected CCSprite grid;
    protected CGRect options;
    protected boolean sound;
    protected CCSpriteSheet estela1Sheet;


    //OTHER ARRAYS
    protected ArrayList<CGRect> tiles;                                          //Tiles del mapa
    protected ArrayList<CGRect> rectTowers;                                        //Rectangulos que son las Torres
    protected ArrayList<CCSprite> dragRange;                                            //Drag Range de la Torre
    protected ArrayList<CCSprite> dragSprite;
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSprite> _towerRanges;


    //SINGLE TOWER VARS
    protected CCSprite dPlayer;
    protected CCSprite dRange;
    protected CCSprite rangeSprite;
    protected CCSprite temporaryRange;
    protected CCSprite temporaryTower;

    @Override
    public boolean ccTouchesMoved(MotionEvent event) { //Mientras lo drageas
        int tileCount;
        if (!paused) {
            // The touch is converted to GL coordinates, with the origin at the bottom left, before
            // it moves the drag preview.
            CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
            moving = true;
            // Each tower type has a fixed slot in dragSprite and dragRange: piramide 0, hut 1,
            // estela 2, templo 3 and tower 4. Only the first flag set in this order is shown.
            if (piramide) {
                try {
                    dPlayer = dragSprite.get(0);
                    dRange = dragRange.get(0);
                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    // The preview is half transparent so the tiles under it stay visible while
                    // dragging.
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
                // The loop also ends as soon as moving is false, which ccTouchesEnded sets when
                // the drag finishes.
                for (tileCount = 0; tileCount < tiles.size() && moving; tileCount++) {
                    // A tile counts as under the finger when its origin is within 43.085 points of
                    // the touch, scaled by scaleX. At scaleX 2 that is about 86 pixels.
                    if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.085 * scaleX) {
                        // An occupied nearby tile turns the preview red and stops the scan.
                        // Without the break, a later tile could paint it white again.
                        if (tileOccupied.get(tileCount)) {
                            try {
                                dPlayer.setColor(reddy);
                                dRange.setColor(reddy);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    // Dropping onto the options bar is never allowed, so it is marked red the same
                    // way as an occupied tile.
                    if (CGRect.containsPoint(options, pos)) {
                        try {
                            dPlayer.setColor(reddy);
                            dRange.setColor(reddy);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // The preview is white only when no tile checked so far stopped the loop. The
                    // last tile scanned decides the colour.
                    try {
                        dPlayer.setColor(white);
                        dRange.setColor(white);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.ccTouchesMoved(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        boolean dentroBarra = false;
        int r;
        if (!paused) {
            CGSize winSize = CCDirector.sharedDirector().displaySize();
            float winY = winSize.getHeight();                                                            //Se agarra el height de la pantalla
            // The y axis is flipped by hand against the display height, so pO and tPoint are in
            // the same bottom-left space as options and rectTowers.
            CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
            if (CGRect.containsPoint(options, pO))
                dentroBarra = true;

            grid.setVisible(false);

            // The preview tint is reset to white only when createDelete is set.
            if (createDelete) {
                try {
                    dPlayer.setColor(white);
                    dRange.setColor(white);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            moving = false;
            try {
                dPlayer.setVisible(false);
                dRange.setVisible(false);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // A touch always hides the range opened by the previous selection before anything else
            // runs, so at most one range shows at a time.
            if (rangeVisible) {
                try {
                    _towerRanges.get(currentR).setVisible(false);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                rangeVisible = false;
            }

            // rectTowers, _towers and _towerRanges are added to together, so one index r refers to
            // the same tower in all three lists.
            for (r = 0; r < _towers.size(); r++) {                             //hasta que la longitud sea la de torres
                CGRect tRect = rectTowers.get(r);
                tileOccupied.get(r).booleanValue();
                CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());           //Se obtiene el punto del click dentro del for

                if (CGRect.containsPoint(tRect, tPoint)) {
                    // Existing towers can only be selected when no new tower is being dragged.
                    if (!estela && !templo && !tower && !hut && !piramide) {
                        rangeVisible = true;
                        try {
                            _towerRanges.get(r).setVisible(true);
                            _towerRanges.get(r).setScaleX(scaleX);
                            _towerRanges.get(r).setScaleY(scaleX);

                            // A second tap on a tower while a menu is open only closes that menu
                            // and returns.
                            if (upMenu) {
                                try {
                                    removeMenu();
                                    upMenu = false;
                                    return true;
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            temporaryRange = _towerRanges.get(r);
                            temporaryTower = _towers.get(r);
                            _towerRanges.get(r).setOpacity(100);
                            cR = r;
                            currentR = r;
                            showMenu(temporaryTower);
                            return true;
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            return true;
                        }
                    }
                }
            }

            // Placement prices are 75 for piramide, 60 for hut, 90 for estela, 135 for templo and
            // 100 for tower. A drop that fails the check leaves the drag sprites in place.
            if (piramide && !dentroBarra && score >= 75) {
                // The drag preview is taken off the layer without cleanup, so it can be added
                // again for the next drag.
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

                // The tower is registered only while ocupado is false. The flag is reset at the
                // end of every touch, so one refusal never carries over to the next drop.
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangopiramide1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    // The range is added hidden and only appears when the tower is tapped.
                    rangeSprite.setVisible(false);
                    // The tap area is always 60 by 60, measured from the scaled bottom-left corner
                    // of the tower. With a 60 by 60 sprite at scale 1 it covers the sprite
                    // exactly. At other scales it stays 60 while the sprite grows or shrinks.
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    addChild(tower);
                    addChild(rangeSprite);
                    // The shooting callback is scheduled once per tower type, on the first
                    // placement only. Every later tower of that type relies on the same timer,
                    // which runs every 0.65 seconds here.
                    if (!p) {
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
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangohut1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    addChild(tower);
                    addChild(rangeSprite);
                    if (!h) {
                        // Hut towers fire on a 0.39 second timer shared by every hut.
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
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangoestela1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    try {
                        // Estela towers go into the estela1Sheet sprite sheet instead of onto the
                        // layer, so they are drawn with that sheet's texture.
                        estela1Sheet.addChild(tower);
                        addChild(rangeSprite);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (!this.e) {
                        // Estela towers share one 0.55 second timer.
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
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangopiramide4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    addChild(tower);
                    addChild(rangeSprite);
                    if (!to) {
                        // Templo towers share one 1.04 second timer.
                        schedule("shootTemplo", 1.04f);
                        to = true;
                    }
                }
            } else if (this.tower && !dentroBarra && score >= 100) {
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
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangotemplo4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);                 //Rectangulo de toques
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    addChild(tower);
                    addChild(rangeSprite);
                    if (!t) {
                        // Tower towers share one 0.78 second timer.
                        schedule("shootTorre", 0.78f);
                        t = true;
                    }
                }
            }
        }
        // Cleared on every touch end, including when paused, so the occupancy check of one drop
        // never affects the next.
        ocupado = false;
        // The touch is always reported as handled.
        return true;
    }

    protected CCSprite upgradeMenu;
    protected CCMenu menu;
    protected CCMenu menu2;

    /**
     * Opens the upgrade menu centred on the given tower. It has an upgrade button and a second
     * button wired to "exitUpgrade", and it picks their positions so neither goes off the screen.
     */
    public void showMenu(CCSprite tower) {
        upgradeMenu = CCSprite.sprite("upgrade.png");
        upgradeMenu.setScaleX(scaleX);
        upgradeMenu.setScaleY(scaleY);
        upgradeMenu.setPosition(tower.getPosition());
        addChild(upgradeMenu, 1000);

        // The tag's thousands digit picks the tower family and its last digit the level, from 0 to
        // 3. The cost and gain chosen here also build the image names "upg<cost>.png",
        // "upg<cost>b.png" and "xup<gain>.png". Each pair therefore needs matching image files.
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
            // An unknown tag leaves cost and gain as they were from the previous menu, so the
            // images of the last tower shown are reused.
            default:
                break;
        }

        // Tags ending in 003 are the last level of each tower family. They still get both buttons,
        // but the upgrade button is always disabled.
        if (tower.getTag() != 1003 && tower.getTag() != 2003 && tower.getTag() != 3003 && tower.getTag() != 4003 && tower.getTag() != 5003) {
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
            // The upgrade button is greyed out when the score cannot pay the cost. It uses the
            // disabled "b" image.
            if (score < cost) {
                upg.setIsEnabled(false);
            }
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
            upg.setIsEnabled(false);
            menu = CCMenu.menu(upg);
        }

        CGSize winSize = CCDirector.sharedDirector().winSize();

        float xUpg = upgradeMenu.getPosition().x;
        float yUpg = upgradeMenu.getPosition().y;
        CGPoint locationUp = CGPoint.ccp(xUpg, yUpg + ((upgradeMenu.getContentSize().height / 2) * scaleY));
        CGPoint locationDown = CGPoint.ccp(xUpg, yUpg - ((upgradeMenu.getContentSize().height / 2) * scaleY));


        // Tiles 6 and 90 serve as the inner bounds of the map's bottom corners. A tower at or
        // below tile 6's y, and left of tile 6 or right of tile 90, gets its lower button moved
        // sideways so it stays on screen. Both indices must exist in tiles when the menu opens.
        if (yUpg <= tiles.get(6).origin.y && xUpg <= tiles.get(6).origin.x) {
            locationDown = CGPoint.ccp(xUpg + ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg <= tiles.get(6).origin.y && xUpg >= tiles.get(90).origin.x) {
            locationDown = CGPoint.ccp(xUpg - ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg >= winSize.height - (tower.getContentSize().height * 1.5 * scaleY) && xUpg <= tower.getContentSize().width * 1.5 * scaleX) {
            locationUp = CGPoint.ccp(xUpg + ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg >= winSize.height - (tower.getContentSize().height * 1.5 * scaleY) && xUpg >= winSize.width - (tower.getContentSize().width * 1.5 * scaleX)) {
            locationUp = CGPoint.ccp(xUpg - ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg <= tiles.get(6).origin.y && (xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x)) {
            locationUp = CGPoint.ccp(xUpg - ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
            locationDown = CGPoint.ccp(xUpg + ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg >= winSize.height - (tower.getContentSize().height * 1.5 * scaleY) && (xUpg > (tower.getContentSize().width * 1.5 * scaleX) && xUpg < winSize.width - (tower.getContentSize().width * 1.5 * scaleX))) {
            locationUp = CGPoint.ccp(xUpg - ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
            locationDown = CGPoint.ccp(xUpg + ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else {
            locationUp = CGPoint.ccp(xUpg, yUpg + ((upgradeMenu.getContentSize().height / 2) * scaleY));
            locationDown = CGPoint.ccp(xUpg, yUpg - ((upgradeMenu.getContentSize().height / 2) * scaleY));
        }

        menu.setPosition(locationUp);
        menu2.setPosition(locationDown);
        // The menu carries the tower's tag, so whatever handles the upgrade can tell the level and
        // family from the menu alone.
        menu.setTag(tower.getTag());
        // Z orders 1000 and 1001 keep the upgrade backdrop below its two buttons and both above
        // the towers and ranges.
        addChild(menu, 1001);
        addChild(menu2, 1001);
        // This flag makes the next touch on a tower close this menu instead of opening another
        // one.
        upMenu = true;
    }

}
