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

public class GameLayer9 extends CCColorLayer {

	protected float mDist = 999.0F;// min distance
	protected int tc = 999;
	protected CCSprite player;
	protected CCSprite projectile;
	protected int score = 280;
	protected boolean tower = false;
	protected float distance;
	protected CCMenu menu;
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	protected boolean back = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean loaded = false;
	protected int timer = 0;
	protected boolean exiting = false;
	protected boolean ocupado = false;
	protected boolean gameStarted = false;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;

	protected ArrayList<CCSprite> shootTarget;
	static float scaleX;
	static float scaleY;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected CCSpriteSheet estela1Sheet;

	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected boolean survival = false;

	protected CCLabelAtlas scoreLabel;

	protected CCLabel waveText;
	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected boolean createDelete = false;
	protected int survivalWave = 0;
	protected CCLabelAtlas waveLabel;
	protected boolean english;
	protected boolean spanish;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected boolean music;
	protected boolean sound;
	protected int aztHP;
	protected int coyHP;
	protected int gaEscHP;
	protected int coyBlackHP;
	protected int atlHP;
	protected int gaBlueHP;
	int waitTime = 10;
	protected float plusHP;

	public static CCScene scene() {
		CCScene scene = CCScene.node_2();
		// Tag 9 marks this scene as level nine.
		scene.setTag(9);
		GameLayer9 layer = new GameLayer9(ccColor4B.ccc4(277, 277, 277, 277));
		scene.addChild(layer);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// Scale factors compare the display with a 800 x 480 design size, so on 1600 x 960 both
		// are 2.
		scaleX = winSize.width / 800;
		scaleY = winSize.height / 480;
		return scene;
	}

	/**
	 * Runs once a second while the wave countdown shows; the label shows waitTime - timer, so 9,
	 * 8, ... down to 0 at timer = 10.
	 */
	public void timer(float dt) {
		// Leftover shots and status effects from the wave before are dropped on every tick of the
		// countdown.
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
		timeNextWave.setString("" + (waitTime - timer));
		// At the tenth tick the next wave starts; HP only grows from the second wave on, since
		// gameStarted is false before the first.
		if (timer == 10) {
			survivalWave++;
			if (gameStarted) {
				// The int fields are multiplied by a float and cut back to int, so with plusHP =
				// 1.2 an HP of 25 becomes 30 and 7 becomes 8.
				aztHP *= plusHP;
				coyHP *= plusHP;
				coyBlackHP *= plusHP;
				gaBlueHP *= plusHP;
				gaEscHP *= plusHP;
				atlHP *= plusHP;
			}
			gameStarted = true;
			schedule("gameLogic", 1.0f);
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			// timer is not reset here, so a later countdown starts past 10 and never hits this
			// branch unless timer is cleared elsewhere.
			unschedule("timer");
		}

	}

	/**
	 * The director must be resumed so backMenu sees it as not paused and builds its dialog; it
	 * pauses again after.
	 */
	public void exitSure(Object sender) {
		this.removeChildByTag(menuTag, false);
		this.removeChildByTag(colorTag, false);
		this.removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
	}

