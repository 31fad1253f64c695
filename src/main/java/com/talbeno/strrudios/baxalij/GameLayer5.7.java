package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/*
 * Touch handling for placing, dragging and confirming towers on the play field,
 * and the range display for placed towers.
 */
public class GameLayer5 extends CCColorLayer {
    protected CCSpriteSheet estela1Sheet;
    // Whether the shooting schedule of each tower type has been started
    protected boolean t = false;
    protected boolean e = false;
    protected boolean p = false;
    protected boolean h = false;
    protected boolean to = false;
    static float scaleX;
    static float scaleY;
    protected int score = 260;
    protected boolean tower = false;
    protected boolean templo = false;
    protected boolean estela = false;
    protected boolean piramide = false;
    protected boolean hut = false;
    protected boolean rangeVisible = false;
    protected int currentR = 0;
    protected int cR = 0;
    protected boolean upMenu = false;
    protected boolean paused = false;
    protected boolean createDelete = false;
    protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
    protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);


    protected boolean moving = false;
    protected ArrayList<Boolean> tileOccupied;
    protected ArrayList<CGRect> tiles;


    protected ArrayList<CGRect> rectTowers;
    protected ArrayList<CCSprite> dragRange;
    protected ArrayList<CCSprite> dragSprite;
    protected CCSprite dPlayer;
    protected CCSprite dRange;

    protected CCSprite grid;

    protected CGRect btnTmp;
    protected CGRect btnT;
    protected CGRect btnP;
    protected CGRect btnE;
    protected CGRect btnH;

    protected CGRect options;
    protected CCSprite temporaryRange;
    protected CCSprite temporaryTower;

    protected boolean sound;

    public void removeExplosion(Object sender) {
        CCSprite explos = (CCSprite)sender;
        CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();
        removeChild(explos, false);
        removeChild(sheet, false);
    }

    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSprite> _towerRanges;
    protected CCSprite rangeSprite;

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {

        // All five selection flags are cleared first, so each touch begins with no tower type
        // selected. A touch outside every button leaves the flags false, so the later move and end
        // handlers do nothing for it.
        piramide = false;
        hut = false;
        estela = false;
        templo = false;
        tower = false;
        removeMenu();
        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float winY = winSize.getHeight();

        for(int d = 0; d < _towerRanges.size(); d++) {
            _towerRanges.get(d).setVisible(false);
        }

        // The touch y coordinate is flipped against the display height because cocos2d puts the
        // origin at the bottom left and MotionEvent puts it at the top left. On a 480 pixel tall
        // display, a touch at y 30 becomes y 450.
        CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
        CGSize eSize = CGSize.make(5, 5);
        CGRect.make(tPoint, eSize);

        // Each button only selects its tower when score covers that tower's price. The prices
        // checked here are 75, 60, 90, 135 and 100, and the same values are checked again on
        // release.
        if (CGRect.containsPoint(btnP, tPoint) && score >= 75) {
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            // The preview sprites are removed before they are added again, so a second touch on
            // the same button does not attach them twice. Any exception from the removal is
            // printed and ignored.
            try {
                removeChild(dragRange.get(0), false);
                removeChild(dragSprite.get(0), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(0));
            addChild(dragSprite.get(0));
            piramide = true;
        }
        else if (CGRect.containsPoint(btnH, tPoint) && score >= 60) {
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            try {
                removeChild(dragRange.get(1), false);
                removeChild(dragSprite.get(1), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(1));
            addChild(dragSprite.get(1));
            hut = true;
        }
        else if (CGRect.containsPoint(btnE, tPoint) && score >= 90) {
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            try {
                removeChild(dragRange.get(2), false);
                removeChild(dragSprite.get(2), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(2));
            addChild(dragSprite.get(2));
            estela = true;
        }
        else if (CGRect.containsPoint(btnTmp, tPoint) && score >= 135) {
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            try {
                removeChild(dragRange.get(3), false);
                removeChild(dragSprite.get(3), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(3));
            addChild(dragSprite.get(3));
            templo = true;
        }
        else if (CGRect.containsPoint(btnT, tPoint) && score >= 100) {
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            try {
                removeChild(dragRange.get(4), false);
                removeChild(dragSprite.get(4), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(4));
            addChild(dragSprite.get(4));
            tower = true;
        }
        // This hides a range left open from an earlier touch. An out of range currentR, for
        // example after the tower lists change, is caught here.
        try {
            if(rangeVisible == true) {
                _towerRanges.get(currentR).setVisible(false);
                rangeVisible = false;
            }
        }
        catch(IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return super.ccTouchesBegan(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        // While paused, dragging moves no preview and does not change the tint.
        if(!paused) {
            // convertToGL flips y the same way the manual winY subtraction does in the began and
            // ended handlers.
            CGPoint pos = CGPoint.ccp(event.getX(), event.getY());
            pos = CCDirector.sharedDirector().convertToGL(pos);
            moving = true;
            // dPlayer and dRange are set to the selected preview here. They keep that reference
            // after the drag, and ccTouchesEnded uses it to reset and hide the preview.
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
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            else if(hut) {
                try {
                    dPlayer = dragSprite.get(1);
                    dRange = dragRange.get(1);
                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);
                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            else if(estela) {
                try {
                    dPlayer = dragSprite.get(2);
                    dRange = dragRange.get(2);
                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);
                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            else if(templo) {
                try {
                    dPlayer = dragSprite.get(3);
                    dRange = dragRange.get(3);
                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);
                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            else if(tower) {
                try {
                    dPlayer = dragSprite.get(4);
                    dRange = dragRange.get(4);
                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);
                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Tint the dragged tower red over an occupied tile or the options bar
            if ((tower || templo || hut || piramide || estela)) {
                // The loop stops at the first tile within 43.085*scaleX of the touch whose
                // tileOccupied entry is true, or as soon as the touch is inside the options bar,
                // and tints red. A free tile resets the tint to white and the loop continues. The
                // final colour therefore depends on tile order: a free tile that comes before an
                // occupied one has already set white before the red is applied.
                for (int tileCount = 0; tileCount < tiles.size() && moving; tileCount++) {
                    // tileOccupied and tiles are read with the same index, so both lists must keep
                    // the same length and order.
                    if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.085*scaleX && tileOccupied.get(tileCount).booleanValue()) {
                        try {
                            dPlayer.setColor(reddy);
                            dRange.setColor(reddy);
                            break;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            break;
                        }
                    } else if (CGRect.containsPoint(options, pos)) {
                        try {
                            dPlayer.setColor(reddy);
                            dRange.setColor(reddy);
                            break;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            break;
                        }
                    } else {
                        try {
                            dPlayer.setColor(white);
                            dRange.setColor(white);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return super.ccTouchesMoved(event);
    }
    protected boolean ocupado = false;

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        // A release over the options bar never places a tower. This lets a drag back onto the bar
        // cancel the placement.
        boolean dentroBarra = false;
        if(!paused) {
            CGSize winSize = CCDirector.sharedDirector().displaySize();
            float winY = winSize.getHeight();
            CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
            if (CGRect.containsPoint(options, pO)) {
                dentroBarra = true;
            }
            // The grid is hidden on every unpaused release, whether or not anything is placed.
            grid.setVisible(false);
            if(createDelete) {
                try {
                    dPlayer.setColor(white);
                    dRange.setColor(white);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
            }
            moving = false;
            // dPlayer and dRange stay null until the first drag. Before that, the
            // NullPointerException is caught and printed.
            try {
                dPlayer.setVisible(false);
                dRange.setVisible(false);
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }

            if(rangeVisible) {
                try {
                    _towerRanges.get(currentR).setVisible(false);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                rangeVisible = false;
            }

            // Touching a placed tower shows its range and its menu
            for (int r = 0; r < _towers.size(); r++) {
                CGRect tRect = rectTowers.get(r);
                tileOccupied.get(r).booleanValue();
                CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());

                // A tower is only selected when no build type is active, so releasing a drag over
                // an existing tower still goes on to the placement code below.
                if (CGRect.containsPoint(tRect, tPoint) && !estela && !templo && !tower && !hut && !piramide) {
                    rangeVisible = true;
                    try {
                        _towerRanges.get(r).setVisible(true);
                        _towerRanges.get(r).setScaleX(scaleX);
                        _towerRanges.get(r).setScaleY(scaleX);
                        // A second touch on a tower while its menu is up closes the menu and ends
                        // the handler. Its range was already made visible a few lines above.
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
                        // cR and currentR both record the selected tower. currentR is the one used
                        // to hide its range later.
                        cR = r;
                        currentR = r;
                        showMenu(temporaryTower);
                        return true;
                    }
                    catch(IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            }


            // The score is checked again here, but it is not deducted anywhere in this handler.
            if (piramide && !dentroBarra && score >= 75) {

                dragRange.get(0).removeFromParentAndCleanup(false);
                dragSprite.get(0).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                // createTower is called before the ocupado check. ocupado is read right after it
                // and reset at the end of this method, which suggests createTower sets it when the
                // spot is taken. In that case no range, rectangle or list entry is added.
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangopiramide1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    // The hit rectangle is a fixed 60 by 60 (16 times 3.75), with its corner at
                    // the tower position minus half the scaled content size. With a 32 unit sprite
                    // at scale 1.5, the corner sits 24 units left of and below the centre, while
                    // the width stays 60.
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);

                    // _towers, _towerRanges and rectTowers are appended together so that index r
                    // matches across all three lists.
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    addChild(tower);
                    addChild(rangeSprite);
                    // Each tower type's shooting schedule is started only once, on its first
                    // placement. The boolean flag stops schedule from being called again for every
                    // later tower of that type.
                    if (!p) {
                        schedule("shootPiramide", 0.65f);
                        p = true;
                    }

                }
            }
            else if (hut && !dentroBarra && score >= 60) {
                dragRange.get(1).removeFromParentAndCleanup(false);
                dragSprite.get(1).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangohut1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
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
            }
            else if (estela && !dentroBarra && score >= 90) {
                dragRange.get(2).removeFromParentAndCleanup(false);
                dragSprite.get(2).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangoestela1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);

                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    // Estela towers are added to estela1Sheet instead of to this layer. If the
                    // sheet is null, the tower is still in _towers but is never added to any
                    // parent.
                    try {
                        estela1Sheet.addChild(tower);
                        addChild(rangeSprite);
                    }
                    catch(NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (!this.e) {
                        schedule("shootEstela", 0.55f);
                        this.e = true;
                    }

                }
            }
            else if (templo && !dentroBarra && score >= 135) {
                dragRange.get(3).removeFromParentAndCleanup(false);
                dragSprite.get(3).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangopiramide4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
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
            }
            else if (this.tower && !dentroBarra && score >= 100) {
                dragRange.get(4).removeFromParentAndCleanup(false);
                dragSprite.get(4).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangotemplo4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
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
        // ocupado is reset on every release, so the result of one placement check never carries
        // over to the next touch.
        ocupado = false;
        return true;
    }

}
