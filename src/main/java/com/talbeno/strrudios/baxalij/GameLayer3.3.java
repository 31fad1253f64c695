package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCSlideInRTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Game layer with tiles to build on, towers, targets and a countdown between waves. Layout is
 * scaled from an 800x480 design size through scaleX and scaleY.
 */
public class GameLayer3 extends CCColorLayer {
	protected CCSpriteSheet estela1Sheet;
	protected boolean loaded = false;
	protected boolean gameStarted = false;
	protected boolean survival = false;
	protected int survivalWave = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	static float scaleX;
	static float scaleY;
	protected int score = 200;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected boolean back = false;
	protected boolean ocupado = false;
	protected float mDist = 999;
	protected int tc = 999;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	protected int timer = 0;
	protected boolean exiting = false;
	int waitTime = 10;
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected CCSprite projectile;
	protected CCSprite player;
	protected float distance;
	protected CCLabelAtlas scoreLabel;
	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	protected CCMenu menu;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected int xanHP;
	protected int xanRedHP;
	protected int barrHP;
	protected int aztAmHP;
	protected int gaHP;
	protected float plusHP;

	/**
	 * Creates the scene with tag 3. scaleX and scaleY are set after the layer is constructed, so
	 * the constructor sees the values left by an earlier call.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(3);
		GameLayer3 layer = new GameLayer3(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		scaleX = winSize.width / 800;
		scaleY = winSize.height / 480;
		return scene;
	}

	/**
	 * Wave countdown, run once per scheduled tick. Each tick clears the per-wave lists and shows
	 * waitTime - timer, so the display falls from 9 to 0.
	 */
	public void timer(float dt) {

		currentDelayed.clear();
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		_projectiles.clear();
		waveLabel.setVisible(false);
		waveText.setVisible(false);
		timer++;
		loaded = true;

		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);
		timeNextWave.setString(waitTime - timer + "");

