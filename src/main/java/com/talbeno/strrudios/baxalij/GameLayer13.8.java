package com.talbeno.strrudios.baxalij;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Capa Principal que se encarga del juego
 */
public class GameLayer13 extends CCColorLayer
{
    static float scaleX;
    static float scaleY;

	protected CCLabelAtlas scoreLabel;

    protected ArrayList<CCSprite> dragRange;
    protected ArrayList<CCSprite> dragSprite;
    protected CCSprite grid;
    protected CGRect btnT;
    protected CGRect btnP;
    protected CGRect btnE;
    protected CGRect btnH;
    protected CGRect btnTmp;
    
    protected boolean survival = false;
    protected int currentR = 0;
    protected int defeated = 0;
    protected int counter = 1;
    protected boolean e = false;
    protected int x = 0;
    protected int score = 800;
    protected int killed = 0;

	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
    protected boolean rangeVisible = false;
    protected boolean paused = false;
    protected int timer = 0;

	protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSprite> _projectiles;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSprite> _towerRanges;
   
	protected ArrayList<CCSprite> shootTarget;
	
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CCSprite> borderBars;

    protected ArrayList<CCRepeatForever> wActions;

    //Estados
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSprite> freezeStatus;
    protected ArrayList<Boolean> boolPoisoned;
    protected ArrayList<Boolean> boolDelayed;

    //SpeedCTRL
    protected ArrayList<CCSpeed> speeds;

    //Multitargeting
    protected ArrayList<CCSprite> multiTargets;

    //Actions
    protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

    //Delayed
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;

    protected CCSpriteSheet exp;
    protected CCSprite explos;

