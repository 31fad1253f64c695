package com.talbeno.strrudios.baxalij;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameLayer10 extends CCColorLayer {

	static float scaleX;
	protected CCAnimation explosion;
	CCSpeed speed;

	protected boolean delayerOn = false, t = false,
			e = false;
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255),
			greeny = ccColor3B.ccc3(29, 209, 0),
			white = ccColor3B.ccc3(255, 255, 255);
	protected boolean poisonerOn = false;

	protected ArrayList<CCSprite> multiTargets, freezeStatus, poisonStatus;

	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;

	protected ArrayList<CCSprite> currentDelayed;

	protected ArrayList<Integer> poisoner;

	protected ArrayList<CCSprite> currentPoisoned;

	protected ArrayList<Integer> targetHP;

	protected ArrayList<CCSprite> _targets;

	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4,
			frames5, frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;

	/**
	 * Applies one hit from the tower or projectile identified by sprite's tag to the target at
	 * index i. The index i is shared by _targets, healthBars, targetHP, speeds and freezeStatus,
	 * so these lists must stay aligned.
	 */
	public void lowerHealth(int i, CCSprite sprite) {

		float damageCaused;
		final CCProgressTimer health;
		damageCaused = 0;
		health = healthBars.get(i);

		// Tag families: 1000-1003 and 2000-2003 deal plain damage, 3000-3003 freeze with no
		// damage, 4000-4003 damage and may poison, and 5000-5003 deal area damage. Any other tag
		// leaves damageCaused at 0.
		switch (sprite.getTag()) {

		case 1000:
			damageCaused = 9;
			break;
		case 1001:
			damageCaused = 15;
			break;
		case 1002:
			damageCaused = 21;
			break;
		case 1003:
			damageCaused = 24;
			break;
		case 2000:
			damageCaused = 5;
			break;
		case 2001:
			damageCaused = 10;
			break;
		case 2002:
			damageCaused = 15;
			break;
		case 2003:
			damageCaused = 20;
			break;
		case 3000:
			// A target tagged 128 is never frozen; the hit has no effect on it.
			final CCSprite target = _targets.get(i);
			int tag = target.getTag();
			if (tag != 128) {
				freezeStatus.get(i).setVisible(true);
				target.setColor(bluey);
				// currentDelayed and delayer are parallel lists. A repeat freeze only resets the
				// remaining ticks, so the speed is not lowered twice.
				if (currentDelayed.contains(target)) {
					delayer.set(currentDelayed.indexOf(target), 10);
				} else {
					currentDelayed.add(target);
					delayer.add(10);
					final CCSpeed speedy = speeds.get(i);
					speedy.setSpeed(0.5f);
					speeds.set(i, speedy);
				}
				// The flag makes sure spriteDelayer is scheduled only once, however many targets
				// are frozen.
				if (!delayerOn) {
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
			}
			break;
		case 3001:
			final CCSprite target1 = _targets.get(i);
			int tag1 = target1.getTag();
			if (tag1 != 128) {
				freezeStatus.get(i).setVisible(true);
				target1.setColor(bluey);
				if (currentDelayed.contains(target1)) {
					delayer.set(currentDelayed.indexOf(target1), 12);
				} else {
					currentDelayed.add(target1);
					delayer.add(12);
					final CCSpeed speedy = speeds.get(i);
					speedy.setSpeed(0.5f);
					speeds.set(i, speedy);
				}
				if (!delayerOn) {
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
			}
			break;
		case 3002:
			final CCSprite target2 = _targets.get(i);
			int tag2 = target2.getTag();
			if (tag2 != 128) {
				freezeStatus.get(i).setVisible(true);
				target2.setColor(bluey);
				if (currentDelayed.contains(target2)) {
					delayer.set(currentDelayed.indexOf(target2), 14);
				} else {
					currentDelayed.add(target2);
					delayer.add(14);
					final CCSpeed speedy = speeds.get(i);
					speedy.setSpeed(0.5f);
					speeds.set(i, speedy);
				}
				if (!delayerOn) {
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
			}
			break;
		case 3003:
			final CCSprite target3 = _targets.get(i);
			int tag3 = target3.getTag();
			if (tag3 != 128) {
				freezeStatus.get(i).setVisible(true);
				target3.setColor(bluey);
				if (currentDelayed.contains(target3)) {
					delayer.set(currentDelayed.indexOf(target3), 16);
				} else {
					currentDelayed.add(target3);
					delayer.add(16);
					final CCSpeed speedy = speeds.get(i);
					speedy.setSpeed(0.5f);
					speeds.set(i, speedy);
				}
				if (!delayerOn) {
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
			}

			break;
		case 4000:
			damageCaused = 4;
			// The random value is an integer from 0 to 39, so values 0 to 9 give a 10 in 40 (25%)
			// poison chance. Cases 4001 and 4002 use 60 and 50, giving about 16.7% and 20%.
			int random = (int) Math.floor(Math.random() * 40);
			if (random <= 9) {
				poisonStatus.get(i).setVisible(true);
				final CCSprite target4 = _targets.get(i);
				target4.setColor(greeny);

				// As with freezing, a repeat poison only resets the countdown in the parallel
				// poisoner list.
				if (currentPoisoned.contains(target4)) {
					poisoner.set(currentPoisoned.indexOf(target4), 5);
				} else {
					currentPoisoned.add(target4);
					poisoner.add(5);
				}
				if (!poisonerOn) {
					schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			break;
		case 4001:
			int random2 = (int) Math.floor(Math.random() * 60);
			if (random2 <= 9) {
				poisonStatus.get(i).setVisible(true);
				final CCSprite target4 = _targets.get(i);
				target4.setColor(greeny);
				if (currentPoisoned.contains(target4)) {
					poisoner.set(currentPoisoned.indexOf(target4), 4);
				} else {
					currentPoisoned.add(target4);
					poisoner.add(4);
				}
				if (!poisonerOn) {
					schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			damageCaused = 8;

			break;
		case 4002:
			int random3 = (int) Math.floor(Math.random() * 50);
			if (random3 <= 9) {
				poisonStatus.get(i).setVisible(true);
				final CCSprite target4 = _targets.get(i);
				target4.setColor(greeny);
				if (currentPoisoned.contains(target4)) {
					poisoner.set(currentPoisoned.indexOf(target4), 9);
				} else {
					currentPoisoned.add(target4);
					poisoner.add(9);
				}
				if (!poisonerOn) {
					schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			damageCaused = 12;
			break;
		case 4003:
			int random4 = (int) Math.floor(Math.random() * 40);
			if (random4 <= 9) {
				poisonStatus.get(i).setVisible(true);
				final CCSprite target4 = _targets.get(i);
				target4.setColor(greeny);
				if (currentPoisoned.contains(target4)) {
					poisoner.set(currentPoisoned.indexOf(target4), 12);
				} else {
					currentPoisoned.add(target4);
					poisoner.add(12);
				}
				if (!poisonerOn) {
					schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			damageCaused = 16;
			break;
		case 5000:
			damageCaused = 6;
			break;
		case 5001:
			damageCaused = 12;
			break;
		case 5002:
			damageCaused = 18;
			break;
		case 5003:
			damageCaused = 24;
			break;
		}
		// Area damage: hits every nearby target within the tower's range radius
		if (sprite.getTag() <= 5004 && sprite.getTag() >= 5000) {
			// Tags 5002 and 5003 share the same range image.
			CCSprite range = null;
			if (sprite.getTag() == 5000) {
				range = CCSprite.sprite("rangohut1.png");
			} else if (sprite.getTag() == 5001) {
				range = CCSprite.sprite("rangohut2.png");
			} else if (sprite.getTag() == 5002) {
				range = CCSprite.sprite("rangohut3.png");
			} else if (sprite.getTag() == 5003) {
				range = CCSprite.sprite("rangohut3.png");
			}

			// The blast radius is half the range image width, scaled by scaleX.
			final float explosion = range.getContentSize().width / 2 * scaleX;
			CCSprite trg = _targets.get(i);
			// Only the three neighbours on each side of i in _targets are tested, clamped to the
			// list bounds. For example, i = 1 with 5 targets checks indices 0 to 4.
			int tryIndex = i - 3;
			int endIndex = i + 3;
			if (tryIndex < 0)
				tryIndex = 0;
			if (endIndex >= _targets.size()) {
				endIndex = _targets.size() - 1;
			}
			for (int t = tryIndex; t <= endIndex; t++) {
				CCSprite target = _targets.get(t);
				float currDist = CGPoint.ccpDistance(trg.getPosition(),
						target.getPosition());
				// The hit target is always included, because its distance to itself is 0.
				if (currDist <= explosion) {
					multiTargets.add(target);
				}

			}
			for (int m = 0; m < multiTargets.size(); m++) {
				int indexT = _targets.indexOf(multiTargets.get(m));
				float currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();
				int hp = (int) (currhp - damageCaused);
				if (hp <= 0)
					hp = 0;
				// The health bar is scaled in proportion to the HP lost. For example, currhp 40,
				// bar 80 and damage 9 give hp 31 and bar 62.
				float percentage = (hp * currPercentage) / currhp;
				// At 50% or below the bar switches to vida2, and at 20% or below to vida3.
				if (percentage <= 50 && percentage > 20) {
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				} else if (percentage <= 20) {
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, hp);

			}
			return;
		}
		// Freeze hits only slow the target, so they return before any HP is changed.
		if (sprite.getTag() == 3000 || sprite.getTag() == 3001
				|| sprite.getTag() == 3002 || sprite.getTag() == 3003) {
			return;
		}

		float currhp = targetHP.get(i);
		float currPercentage = health.getPercentage();
		int hp = (int) (currhp - damageCaused);
		if (hp < 0)
			hp = 0;
		float percentage = (hp * currPercentage) / currhp;

		if (percentage <= 50 && percentage > 20) {
			health.setSprite(CCSprite.sprite("vida2.png"));
		} else if (percentage <= 20) {
			health.setSprite(CCSprite.sprite("vida3.png"));
		}
		health.setPercentage(percentage);
		targetHP.set(i, hp);

	}

	/**
	 * Runs once a second while targets are frozen. It switches each target to the slow walk
	 * animation once, then restores it when its countdown in delayer reaches 0.
	 */
	public void spriteDelayer(float dt) {

		for (int t = 0; t < currentDelayed.size(); t++) {
			CCSprite target = currentDelayed.get(t);
			int del = delayer.get(t);

			int index = 0;
			CCSpeed speed = null;
			boolean justDelayed = false;
			try {
				index = _targets.indexOf(target);
				speed = speeds.get(index);
				speed.setSpeed(0.6f);
				speeds.set(index, speed);
				// boolDelayed records that the slow animation is already running, so it is not
				// restarted on every tick.
				justDelayed = boolDelayed.get(index);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			// A walk animation is replaced by stopping the stored action before running a new one.
			// The new action is then stored in wActions, so the next swap can stop it.
			if (!justDelayed) {
				try {
					target.stopAction(wActions.get(index));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				CCAnimation move = null;
				switch (target.getTag()) {
				case 104:
					// A longer frame delay gives the slow walk: 0.0758 s per frame here, against
					// 0.0455 s at normal pace.
					move = CCAnimation.animation("running", 0.07583333f,
							frames1);
					break;
				case 110:
					move = CCAnimation.animation("running", 0.07583333f,
							frames2);
					break;
				case 120:
					move = CCAnimation.animation("running", 0.07583333f,
							frames5);
					break;
				case 124:
					move = CCAnimation.animation("running", 0.07583333f,
							frames6);
					break;
				case 126:
					move = CCAnimation.animation("running", 0.07583333f,
							frames4);
					break;
				case 128:
					move = CCAnimation.animation("running", (1 / 6f), frames3);
					break;

				}

				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;
				try {
					wActions.set(index, walkAction);
					boolDelayed.set(index, justDelayed);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			// Once the countdown ends, the target is tinted green if it is still poisoned and
			// white otherwise.
			if (del > 0) {
				target.setColor(bluey);

			} else {

				if (boolPoisoned.get(index)) {
					target.setColor(greeny);
				} else if (!boolPoisoned.get(index)) {
					target.setColor(white);
				}
				try {
					freezeStatus.get(index).setVisible(false);
					// Speed 1.0 restores normal movement. A null speed here means the index lookup
					// above failed.
					speed.setSpeed(1.0f);
					speeds.set(index, speed);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (justDelayed) {

					try {
						target.stopAction(wActions.get(index));
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}

					CCAnimation move = null;
					switch (target.getTag()) {
					case 104:
						move = CCAnimation.animation("running", 0.0455f,
								frames1);
						break;
					case 110:
						move = CCAnimation.animation("running", 0.0455f,
								frames2);
						break;
					case 120:
						move = CCAnimation.animation("running", 0.0455f,
								frames5);
						break;
					case 124:
						move = CCAnimation.animation("running", 0.0455f,
								frames6);
						break;
					case 126:
						move = CCAnimation.animation("running", 0.0455f,
								frames4);
						break;
					case 128:
						move = CCAnimation.animation("running", (1 / 10f),
								frames3);
						break;
					}

					CCRepeatForever walkAction = CCRepeatForever
							.action(CCAnimate.action(move, false));
					try {
						target.runAction(walkAction);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					justDelayed = false;
					try {
						wActions.set(index, walkAction);
						boolDelayed.set(index, justDelayed);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
				// Both parallel lists drop the same position so that currentDelayed and delayer
				// stay aligned.
				currentDelayed.remove(t);
				delayer.remove(t);
			}
		}
		// Ticks are counted down after processing, so a countdown of 10 lasts about 11 calls
		// before the target is released.
		for (int t = 0; t < currentDelayed.size(); t++) {
			try {
				int del = delayer.get(t) - 1;

				delayer.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

	}

}