	/**
	 * Both paths write exit = false and resume, so the back-key branch only clears back before the
	 * common exit.
	 */
	public void exit(Object sender) {
		if (back) {
			SharedPreferences shared = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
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
			if (survival){
				editor.putBoolean("survival", false);
				editor.commit();
			}
			// An ArrayIndexOutOfBoundsException from the sound or scene calls is only logged, so
			// the exit does not crash.
			CCDirector.sharedDirector().popSceneWithTransition(0.15f);

		} catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}

	}

	public void restartLevel(Object sender) {
		paused = false;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		// A fresh scene() also resets scaleX and scaleY from the display size.
		CCDirector.sharedDirector().replaceScene(scene());
	}

	public void nextLevel(Object sender) {

		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();

		CCScene scene = GameLayer10.scene();

		CCDirector.sharedDirector().replaceScene(
				CCSlideInRTransition.transition(0.2f, scene));

	}

	/**
	 * Starts the next wave at once, with the same HP growth as the countdown reaching zero.
	 */
	public void timerSkip(Object sender) {
		Log.d("TAG", "timerSkip");

		survivalWave++;
		if (gameStarted) {
			aztHP *= plusHP;
			coyHP *= plusHP;
			coyBlackHP *= plusHP;
			gaBlueHP *= plusHP;
			gaEscHP *= plusHP;
			atlHP *= plusHP;
		}
		gameStarted = true;

		unschedule("timer");
		// When timer is already 10 the countdown has scheduled gameLogic, so it is not scheduled a
		// second time.
		if (timer != 10) {
			schedule("gameLogic", 1.0f);
		}
		waitTime = 10;
		timeNextWave.setString("" + waitTime);
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);

	}

	/**
	 * Confirm dialog: the check button calls exit, the exit-looking button calls doubleSpeed,
	 * which closes the dialog and resumes.
	 */
	public void backMenu() {
		paused = CCDirector.sharedDirector().getIsPaused();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		// Guard so a second tap while paused does not stack another overlay under the same tags.
		if (paused == false) {
			CCColorLayer l = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			l.setOpacity(100);
			// z values put overlay, picture and menu above all game nodes; the tags let
			// doubleSpeed and exitSure remove them.
			addChild(l, 1000000000, colorTag);

			if (english) {

				CCSprite pause = CCSprite.sprite("aus.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);

			}

			else if (spanish) {
				CCSprite pause = CCSprite.sprite("seguro.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}
			CCSprite btnExitt = CCSprite.sprite("btnexitpause.png");
			CCSprite btnPlayy = CCSprite.sprite("check.png");
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(btnExitt,
					btnExitt, this, "doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(btnPlayy,
					btnPlayy, this, "exit");

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);

			CCMenuItem i[] = { btnPlay, btnExit };
			CCMenu menu = CCMenu.menu(i);
			menu.alignItemsHorizontally(35f * scaleX);

			menu.setPosition(windowSize.width / 2, windowSize.height / 2
					- (btnPlay.getContentSize().height / 2.5f) * scaleY);

			this.addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}

	}

	/**
	 * Saves the new music state under "music" so it persists between runs.
	 */
	public void toggleSound(Object sender) {
		if (music == false) {
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences shared = CCDirector.sharedDirector().getActivity()
					.getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		}

		else if (music == true) {
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			SharedPreferences shared = CCDirector.sharedDirector().getActivity()
					.getSharedPreferences("BALAM", 0);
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

	public void pauseMenu() {
		paused = CCDirector.sharedDirector().getIsPaused();
		if (paused == false) {
			CCColorLayer l = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			l.setOpacity(100);
			addChild(l, 1000000000, colorTag);

			if (english) {
				CCSprite pause = CCSprite.sprite("menupause.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}

			else if (spanish) {
				CCSprite pause = CCSprite.sprite("pausa.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}

			CCSprite btnExitt = CCSprite.sprite("btnexitpause.png");
			CCSprite btnPlayy = CCSprite.sprite("btnplaypause.png");
			CCSprite btnRestartt = CCSprite.sprite("btnrestart.png");
			CCSprite btnSoundd = CCSprite.sprite("btnsound.png");
			CCSprite btnSoundOff = CCSprite.sprite("btnsoundoff.png");
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(btnExitt,
					btnExitt, this, "exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(btnPlayy,
					btnPlayy, this, "doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(btnRestartt,
					btnRestartt, this, "restartLevel");
			CCMenuItemSprite btnSound1 = CCMenuItemSprite.item(btnSoundd,
					btnSoundd, this, "toggleSound");
			CCMenuItemSprite btnSound2 = CCMenuItemSprite.item(btnSoundOff,
					btnSoundOff, this, "toggleSound");

			// The first item is the one shown, so the icon matches the current music state.
			CCMenuItem tog[];
			if (music) {
				tog = new CCMenuItemSprite[] { btnSound1, btnSound2 };
			} else {
				tog = new CCMenuItemSprite[] { btnSound2, btnSound1 };
			}

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);
			CCMenuItemToggle btnSound = CCMenuItemToggle.item(this,
					"toggleSound", tog);
			btnSound.setScaleX(scaleX);
			btnSound.setScaleY(scaleY);
			CCMenuItem i[] = { btnPlay, btnRestart, btnSound, btnExit };
			CCMenu menu = CCMenu.menu(i);
			menu.alignItemsHorizontally(5f * scaleX);

			menu.setPosition(windowSize.width / 2, windowSize.height / 2);

			this.addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}

	}

	/**
	 * Also the resume button: when paused it only removes the overlay and restores the saved
	 * speed; otherwise it cycles speed 1 to 2 to 3 to 1.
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
			this.removeChildByTag(menuTag, false);
			this.removeChildByTag(colorTag, false);
			this.removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			// Leaving pause brings back the chosen game speed, since time scale applies to the
			// scheduler as a whole.
			if (speedDbl) {
				CCScheduler.sharedScheduler().setTimeScale(2);
			} else if (speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(3);
			} else if (!speedDbl && !speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		} else if (speedDbl == true) {
			speedDbl = false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3);
		} else if (speedDbl == false && speedTrp == false && paused == false)
		{
			speedDbl = true;
			CCScheduler.sharedScheduler().setTimeScale(2);
		} else if (speedTrp) {
			speedTrp = false;
			CCScheduler.sharedScheduler().setTimeScale(1);
		}
	}

	public CCSprite sheetMaker(float w, float h, CCSpriteSheet sheet,
			int towerTag, int res) {
		this.addChild(sheet);

		// frames run forward, then back again without repeating the ends
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		for (int i = 0; i < res; i++) {
			frames.add(CCSpriteFrame.frame(sheet.getTexture(),
					CGRect.make(i * w, 0.0f, w, h), CGPoint.ccp(0f, 0f)));
		}

		// Mirror pass walks back from res-2 down to 1, so with res = 8 the order is 0..7 then
		// 6..1, 14 frames, and neither end frame shows twice in a row when the loop restarts.
		for (int i = res - 2; i > 0; i--) {
			frames.add(CCSpriteFrame.frame(sheet.getTexture(),
					CGRect.make(i * w, 0.0f, w, h), CGPoint.ccp(0f, 0f)));
		}

		CCAnimation animation = CCAnimation.animation("charging", 0.17f, frames);
		CCSprite sprite = CCSprite.sprite(frames.get(0));
		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(
				animation, false));

		sprite.runAction(walkAction);
		sprite.setTag(towerTag);
		return sprite;
	}

	public CCSprite createTower(CGPoint location) {

		float dist;
		// Picks the nearest free tile whose origin lies within 50 of the touch; mDist and tc carry
		// the best match and must hold 999 before the search starts.
		for (int i = 0; i < tiles.size(); i++) {
			dist = CGPoint.ccpDistance(tiles.get(i).origin, location);
			if (dist < mDist && tileOccupied.get(i) == false && dist <= 50) {
				mDist = dist;
				tc = i;

			}
		}

		// tc still at 999 means no free tile was close enough, and any real index is below the
		// list size.
		if (tc < tileOccupied.size()) {
			if (tileOccupied.get(tc) == false) {
				if (piramide) {
					score -= 75;
					scoreLabel.setString("" + score);
					CGSize windowSize = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);
				}

				else if (hut) {
					score -= 60;
					scoreLabel.setString("" + score);
					CGSize windowSize = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);
				}
				// These checks are plain ifs, not else-ifs, so with several flags set the score is
				// charged for each and player ends as the last one built.
				if (estela) {
					score -= 90;
					scoreLabel.setString("" + score);
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					// Frames are 21 wide and 42 high along one row; 8 frames animate back and
					// forth as the estela tower, tagged 3000.
					player = sheetMaker(21, 42, estela1Sheet, 3000, 8);

				}
				if (templo) {
					score -= 135;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);

				}
				if (tower) {
					score -= 100;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);

				}

				// mDist and tc are put back to 999 only when a tower is placed; on the ocupado
				// path they keep 999 because the search found nothing.
				tileOccupied.set(tc, true);
				CGPoint placeTowerHere = tiles.get(tc).origin;
				player.setPosition(tiles.get(tc).origin);
				mDist = 999;
				tc = 999;
			}
		} else {

			ocupado = true;
		}

		createDelete = true;
		// If no tile was found, player is whatever sprite was last built, so callers must check
		// ocupado rather than the return value.
		return player;
	}

	/**
	 * Each tower of tag 1000 to 1003 fires at most one ball per call, at the first target in list
	 * order within range.
	 */
	public void shootPiramide(float dt) {
		
		for (int i = 0; i < _towers.size(); i++) {
			CCSprite tower = _towers.get(i);
			int tag = tower.getTag();
			// The tag holds tower type and level; levels 0 and 1 use the small ball, 2 and 3 the
			// larger.
			if (tag <= 1003 && tag >= 1000) {
				if (tag == 1000 || tag == 1001) {
					projectile = CCSprite.sprite("grayball1.png");
					
				} else if (tag == 1002 || tag == 1003) {
					projectile = CCSprite.sprite("grayball2.png");
					
				}
				// _towerRanges must stay index-aligned with _towers, as range i is read for tower
				// i.
				CCSprite towerRange = _towerRanges.get(i);
				projectile.setTag(tag);
				// Range is half the range sprite width, scaled to the screen width.
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int j = 0; j < _targets.size(); j++) {
					CCSprite target = _targets.get(j);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower
								.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480 / 1.f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						// _projectiles and shootTarget are filled in step, so the same index pairs
						// a ball with its target.
						_projectiles.add(projectile);
						shootTarget.add(target);

						this.addChild(projectile);
						projectile.setVisible(true);
						// 480 / 3000 gives a fixed flight time of 0.16 s whatever the distance,
						// aimed at where the target was at firing.
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000f, realDest),
								CCCallFuncN.action_2(this, "shootMoveFinished")));
						break;

					}
				}
			}

		}

	}

	
	/**
	 * Same shot rule as the piramide, for tags 2000 to 2003 with yellow balls.
	 */
	public void shootHut(float dt) {
		
		for (int i = 0; i < _towers.size(); i++) {
			CCSprite tower = _towers.get(i);
			int tag = tower.getTag();
			if (tag >= 2000 && tag <= 2003) {
				if (tag == 2000 || tag == 2001) {
					projectile = CCSprite.sprite("yellowball1.png");
					
				} else if (tag == 2002 || tag == 2003) {
					projectile = CCSprite.sprite("yellowball2.png");
					
				}
				CCSprite towerRange = _towerRanges.get(i);
				projectile.setTag(tag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int j = 0; j < _targets.size(); j++) {
					CCSprite target = _targets.get(j);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower
								.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480 / 1.f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						_projectiles.add(projectile);
						shootTarget.add(target);

						this.addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000f, realDest),
								CCCallFuncN.action_2(this, "shootMoveFinished")));
						break;

					}
				}
			}

		}

	}

	
}
