package com.talbeno.strrudios.baxalij;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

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
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer8 extends CCColorLayer
{

	static float scaleX;
	static float scaleY;
	protected boolean survival = false;
	protected int defeated = 0;
	protected int survivalWave = 0;

	// acciones de movimiento
	CCSpeed speed;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

	// texturas de movimiento

	// Guerrero Aguila (aztec red)
	protected CCSpriteSheet gA;

	// Guerrero Aguila Rojo (red)
	protected CCSpriteSheet gAR;

	// Guerrero Aguila Azul (blue)
	protected CCSpriteSheet gAA;

	// animaciones de caminar
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;
	protected CCRepeatForever walkAction6;

	// estructuras para guardar los sprites en mapa
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	// HP numerica
	protected CCLabelAtlas healthLabel;
	// estructuras para guardar los sprites en mapa

	// contadores de vida
	// vidas de guerreros aguila
	protected int gaHP;
	protected int gaRedHP;
	protected int gaBlueHP;

	// indican si los frames de cada animación ya se cargaron
	protected boolean f4filled = false;
	protected boolean f5filled = false;
	protected boolean f6filled = false;
	protected int x = 0;
	protected int tagLife = 10;
	protected float actualDuration = 1.3f;
	// etiqueta para la cola del movimiento en diferentes lados (cada acción
	// tiene su propia etiqueta)
	// etiqueta general
	protected int actionMoveTag = 88888889;
	// etiqueta cada parte de la cola del movimiento (mismo numero de etiqueta,
	// pero para identificar el padre que llama
	protected int actionsTag = 999999999;

	// timer de wave
	protected int timer = 0;

	protected int orderOut = 999;
	protected int counter = 1;

	protected int life = 20;

	Vibrator vibe;

	/**
	 * Spawns one enemy on its own new sprite sheet and appends one entry to every parallel
	 * per-enemy list; _targets, _targetsSheets, targetHP, wActions, boolDelayed and boolPoisoned
	 * must stay the same length.
	 */
	public void guerreroAguila(float scale, int tile)
	{
		// textura y animación "Guerrero Águila"
		gA = CCSpriteSheet.spriteSheet("aztecared.png");
		addChild(gA, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		// The frame list is built once and shared: five frames forward, then the same five
		// backward, so the walk cycle ping-pongs over 10 frames, 0.0455 s each, about 0.455 s per
		// loop.
		if (!f4filled)
		{
			for (int x = 0; x < 5; x++)
				frames4.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0, 0)));
			for (int x = 4; x >= 0; x--)
				frames4.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0, 0)));
			f4filled = true;
		}
		CCAnimation aztecaRed = CCAnimation.animation("running", .0455f, frames4);
		CCSprite _aztecaRojo = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action(CCAnimate.action(aztecaRed, false));
		wActions.add(walkAction4);
		_aztecaRojo.runAction(walkAction4);

		// posición inicial
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float posX = winSize.width;
		CGPoint pos = tiles.get(tile).origin;
		// The enemy starts just beyond the right edge of the screen, half its scaled width outside
		// it, at the y of the chosen tile.
		pos = CGPoint.ccp(posX + _aztecaRojo.getContentSize().width / 2 * scaleX, pos.y);
		// posición inicial

		_aztecaRojo.setPosition(pos);
		_aztecaRojo.setScaleX(scaleX);
		_aztecaRojo.setScaleY(scaleY);
		this.gA.addChild(_aztecaRojo);
		_aztecaRojo.setTag(104);
		this._targetsSheets.add(this.gA);
		_targets.add(_aztecaRojo);
		this.targetHP.add(gaHP);

		// Only tiles 65 and 67 start a path; any other tile leaves the enemy standing at the spawn
		// point with no speed entry, which shifts the speeds list out of step with _targets.
		if (tile == 65)
			initializeStepA(_aztecaRojo);
		else if (tile == 67)
			initializeStepB(_aztecaRojo);
		registerEnemy(_aztecaRojo, scale);
	}

	// Guerrero Aguila Rojo

	public void gAguilaRojo(float scale, int tile)
	{
		gAR = CCSpriteSheet.spriteSheet("redw.png");
		addChild(gAR, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f5filled)
		{
			for (int x = 0; x < 5; x++)
				frames5.add(CCSpriteFrame.frame(gAR.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 39),
						CGPoint.ccp(0, 0)));
			for (int x = 4; x >= 0; x--)
				frames5.add(CCSpriteFrame.frame(gAR.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 39),
						CGPoint.ccp(0, 0)));
			f5filled = true;
		}
		CCAnimation aguilaRojo2 = CCAnimation.animation("running", .0455f, frames5);

		CCSprite aguilaRojoSprite = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action(CCAnimate.action(aguilaRojo2, false));
		wActions.add(walkAction5);
		aguilaRojoSprite.runAction(walkAction5);

		// posición inicial
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float posX = winSize.width;
		CGPoint pos = tiles.get(tile).origin;
		pos = CGPoint.ccp(posX + aguilaRojoSprite.getContentSize().width / 2 * scaleX, pos.y);
		// posición inicial

		aguilaRojoSprite.setPosition(pos);
		aguilaRojoSprite.setScaleX(scaleX);
		aguilaRojoSprite.setScaleY(scaleY);
		this.gAR.addChild(aguilaRojoSprite);
		aguilaRojoSprite.setTag(112);
		this._targetsSheets.add(this.gAR);
		_targets.add(aguilaRojoSprite);
		this.targetHP.add(gaRedHP);

		if (tile == 65)
			initializeStepA(aguilaRojoSprite);
		else if (tile == 67)
			initializeStepB(aguilaRojoSprite);

		registerEnemy(aguilaRojoSprite, scale);
	}

	// guerreroAguilaAzul

	public void gAguilaAzul(float scale, int tile)
	{
		gAA = CCSpriteSheet.spriteSheet("blue.png");
		addChild(gAA, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f6filled)
		{
			for (int x = 0; x < 5; x++)
				frames6.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0, 0)));
			for (int x = 4; x >= 0; x--)
				frames6.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0, 0)));
			f6filled = true;
		}
		CCAnimation aguilaAzul = CCAnimation.animation("running", .0455f, frames6);
		CCSprite aguilaAzulSprite = CCSprite.sprite(frames6.get(0));
		walkAction6 = CCRepeatForever.action(CCAnimate.action(aguilaAzul, false));
		wActions.add(walkAction6);
		aguilaAzulSprite.runAction(walkAction6);

		// posición inicial
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float posX = winSize.width;
		CGPoint pos = tiles.get(tile).origin;
		pos = CGPoint.ccp(posX + aguilaAzulSprite.getContentSize().width / 2 * scaleX, pos.y);
		// posición inicial

		aguilaAzulSprite.setPosition(pos);
		aguilaAzulSprite.setScaleX(scaleX);
		aguilaAzulSprite.setScaleY(scaleY);
		this.gAA.addChild(aguilaAzulSprite);
		aguilaAzulSprite.setTag(122);
		this._targetsSheets.add(this.gAA);
		_targets.add(aguilaAzulSprite);
		this.targetHP.add(gaBlueHP);

		if (tile == 65)
			initializeStepA(aguilaAzulSprite);
		else if (tile == 67)
			initializeStepB(aguilaAzulSprite);

		registerEnemy(aguilaAzulSprite, scale);
	}

	public void initializeStepA(CCSprite someTarget)
	{

		// The path goes to 65, then 64, 22, 23 and off the left edge. Each leg time is a multiple
		// of actualDuration, e.g. 1.3 * 4 = 5.2 s here.
		actionMove = CCMoveTo.action(actualDuration * 4, tiles.get(65).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "firstStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		// Wrapping the leg in CCSpeed lets slowing effects change the pace by altering one factor;
		// actionMoveTag lets that wrapper be found on the sprite.
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(this.actionMoveTag);
		speeds.add(speed);

		// Colocamos la cola de acciones en el objeto principal

		someTarget.runAction(speed);
	}

	public void initializeStepB(CCSprite someTarget)
	{
		// Path B mirrors path A through tiles 67, 68, 26, 25 and off the left edge.
		actionMove = CCMoveTo.action(actualDuration * 4, tiles.get(67).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(this.actionMoveTag);
		speeds.add(speed);

		// Colocamos la cola de acciones en el objeto principal

		someTarget.runAction(speed);
	}

	public void firstStepA(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(64).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "secondStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		// The next leg is wrapped with the speed factor of the leg that just ended, so a slow
		// applied mid-path carries over; the new wrapper replaces the old one in speeds, which the
		// slot in _targets locates.
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	public void firstStepB(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(68).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "secondStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	public void secondStepA(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		// This is the longest leg, six times actualDuration (7.8 s at the default).
		actionMove = CCMoveTo.action(actualDuration * 6, tiles.get(22).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	public void secondStepB(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration * 6, tiles.get(26).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	public void thirdStepA(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(23).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	public void thirdStepB(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(25).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	public void forthStepA(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		// The last leg ends half a scaled sprite width to the left of x = 0, so the enemy is fully
		// off screen before spriteMoveFinished removes it.
		actionMove = CCMoveTo.action(actualDuration * 4, CGPoint.ccp(-(someTarget.getContentSize().width / 2 * scaleX),
				tiles.get(23).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	public void forthStepB(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration * 4, CGPoint.ccp(-(someTarget.getContentSize().width / 2 * scaleX),
				tiles.get(25).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	// Un enemigo llegó al final del camino: se retira y se descuentan vidas
	public void spriteMoveFinished(Object sender)
	{
		CCSprite sprite = (CCSprite) sender;
		// Every per-enemy list is indexed in parallel with _targets, so this index must be read
		// before any removal; every list below has to lose the same slot or later enemies will
		// pick up the wrong speed, HP or bars.
		int index = _targets.indexOf(sprite);
		// The sprite's own sheet is removed here because each spawn creates a fresh sheet and adds
		// it to the layer.
		this._targetsSheets.get(index).removeFromParentAndCleanup(true);
		removeChild(sprite, false);
		removeChild(healthBars.get(index), false);
		removeChild(borderBars.get(index), false);
		removeChild(this.poisonStatus.get(index), true);
		removeChild(freezeStatus.get(index), false);
		// currentDelayed and delayer are a second pair of parallel lists, shorter than _targets;
		// the index is taken before the remove so that delayer loses the matching entry.
		if (currentDelayed.contains(sprite))
		{
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}
		_targets.remove(sprite);
		_targetsSheets.remove(index);
		this.speeds.remove(index);
		this.boolDelayed.remove(index);
		this.boolPoisoned.remove(index);
		this.wActions.remove(index);
		healthBars.remove(index);
		borderBars.remove(index);
		this.poisonStatus.remove(index);
		freezeStatus.remove(index);
		this.targetHP.remove(index);
		vibe.vibrate(50);
		// The tag is read after the sprite has left every list; it only picks the number of lives
		// to subtract.
		int tag = sprite.getTag();

		// Listed tags cost 20, 2, 3 or 5 lives; any other tag, such as 104, 112 or 122 set in this
		// class, costs one.
		if (tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111 || tag == 114 || tag == 115 || tag == 118
				|| tag == 121 || tag == 123 || tag == 124 || tag == 126 || tag == 127 || tag == 128 || tag == 132
				|| tag == 133 || tag == 135)
		{
			if (tag == 103 || tag == 106 || tag == 108 || tag == 111 || tag == 115 || tag == 118 || tag == 121
					|| tag == 123 || tag == 127 || tag == 128 || tag == 132 || tag == 135)
			{
				this.tagLife -= 20;
				this.life -= 20;
			} else if (tag == 107)
			{
				this.tagLife -= 2;
				this.life -= 2;
			} else if (tag == 114 || tag == 124 || tag == 133)
			{
				this.tagLife -= 3;
				this.life -= 3;
			} else if (tag == 126)
			{
				this.tagLife -= 5;
				this.life -= 5;
			}

		} else
		{
			// Cuando un enemigo cruza completamente el mapa -1 vida
			this.tagLife--;
			this.life--;
		}
		this.healthLabel.setString(life + "");

		// Life can drop below zero when a 20-life enemy gets through, so the check is <= rather
		// than ==.
		if (this.life <= 0)
		{
			if (this.survival)
			{
				// Al perder en survival guardamos la mejor wave alcanzada
				SharedPreferences preferences = CCDirector.sharedDirector().getActivity()
						.getSharedPreferences("BALAM", 0);
				int n = preferences.getInt("s8", 0);
				// The stored best is survivalWave - 1, so it counts waves fully cleared; for
				// example, losing during wave 5 saves 4 and only overwrites a lower stored value.
				if (n < this.survivalWave - 1)
				{
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("s8", this.survivalWave - 1);
					editor.commit();
				}
			}

			// Perdemos el juego
			this.healthLabel.setString(0 + "");
			SoundEngine.sharedEngine().pauseSound();
			// The level is restarted before the game-over scene is pushed, so the layer underneath
			// is already reset when that scene is popped.
			restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
		}
		// Enemies that get through still count toward defeated, so a wave ends once 20 enemies
		// have left the board either way.
		this.defeated++;

		if (!this.survival)
		{
			// Outside survival, a break between waves starts at every multiple of 20 up to 240,
			// with the wave logic swapped for the one-second timer.
			if (this.defeated == 20 || this.defeated == 40 || this.defeated == 60 || this.defeated == 80
					|| this.defeated == 100 || this.defeated == 120 || this.defeated == 140 || this.defeated == 160
					|| this.defeated == 180 || this.defeated == 200 || this.defeated == 220 || this.defeated == 240)
			{
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}
			// Enemy 241 marks the end of the level; completedMenu runs only if the player still
			// has lives.
			if (this.defeated == 241 && this.life > 0)
			{
				completedMenu();
			}

		} else if (this.survival)
		{
			Log.d("GOLPE", "entro al survival antes de defeated%20");
			// Survival repeats the same 20-enemy break with no upper limit and, unlike the normal
			// mode, leaves counter unchanged.
			if (this.defeated % 20 == 0)
			{
				Log.d("GOLPE", "entro al defeated%20");
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}
		}
	}

}