	//Function linked to shoot end
	public void shootMoveFinished(Object sender)
	{

		Log.d("DETECTED", "shoot finished");
		
		//Gather projectile and target info
		CCSprite projectile = (CCSprite) sender;
		projectile.setVisible(false);
		// The projectile's position in _projectiles is its index into shootTarget; both lists are
		// kept parallel and are shrunk together at the end of this method.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		// Every per-target list (_targetsSheets, speeds, boolDelayed, boolPoisoned, wActions,
		// targetHP, healthBars, borderBars, poisonStatus, freezeStatus) is indexed by a target's
		// position in _targets, so this one index reaches all of them.
		int index = _targets.indexOf(target);
        // Dead targets are collected first and removed after all checks, so the parallel lists are
        // not shifted while indexes into them are still in use.
        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();

        //Actualiza información sobre la vida del target
        lowerHealth(index, projectile);

		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		
		//Explosive projectiles (tags 5000-5004) play an explosion and check every multi target
        if ((projectile.getTag() <= 5004) && (projectile.getTag() >= 5000)) {
            if (projectile.getTag() == 5000) {
                Log.d("TAG","entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp1.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
                for (int x = 0; x < 5; x++) {
                    // The sheet is cut into 5 frames side by side, each 130.2 wide and 72 tall, so
                    // frame 4 starts at x = 4 * 130.2 = 520.8.
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }
                // Each frame shows for 0.0416 s, so the 5-frame explosion lasts about 0.21 s
                // before removeExplosion runs.
                CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
                CCAnimate animate = CCAnimate.action(move);
                explos = CCSprite.sprite(frames.get(0));
                CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                // The explosion is raised by half the target's scaled height so it sits on the
                // target's middle, not its base point.
                explos.setPosition(target.getPosition().x,target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }
            else if (projectile.getTag() == 5001) {
                Log.d("TAG","entro al 5001");
                exp = CCSpriteSheet.spriteSheet("exp2.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
                for (int x = 0; x < 5; x++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }
                CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
                CCAnimate animate = CCAnimate.action(move);
                explos = CCSprite.sprite(frames.get(0));
                CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x,target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }
            else if (projectile.getTag() == 5002) {
                Log.d("TAG","entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp3.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
                for (int x = 0; x < 5; x++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }
                CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
                CCAnimate animate = CCAnimate.action(move);
                explos = CCSprite.sprite(frames.get(0));
                CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }
            else if (projectile.getTag() == 5003) {
                Log.d("TAG","entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp4.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
                for (int x = 0; x < 5; x++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }
                CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
                CCAnimate animate = CCAnimate.action(move);
                explos = CCSprite.sprite(frames.get(0));
                CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x,target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }
            // Only the targets gathered in multiTargets are checked here; the list is cleared
            // afterwards so the next explosive projectile starts empty.
            for (int m = 0; m < multiTargets.size(); m++) {
                Log.d("TAG", "mTS   =   " + multiTargets.size());
                // A target listed in multiTargets but already gone from _targets gives -1 here,
                // and the get calls that follow would then throw.
                int indexT = _targets.indexOf(multiTargets.get(m));
                float hp = healthBars.get(indexT).getPercentage();
                Log.d("TAG","hp   =   " + hp);
                CCSprite targets = _targets.get(indexT);
                int tags = targets.getTag();

                //If HP == 0
                if (hp <= 0)
                {
                    // The label starts as "0" and keeps it for any tag not listed below. This
                    // table is display only; the points are added in the delete loop, where tag
                    // 129 adds 24 while its label shows 8.
                    CCLabelAtlas plusScore = CCLabelAtlas.label("0","fps_g.png",16,24,'.');

                    if (tags == 100) {
                        plusScore.setString("3");
                    }
                    else if (tags == 101) {
                        plusScore.setString("6");
                    }
                    else if (tags == 102) {
                        plusScore.setString("6");
                    }
                    else if (tags == 104) {
                        plusScore.setString("9");
                    }
                    else if (tags == 105) {
                        plusScore.setString("9");
                    }
                    else if (tags == 107) {
                        plusScore.setString("18");
                    }
                    else if (tags == 109) {
                        plusScore.setString("9");
                    }
                    else if (tags == 110) {
                        plusScore.setString("12");
                    }
                    else if (tags == 112) {
                        plusScore.setString("12");
                    }
                    else if (tags == 113) {
                        plusScore.setString("12");
                    }
                    else if (tags == 114) {
                        plusScore.setString("15");
                    }
                    else if (tags == 116) {
                        plusScore.setString("15");
                    }
                    else if (tags == 117) {
                        plusScore.setString("12");
                    }
                    else if (tags == 119) {
                        plusScore.setString("15");
                    }
                    else if (tags == 120) {
                        plusScore.setString("15");
                    }
                    else if (tags == 122) {
                        plusScore.setString("15");
                    }
                    else if (tags == 124) {
                        plusScore.setString("18");
                    }
                    else if (tags == 125) {
                        plusScore.setString("15");
                    }
                    else if (tags == 126) {
                        plusScore.setString("24");
                    }
                    else if (tags == 129) {
                        plusScore.setString("8");
                    }
                    else if (tags == 130) {
                        plusScore.setString("18");
                    }
                    else if (tags == 131) {
                        plusScore.setString("12");
                    }
                    else if (tags == 133) {
                        plusScore.setString("24");
                    }
                    else if (tags == 134) {
                        plusScore.setString("18");
                    }

                    plusScore.setPosition(CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y));
                    final CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                    // The cacao icon goes just right of the score label, 1.25 label widths over,
                    // and half its scaled height up.
                    cacaosito.setPosition(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                            targets.getPosition().y + ((cacaosito.getContentSize().height / 2) * scaleY));
                    // The label rises 10 units in 0.5 s, then removeScoreTag removes it.
                    actionMove = CCMoveTo.action(.5f, CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y + 10));
                    actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                    // Both float-up sequences carry the same tag -777777777, so they can be told
                    // apart from other actions by tag.
                    actions.setTag(-777777777);
                    CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                                                            targets.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2) * scaleY)));
                    CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                    CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
                    actions2.setTag(-777777777);
                    plusScore.runAction(actions);
                    cacaosito.runAction(actions2);
                    plusScore.setScaleX(scaleX);
                    plusScore.setScaleY(scaleY);
                    cacaosito.setScaleX(scaleX);
                    cacaosito.setScaleY(scaleY);
                    // A z-order of 999999999 draws the score popup above the targets and bars.
                    addChild(plusScore, 999999999);
                    addChild(cacaosito, 999999999);

                    //Borra gusano
                    targetsToDelete.add(_targetsSheets.get(indexT));

                }

            }
            multiTargets.clear();
        }
        else {
            // A single-target hit reads only the index of the target this projectile was aimed at.
            float hp = healthBars.get(index).getPercentage();
            int tags = target.getTag();

            //If HP == 0
            if (hp <= 0)
            {

                CCLabelAtlas plusScore = CCLabelAtlas.label("0","fps_g.png",16,24,'.');

                if (tags == 100) {
                    plusScore.setString("3");
                }
                else if (tags == 101) {
                    plusScore.setString("6");
                }
                else if (tags == 102) {
                    plusScore.setString("6");
                }
                else if (tags == 104) {
                    plusScore.setString("9");
                }
                else if (tags == 105) {
                    plusScore.setString("9");
                }
                else if (tags == 107) {
                    plusScore.setString("18");
                }
                else if (tags == 109) {
                    plusScore.setString("9");
                }
                else if (tags == 110) {
                    plusScore.setString("12");
                }
                else if (tags == 112) {
                    plusScore.setString("12");
                }
                else if (tags == 113) {
                    plusScore.setString("12");
                }
                else if (tags == 114) {
                    plusScore.setString("15");
                }
                else if (tags == 116) {
                    plusScore.setString("15");
                }
                else if (tags == 117) {
                    plusScore.setString("12");
                }
                else if (tags == 119) {
                    plusScore.setString("15");
                }
                else if (tags == 120) {
                    plusScore.setString("15");
                }
                else if (tags == 122) {
                    plusScore.setString("15");
                }
                else if (tags == 124) {
                    plusScore.setString("18");
                }
                else if (tags == 125) {
                    plusScore.setString("15");
                }
                else if (tags == 126) {
                    plusScore.setString("24");
                }
                else if (tags == 129) {
                    plusScore.setString("8");
                }
                else if (tags == 130) {
                    plusScore.setString("18");
                }
                else if (tags == 131) {
                    plusScore.setString("12");
                }
                else if (tags == 133) {
                    plusScore.setString("24");
                }
                else if (tags == 134) {
                    plusScore.setString("18");
                }

                plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));
                CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                      target.getPosition().y + ((cacaosito.getContentSize().height / 2) * scaleY));
                actionMove = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
                actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                actions.setTag(-777777777);
                CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                                                        target.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2) * scaleY)));
                CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
                actions2.setTag(-777777777);
                plusScore.runAction(actions);
                cacaosito.runAction(actions2);
                plusScore.setScaleX(scaleX);
                plusScore.setScaleY(scaleY);
                cacaosito.setScaleX(scaleX);
                cacaosito.setScaleY(scaleY);
                addChild(plusScore, 999999999);
                addChild(cacaosito, 999999999);

                //Borra gusano
                targetsToDelete.add(_targetsSheets.get(index));

            }
        }

		//TargetsToDelete loop
		for (CCSpriteSheet targetSheet : targetsToDelete)
		{
			// The index must be found again for every sheet, because removing an earlier sheet
			// shifts all later entries.
			int id = _targetsSheets.indexOf(targetSheet);

            // Score points by tag are summed here; a tag not listed adds nothing, but the kill
            // still counts.
            int tags = _targets.get(id).getTag();

            if (tags == 100) {
                score += 3;
            }
            else if (tags == 101) {
                score += 6;
            }
            else if (tags == 102) {
                score += 6;
            }
            else if (tags == 104) {
                score += 9;
            }
            else if (tags == 105) {
                score += 9;
            }
            else if (tags == 107) {
                score += 18;
            }
            else if (tags == 109) {
                score += 9;
            }
            else if (tags == 110) {
                score += 12;
            }
            else if (tags == 112) {
                score += 12;
            }
            else if (tags == 113) {
                score += 12;
            }
            else if (tags == 114) {
                score += 15;
            }
            else if (tags == 116) {
                score += 15;
            }
            else if (tags == 117) {
                score += 12;
            }
            else if (tags == 119) {
                score += 15;
            }
            else if (tags == 120) {
                score += 15;
            }
            else if (tags == 122) {
                score += 15;
            }
            else if (tags == 124) {
                score += 18;
            }
            else if (tags == 125) {
                score += 15;
            }
            else if (tags == 126) {
                score += 24;
            }
            else if (tags == 129) {
                score += 24;
            }
            else if (tags == 130) {
                score += 18;
            }
            else if (tags == 131) {
                score += 12;
            }
            else if (tags == 133) {
                score += 24;
            }
            else if (tags == 134) {
                score += 18;
            }

			killed++;
			scoreLabel.setString("" + score);

			defeated++;
			
            // Outside survival, the round ends at set kill totals: every 20 up to 280, then 306.
            // The level is completed at 307.
            if (survival == false) {
                //Check to see if that was the last target in a round
                if ((defeated == 20) || (defeated == 40) || (defeated == 60) || (defeated == 80) || (defeated == 100) || (defeated == 120) || (defeated == 140) ||
                        (defeated == 160) || (defeated == 180) || (defeated == 200) || (defeated == 220) || (defeated == 240) || (defeated == 260) || (defeated == 280) || (defeated == 306))
                {
                    // Stopping gameLogic and running the one-second timer pauses spawning between
                    // rounds; timer and counter restart for the next round.
                    timer = 0;
                    counter = 1;
                    unschedule("gameLogic");
                    schedule("timer", 1.0f);
                }
                if (defeated == 307) {
                    completedMenu();
                }
            } else if (survival == true) {
                Log.d("GOLPE","entro al survival antes de defeated%20");
                //Every 20 defeated targets ends a round
                if (defeated % 20 == 0) {
                    Log.d("GOLPE","entro al defeated%20");
                    timer = 0;
                    unschedule("gameLogic");
                    schedule("timer", 1.0f);
                }
            }

			// The sheet and all its overlay nodes leave the scene before their list entries are
			// dropped, while id still points at them. Only the poison icon is cleaned up on
			// removal.
			removeChild(targetSheet, false);
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
            removeChild(borderBars.get(id), false);
            removeChild(poisonStatus.get(id), true);
            removeChild(freezeStatus.get(id), false);
			
			//UPDATE THE TARGETS AND TARGETS LIST INDEX
            CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
            // A delayed target must also leave currentDelayed and delayer, which are parallel to
            // each other but not to _targets, so their own index is used.
            if (currentDelayed.contains(sprite)) {
                int in = currentDelayed.indexOf(sprite);
                currentDelayed.remove(sprite);
                delayer.remove(in);
            }
			// Each remove below looks up the index through _targetsSheets again. This only works
			// because _targetsSheets itself is removed last, after every other list.
			_targets.remove(_targetsSheets.indexOf(targetSheet));
            speeds.remove(_targetsSheets.indexOf(targetSheet));


            boolDelayed.remove(_targetsSheets.indexOf(targetSheet));

            boolPoisoned.remove(_targetsSheets.indexOf(targetSheet));

            wActions.remove(_targetsSheets.indexOf(targetSheet));
            targetHP.remove(_targetsSheets.indexOf(targetSheet));
			healthBars.remove(_targetsSheets.indexOf(targetSheet));
			borderBars.remove(_targetsSheets.indexOf(targetSheet));

            poisonStatus.remove(_targetsSheets.indexOf(targetSheet));
            freezeStatus.remove(_targetsSheets.indexOf(targetSheet));

			_targetsSheets.remove(targetSheet);
			
		}
		//Remove projectile and its shoot target entry
		
		removeChild(projectile, false);
		// The shootTarget entry has to go before the projectile, since its index comes from the
		// projectile's position in _projectiles.
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		
		
	}

    /**
     * Called when the explosion animation ends. It removes the sprite, then the sheet added for
     * it, so every explosion's sheet is cleaned up.
     */
    public void removeExplosion(Object sender) {

        CCSprite explos = (CCSprite)sender;
        // The parent is read before the sprite is removed, while the sprite is still attached.
        CCSpriteSheet sheet = (CCSpriteSheet)explos.getParent();

        removeChild(explos, false);
        removeChild(sheet, false);

    }

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{

        // Any touch first clears the building flags, so at most one is set by the time this method
        // returns.
        piramide = false;
        hut = false;
        estela = false;
        templo = false;
        tower = false;
        removeMenu();

		CGSize winSize = CCDirector.sharedDirector().displaySize();		
		float winY = winSize.getHeight();

        for (int d = 0; d < _towerRanges.size(); d++) {
            _towerRanges.get(d).setVisible(false);
        }
        // Touch y is measured from the top of the screen, so it is flipped against the display
        // height to match the cocos2d origin at the bottom.
        CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
        CGSize eSize = CGSize.make(5, 5);
        CGRect.make(tPoint, eSize);

        // Each button needs enough score to afford it (75, 60, 90, 135, 100). A touch on a button
        // the player cannot afford starts no drag.
        if (CGRect.containsPoint(btnP, tPoint) && score >= 75) {
            if (paused == false) {
                // The placement grid is shown only when the game is not paused.
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                removeChild(dragRange.get(0), false);
                removeChild(dragSprite.get(0), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(0));
            addChild(dragSprite.get(0));
            piramide = true;

        } else if (CGRect.containsPoint(btnH, tPoint) && score >= 60) {
            if (paused == false) {
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                removeChild(dragRange.get(1), false);
                removeChild(dragSprite.get(1), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(1));
            addChild(dragSprite.get(1));
            hut = true;
        } else if (CGRect.containsPoint(btnE, tPoint) && score>= 90) {
            if (paused == false) {
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                removeChild(dragRange.get(2), false);
                removeChild(dragSprite.get(2), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(2));
            addChild(dragSprite.get(2));
            estela = true;
        } else if (CGRect.containsPoint(btnTmp, tPoint) && score >= 135) {
            if (paused == false) {
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                removeChild(dragRange.get(3), false);
                removeChild(dragSprite.get(3), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(3));
            addChild(dragSprite.get(3));
            templo = true;
        } else if (CGRect.containsPoint(btnT, tPoint) && score >= 100) {
            if (paused == false) {
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                removeChild(dragRange.get(4), false);
                removeChild(dragSprite.get(4), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(4));
            addChild(dragSprite.get(4));
            tower = true;
        }

        // The range picked earlier is hidden, and the flag cleared, so the next touch does not try
        // to hide it again; a stale currentR past the end of _towerRanges is caught and only
        // logged.
        try {
            if (rangeVisible == true) {
                _towerRanges.get(currentR).setVisible(false);
                rangeVisible = false;
            }
        } catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }

		return super.ccTouchesBegan(event);
	}
}