		// On the tenth tick the wave starts. Enemy HP is scaled by plusHP from the second wave on.
		// The int cast truncates, so 105 * 1.1 gives 115.
		if (timer == 10) {
			survivalWave++;
			if (gameStarted) {
				xanHP = (int) (xanHP * plusHP);
				xanRedHP = (int) (xanRedHP * plusHP);
				barrHP = (int) (barrHP * plusHP);
				gaHP = (int) (gaHP * plusHP);
				aztAmHP = (int) (aztAmHP * plusHP);
			}
			// Set after the HP check so the first wave keeps the base HP.
			gameStarted = true;
			schedule("gameLogic", 1.0f);
			waitTime = 10;
			timeNextWave.setString((waitTime) + "");
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			unschedule("timer");
		}

	}

	/**
	 * The director is resumed before backMenu because backMenu does nothing while the director
	 * reports paused. It is paused again after the confirm overlay is built.
	 */
	public void exitSure(Object sender) {

		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();

	}

	/**
	 * Leaves the level. The "exit" flag is cleared and the director resumed before popping, since
	 * a paused director would not run the transition.
	 */
	public void exit(Object sender) {

		if (back) {

			SharedPreferences shared = CCDirector.sharedDirector().getActivity()
					.getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}
		exiting = true;

		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		try {
			Context context = CCDirector.sharedDirector().getActivity();

			if (music) {
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
			}
			// Survival mode is cleared in preferences on exit.
			if (survival) {
				editor.putBoolean("survival", false);
				editor.commit();
			}

			CCDirector.sharedDirector().popSceneWithTransition(.15f);

		} catch (ArrayIndexOutOfBoundsException e) {

			e.printStackTrace();

		}

	}

	/**
	 * Reloads this level as a new scene. The director is resumed first, because pause menus leave
	 * it paused.
	 */
	public void restartLevel(Object sender) {

		paused = false;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		CCDirector.sharedDirector().replaceScene(GameLayer3.scene());
	}

	public void nextLevel(Object sender) {

		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCScene scene = GameLayer4.scene();
		CCDirector.sharedDirector().replaceScene(
				CCSlideInRTransition.transition(.20f, scene));

	}

	/**
	 * Starts the next wave at once. HP scaling matches timer() so skipping does not change
	 * difficulty.
	 */
	public void timerSkip(Object sender) {
		Log.d("TAG", "timerSkip");
		survivalWave++;
		if (gameStarted) {
			xanHP = (int) (xanHP * plusHP);
			xanRedHP = (int) (xanRedHP * plusHP);
			gaHP = (int) (gaHP * plusHP);
			aztAmHP = (int) (aztAmHP * plusHP);
			barrHP = (int) (barrHP * plusHP);
		}
		gameStarted = true;
		unschedule("timer");
		// When timer is 10, timer() has already scheduled gameLogic, and scheduling it again is
		// avoided.
		if (timer != 10) {
			schedule("gameLogic", 1.0f);
		}
		waitTime = 10;
		timeNextWave.setString((waitTime) + "");
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	}

	/**
	 * Builds the exit confirmation overlay: a dim layer, a prompt image and two buttons, with
	 * z-orders above all game nodes. The tags let exitSure and doubleSpeed remove them.
	 */
	public void backMenu() {

		paused = CCDirector.sharedDirector().getIsPaused();

		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		if (!paused) {
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0,
					255));

			colorLayer.setOpacity(100);
			addChild(colorLayer, 1000000000, colorTag);

			if (english) {
				CCSprite pause = CCSprite.sprite("aus.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			} else if (spanish) {
				CCSprite pause = CCSprite.sprite("seguro.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}
			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("check.png");

			// Selectors as written: the exit-pause sprite calls doubleSpeed, which resumes play,
			// and the check sprite calls exit.
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this,
					"doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this,
					"exit");

			// Set scale
			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			CCMenu menu = CCMenu.menu(btnPlay, btnExit);
			menu.alignItemsHorizontally(35 * scaleX);
			menu.setPosition(windowSize.width / 2, windowSize.height / 2
					- btnPlay.getContentSize().height / 2.5f * scaleY);
			addChild(menu, 1000000002, menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		}

	}

	/**
	 * Flips music, pauses or resumes the sound engine, and saves the state under "music".
	 */
	public void toggleSound(Object item) {

		if (!music) {
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences shared = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		} else {
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			SharedPreferences shared = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		}

	}

	public void pause(Object sender) {

		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);

	}

	/**
	 * Builds the pause overlay and pauses the director. Nothing happens when the director is
	 * already paused, so overlays are never stacked.
	 */
	public void pauseMenu() {

		paused = CCDirector.sharedDirector().getIsPaused();

		if (!paused) {
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0,
					255));
			colorLayer.setOpacity(100);
			addChild(colorLayer, 1000000000, colorTag);

			if (english) {
				CCSprite pause = CCSprite.sprite("menupause.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			} else if (spanish) {
				CCSprite pause = CCSprite.sprite("pausa.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}

			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("btnplaypause.png");
			CCSprite restart = CCSprite.sprite("btnrestart.png");
			CCSprite soundOn = CCSprite.sprite("btnsound.png");
			CCSprite soundOff = CCSprite.sprite("btnsoundoff.png");

			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this,
					"exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this,
					"doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart,
					restart, this, "restartLevel");
			CCMenuItemSprite btnSoundOn = CCMenuItemSprite.item(soundOn,
					soundOn, this, "toggleSound");
			CCMenuItemSprite btnSoundOff = CCMenuItemSprite.item(soundOff,
					soundOff, this, "toggleSound");
			CCMenuItem[] toggle;

			// the item shown first matches the current music state
			if (music) {
				toggle = (new CCMenuItemSprite[] { btnSoundOn, btnSoundOff })
						.clone();
			} else {
				toggle = (new CCMenuItemSprite[] { btnSoundOff, btnSoundOn })
						.clone();
			}

			// Set scale
			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);
			CCMenuItemToggle sound = CCMenuItemToggle.item(this, "toggleSound",
					toggle);
			sound.setScaleX(scaleX);
			sound.setScaleY(scaleY);
			CCMenu menu = CCMenu.menu(btnPlay, btnRestart, sound, btnExit);
			menu.alignItemsHorizontally(5 * scaleX);
			menu.setPosition(windowSize.width / 2, windowSize.height / 2);
			addChild(menu, 1000000002, menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		}

	}

	/**
	 * Speed button and resume handler. While paused it removes the overlay and applies the current
	 * speed again. Otherwise it steps the time scale 1 -> 2 -> 3 -> 1.
	 */
	public void doubleSpeed(Object sender) {
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);

		if (back) {

			SharedPreferences shared = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			back = false;

		}

		if (paused) {
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			// The time scale is set again after resume so the chosen speed survives a pause.
			if (speedDbl) {
				CCScheduler.sharedScheduler().setTimeScale(2);
			} else if (speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(3);
			} else if (!speedDbl && !speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		} else if (speedDbl) {
			speedDbl = false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3);
		} else if (!speedDbl && !speedTrp && !paused) {
			speedDbl = true;
			CCScheduler.sharedScheduler().setTimeScale(2);
		} else if (speedTrp) {
			speedTrp = false;
			CCScheduler.sharedScheduler().setTimeScale(1);
		}
	}

	/**
	 * Builds a looping ping-pong animation from a horizontal strip of cant frames, each
	 * spriteWidth wide, starting at x = 0. Frames run forward 0..cant-1 and then back cant-2..1,
	 * so the loop wraps to frame 0 without showing an end frame twice. For cant = 8 that is 0..7
	 * then 6..1, 14 frames at 0.15 s, a 2.1 s cycle. The sheet is added as a child here, so each
	 * call adds another sheet.
	 */
	public CCSprite sheetMaker(float spriteWidth, float spriteHeight,
			CCSpriteSheet spriteSheet, int tag, int cant) {

		addChild(spriteSheet);

		ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>();
		for (int x = 0; x < cant; x++) {
			frameList
					.add(CCSpriteFrame.frame(spriteSheet.getTexture(),
							CGRect.make(x * spriteWidth, 0, spriteWidth,
									spriteHeight), CGPoint.ccp(0, 0)));
		}

		// Stops at 1, not 0, because the repeat restarts at frame 0. With cant below 2 this loop
		// adds nothing.
		for (int x = cant - 2; x > 0; x--) {
			frameList
					.add(CCSpriteFrame.frame(spriteSheet.getTexture(),
							CGRect.make(x * spriteWidth, 0, spriteWidth,
									spriteHeight), CGPoint.ccp(0, 0)));
		}

		CCAnimation move = CCAnimation.animation("charging", 0.15f, frameList);

		CCSprite tower = CCSprite.sprite(frameList.get(0));
		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(
				move, false));
		tower.runAction(walkAction);

		tower.setTag(tag);

		return tower;
	}

	/**
	 * Places the chosen building on the nearest free tile whose origin is within 50 points of
	 * location. mDist and tc hold 999 as "nothing found" and are put back only after a building
	 * has been placed.
	 */
	public CCSprite createTower(CGPoint location) {

		for (int tileCount = 0; tileCount < tiles.size(); tileCount++) {

			float dist = CGPoint.ccpDistance(tiles.get(tileCount).origin,
					location);

			// Only a closer, free tile within 50 points replaces the current best.
			if (dist < mDist && !tileOccupied.get(tileCount) && dist <= 50) {
				mDist = dist;

				tc = tileCount;

			}

		}

		// tc still at 999 means no tile qualified.
		if (tc < tileOccupied.size()) {

			if (!tileOccupied.get(tc)) {

				// Costs: piramide 75, hut 60, estela 90, templo 135, tower 100. The tag base, 1000
				// to 5000, is the tower type that the shoot methods match by range.
				if (piramide) {
					score -= 75;
					scoreLabel.setString(score + "");
					CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);
				} else if (hut) {
					score -= 60;
					scoreLabel.setString(score + "");
					CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);

				}
				if (estela) {
					score -= 90;
					scoreLabel.setString(score + "");
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					player = sheetMaker(21.0f, 42.0f, estela1Sheet, 3000, 8);

				}
				if (templo) {
					score -= 135;
					scoreLabel.setString(score + "");
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);

				}
				if (tower) {
					score -= 100;
					scoreLabel.setString(score + "");
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}

				// Marks the tile occupied so later calls skip it.
				tileOccupied.set(tc, true);

				CGPoint origin = tiles.get(tc).origin;

				player.setPosition(tiles.get(tc).origin);

				mDist = 999f;
				tc = 999;

			}

		} else {

			ocupado = true;
		}
		// Returns player even when nothing was placed, which is then the sprite left from an
		// earlier call, or null if none.
		createDelete = true;
		return player;
	}

	/**
	 * Fires one projectile from each piramide tower (tags 1000-1003) at the first target in its
	 * range. Tags 1002-1003 use the second ball sprite.
	 */
	public void shootPiramide(float dt) {

		for (int p = 0; p < _towers.size(); p++) {

			CCSprite tower = _towers.get(p);

			int towerTag = tower.getTag();

			if (towerTag <= 1003 && towerTag >= 1000) {

				if (towerTag == 1000 || towerTag == 1001) {
					projectile = CCSprite.sprite("grayball1.png");
				} else if (towerTag == 1002 || towerTag == 1003) {
					projectile = CCSprite.sprite("grayball2.png");
				}
				CCSprite towerRange = _towerRanges.get(p);
				// The projectile carries the tower tag, so its damage can be looked up by tower
				// level.
				projectile.setTag(towerTag);

				// Range radius is half the range sprite's width, scaled to the screen.
				distance = (float) ((towerRange.getContentSize().width / 2) * scaleX);

				for (int t = 0; t < _targets.size(); t++) {

					CCSprite target = _targets.get(t);

					float currDist = CGPoint.ccpDistance(
							towerRange.getPosition(), target.getPosition());

					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);
						// Flight time is 480 / 3000 = 0.16 s whatever the distance.
						projectile.runAction(CCSequence.actions(CCMoveTo.action(
								velocity / 3000, realDest), CCCallFuncN
								.action(this, "shootMoveFinished")));

						// Only one shot per tower per tick.
						break;
					}

				}

			}

		}

	}

	/**
	 * Same as shootPiramide for hut towers, tags 2000-2003, using yellow ball sprites.
	 */
	public void shootHut(float dt) {

		for (int p = 0; p < _towers.size(); p++) {

			CCSprite tower = _towers.get(p);

			int towerTag = tower.getTag();

			if (towerTag >= 2000 && towerTag <= 2003) {

				if (towerTag == 2000 || towerTag == 2001) {
					projectile = CCSprite.sprite("yellowball1.png");
				} else if (towerTag == 2002 || towerTag == 2003) {
					projectile = CCSprite.sprite("yellowball2.png");
				}
				CCSprite towerRange = _towerRanges.get(p);
				projectile.setTag(towerTag);

				distance = (float) ((towerRange.getContentSize().width / 2) * scaleX);

				for (int t = 0; t < _targets.size(); t++) {

					CCSprite target = _targets.get(t);

					float currDist = CGPoint.ccpDistance(
							towerRange.getPosition(), target.getPosition());

					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(CCMoveTo.action(
								velocity / 3000, realDest), CCCallFuncN
								.action(this, "shootMoveFinished")));

						break;
					}

				}

			}

		}

	}
}
