package com.talbeno.strrudios.baxalij;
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

public class GameLayer1 extends CCColorLayer{
	
	static float scaleX, scaleY;
	
	protected int  currentR = 0, defeated = 0, counter = 1;
	protected boolean e = false;
	protected int x = 0, score = 180;
	protected boolean tower = false, templo = false, estela = false, piramide = false, hut = false, rangeVisible = false;
	protected boolean survival = false;
	protected int killed = 0;
	protected boolean paused = false;
	protected int timer = 0;
	
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	
	protected CCSprite grid;
	protected CCLabelAtlas scoreLabel;
	protected CCSpriteSheet exp;
	protected CCSprite explos;
	
	protected CGRect btnTmp, btnT, btnP , btnE, btnH;
	
	
	
	public void shootMoveFinished(Object sender){
		
		CCSprite projectile = (CCSprite) sender;
		projectile.setVisible(false);
		
		// shootTarget is parallel to _projectiles, so the projectile's own index gives the sprite
		// it was fired at.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);
		lowerHealth(index, projectile);
		
		// Dead targets are only collected here and removed after the hit checks, so the parallel
		// lists keep their indices while multiTargets is still being read.
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		
		// SPLASH PROJECTILES (TAGS 5000-5004): EXPLOSION ANIMATION AND MULTIPLE TARGETS =============================================

		if(projectile.getTag() <= 5004 && projectile.getTag() >= 5000 )
		{
			if(projectile.getTag() == 5000)
			{
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				int i;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Each explosion sheet is a strip of five frames, 130.2 wide and 72 high, so frame
				// i starts at x = i*130.2. For example, frame 4 starts at 520.8.
				for(i=0; i < 5; i++)
				{
					frames.add((CCSpriteFrame)(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(i*130.2f, 0, 130.2f, 72f),CGPoint.ccp(0, 0))));
				}
				// Five frames at 0.0416 s each last about 0.21 s, after which removeExplosion
				// removes both the sprite and its sheet.
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos .runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				// The explosion is centred half a scaled target height above the target's
				// position.
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2)*scaleY); 

			}
			else if(projectile.getTag() == 5001 ){
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				int i;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(i=0; i < 5; i++)
				{
					frames.add((CCSpriteFrame)(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(i*130.2f, 0, 130.2f, 72f),CGPoint.ccp(0, 0))));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos .runAction(sequence);	
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2)*scaleY); 
			}
			else if(projectile.getTag() == 5002 ){
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				int i;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(i=0; i < 5; i++)
				{
					frames.add((CCSpriteFrame)(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(i*130.2f, 0, 130.2f, 72f),CGPoint.ccp(0, 0))));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos .runAction(sequence);	
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2)*scaleY); 
			}
			else if(projectile.getTag() == 5003 ){
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				int i;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(i=0; i < 5; i++)
				{
					frames.add((CCSpriteFrame)(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(i*130.2f, 0, 130.2f, 72f),CGPoint.ccp(0, 0))));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos .runAction(sequence);	
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2)*scaleY);
			}
			
			// The splash path only rewards the sprites listed in multiTargets. The directly hit
			// target pays out only if it is also in that list.
			for(int m = 0; m<multiTargets.size(); m++)
			{
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();
				// A health bar at 0 percent or below counts as a kill. lowerHealth above must
				// already have applied this projectile's damage.
				if(hp <= 0)
				{
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
					// These label values must match the score added for the same tag in the
					// removal loop, or the shown reward and the real reward differ. A tag not
					// listed keeps the label "0".
					if(tags == 100){ plusScore.setString("3");}
					else if(tags == 101) { plusScore.setString("6");}
					else if(tags == 102) { plusScore.setString("6");}
					else if(tags == 104) { plusScore.setString("9");}
					else if(tags == 105) { plusScore.setString("9");}
					else if(tags == 107) { plusScore.setString("18");}
					else if(tags == 109) { plusScore.setString("9");}
					else if(tags == 110) { plusScore.setString("12");}
					else if(tags == 112) { plusScore.setString("12");}
					else if(tags == 113) { plusScore.setString("12");}
					else if(tags == 114) { plusScore.setString("15");}
					else if(tags == 116) { plusScore.setString("15");}
					else if(tags == 117) { plusScore.setString("12");}
					else if(tags == 119) { plusScore.setString("15");}
					else if(tags == 120) { plusScore.setString("15");}
					else if(tags == 122) { plusScore.setString("15");}
					else if(tags == 124) { plusScore.setString("18");}
					else if(tags == 125) { plusScore.setString("15");}
					else if(tags == 126) { plusScore.setString("24");}
					else if(tags == 129) { plusScore.setString("24");}
					else if(tags == 130) { plusScore.setString("24");}
					else if(tags == 131) { plusScore.setString("28");}
					else if(tags == 133) { plusScore.setString("32");}
					else if(tags == 134) { plusScore.setString("28");}
					

					plusScore.setPosition(CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y));
					
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					
					// The cacao icon sits to the right of the score label: label width * 1.25 *
					// scaleX past the label's x, and raised by half its own scaled height.
					cacaosito.setPosition(targets.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, targets.getPosition().y + (cacaosito.getContentSize().height/2)*scaleY);
					

					// Both the label and the icon rise 10 units over 0.5 s, then remove themselves
					// through their callbacks.
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y+10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					actions.setTag(-777777777);
					
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, targets.getPosition().y+10 + (cacaosito.getContentSize().height/2)*scaleY));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);
					
					
					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					
					
					// The very high z-order draws the floating reward above every other child of
					// the layer.
					addChild(plusScore, 999999999);
					addChild(cacaosito, 999999999);
					// The sheet, not the sprite, is the key for removal, because the loop below
					// finds each target's index through _targetsSheets.
					targetsToDelete.add(_targetsSheets.get(indexT));
				}
			}
			multiTargets.clear();
		}
		
		// SINGLE TARGET PROJECTILES =============================================

		else
		{
			// The single-target path pays out only for the sprite this projectile was fired at.
			float hp = healthBars.get(index).getPercentage();
			int tags = target.getTag();
			if(hp <= 0)
			{
				CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
				if(tags == 100){ plusScore.setString("3");}
				else if(tags == 101) { plusScore.setString("6");}
				else if(tags == 102) { plusScore.setString("6");}
				else if(tags == 104) { plusScore.setString("9");}
				else if(tags == 105) { plusScore.setString("9");}
				else if(tags == 107) { plusScore.setString("18");}
				else if(tags == 109) { plusScore.setString("9");}
				else if(tags == 110) { plusScore.setString("12");}
				else if(tags == 112) { plusScore.setString("12");}
				else if(tags == 113) { plusScore.setString("12");}
				else if(tags == 114) { plusScore.setString("15");}
				else if(tags == 116) { plusScore.setString("15");}
				else if(tags == 117) { plusScore.setString("12");}
				else if(tags == 119) { plusScore.setString("15");}
				else if(tags == 120) { plusScore.setString("15");}
				else if(tags == 122) { plusScore.setString("15");}
				else if(tags == 124) { plusScore.setString("18");}
				else if(tags == 125) { plusScore.setString("15");}
				else if(tags == 126) { plusScore.setString("24");}
				else if(tags == 129) { plusScore.setString("24");}
				else if(tags == 130) { plusScore.setString("24");}
				else if(tags == 131) { plusScore.setString("28");}
				else if(tags == 133) { plusScore.setString("32");}
				else if(tags == 134) { plusScore.setString("28");}
				
				
				plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
				
				
				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				
				cacaosito.setPosition(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y + (cacaosito.getContentSize().height/2)*scaleY);
				
				
				
				actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				actions.setTag(-777777777);
				
				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y+10 + (cacaosito.getContentSize().height/2)*scaleY));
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
				targetsToDelete.add(_targetsSheets.get(index));
			}
		}

		// REMOVING TARGETS ==============================================
		
		for(CCSpriteSheet targetSheet:targetsToDelete){ 
			
			// CHANGE MONEY
			int id = _targetsSheets.indexOf(targetSheet);
			
			// A tag not listed here adds nothing to score, but the kill is still counted and the
			// target is still removed.
			int tags = _targets.get(id).getTag();
			if(tags == 100){ score += 3;}
			else if(tags == 101) { score += 6;}
			else if(tags == 102) { score += 6;}
			else if(tags == 104) { score += 9;}
			else if(tags == 105) { score += 9;}
			else if(tags == 107) { score += 18;}
			else if(tags == 109) { score += 9;}
			else if(tags == 110) { score += 12;}
			else if(tags == 112) { score += 12;}
			else if(tags == 113) { score += 12;}
			else if(tags == 114) { score += 15;}
			else if(tags == 116) { score += 15;}
			else if(tags == 117) { score += 12;}
			else if(tags == 119) { score += 15;}
			else if(tags == 120) { score += 15;}
			else if(tags == 122) { score += 15;}
			else if(tags == 124) { score += 18;}
			else if(tags == 125) { score += 15;}
			else if(tags == 126) { score += 24;}
			else if(tags == 129) { score += 24;}
			else if(tags == 130) { score += 24;}
			else if(tags == 131) { score += 28;}
			else if(tags == 133) { score += 32;}
			else if(tags == 134) { score += 28;}
			
			// killed and defeated both grow by one per removed target. defeated also drives the
			// wave breaks below.
			killed++;
			scoreLabel.setString(score+"");
			
			defeated++;
			if(!survival){
				// Every 20 defeats ends a wave: gameLogic stops and the "timer" callback runs each
				// second until the next wave. counter is reset to 1 only in this mode.
				if(defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200)
				{
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
			
				// The level is complete at 181 defeats, one after the 180 wave break.
				if(defeated == 181) completedMenu();
			
			}else if(survival){
				// Survival mode has no end and pauses for a wave break at every multiple of 20,
				// including counts above 200.
				if(defeated%20==0){
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
			}
				
				// Before any list changes, the child nodes are removed through the same index id.
				removeChild(targetSheet, false);
				
				removeChild(_targets.get(id), false);
				removeChild(healthBars.get(id), false);
				removeChild(borderBars.get(id), false);
				removeChild(poisonStatus.get(id), true);
				removeChild(freezeStatus.get(id), false);
				
				// The sprite is read before _targets is shortened, while the index still points at
				// this target.
				CCSprite sprite= _targets.get(_targetsSheets.indexOf(targetSheet));
								
				if (currentDelayed.contains(sprite)) {
					// currentDelayed and delayer are parallel, so the index is taken before the
					// sprite is removed from currentDelayed.
					int in = currentDelayed.indexOf(sprite);
					currentDelayed.remove(sprite);
					delayer.remove(in);
				}
				
				// _targetsSheets is shortened last. Until then, indexOf(targetSheet) returns the
				// same index for every parallel list. Moving its removal earlier would shift all
				// the other removals.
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
		
		removeChild(projectile, false);
		// shootTarget is shortened first, because its index comes from _projectiles, which must
		// still hold the projectile.
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
	
	}
		// REMOVING EXPLOSION ANIMATION =====================
		
		public void removeExplosion(Object sender){
			// Each explosion sprite is the only child of its own sheet, so removing the sheet as
			// well leaves no empty sheet on the layer.
			CCSprite explos = (CCSprite) sender;
			CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();
			removeChild(explos, false);
			removeChild(sheet, false);
		}
		
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Initializing
		piramide = false; hut = false; estela = false; templo = false; tower = false;
		
		removeMenu();
		
		CGSize s = CCDirector.sharedDirector().displaySize();
		// Android reports y from the top edge, while cocos2d measures it from the bottom. The
		// height is used to flip the touch point.
		float y = s.getHeight();
		
		
		for(int d = 0; d < _towerRanges.size(); d++){
			_towerRanges.get(d).setVisible(false);
		}
		
		CGPoint tPoint = CGPoint.ccp(event.getX(),y-event.getY());
		CGSize eSize = CGSize.make(5, 5);
		// This rectangle is built and then discarded. Only tPoint is tested against the buttons.
		CGRect.make(tPoint,eSize);
		
		
		
			// Each tower button needs enough score to pay for it: 75 here, then 60, 90, 135 and
			// 100 in the branches below. Without enough score the touch selects nothing.
			if(CGRect.containsPoint(btnP, tPoint) && score >= 75){
				
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// The drag sprite and its range are detached before being added again, so they
				// never gain a second parent if a previous drag left them attached.
				try {
					removeChild(dragRange.get(0), false);
					removeChild(dragSprite.get(0), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
						// Index 0 of dragRange and dragSprite belongs to this button. The branches
						// below use 1 to 4 in button order.
						addChild(dragRange.get(0));
						addChild(dragSprite.get(0));
		
				piramide = true;
			}
			else if (CGRect.containsPoint(btnH, tPoint) && score >= 60){
				
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				try {
					removeChild(dragRange.get(1), false);
					removeChild(dragSprite.get(1), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
					addChild(dragRange.get(1));
					addChild(dragSprite.get(1));
			
				hut = true;
			}
			else if (CGRect.containsPoint(btnE, tPoint) && score >= 90){
			
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				try {
					removeChild(dragRange.get(2), false);
					removeChild(dragSprite.get(2), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
					addChild(dragRange.get(2));
					addChild(dragSprite.get(2));
		
				estela = true;
			}
			else if (CGRect.containsPoint(btnTmp, tPoint) && score >= 135){
				
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				try {
					removeChild(dragRange.get(3), false);
					removeChild(dragSprite.get(3), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
					addChild(dragRange.get(3));
					addChild(dragSprite.get(3));
			
				templo = true;
			}
			else if (CGRect.containsPoint(btnT, tPoint) && score >= 100){
		
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				try {
					removeChild(dragRange.get(4), false);
					removeChild(dragSprite.get(4), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
					addChild(dragRange.get(4));
					addChild(dragSprite.get(4));

				tower = true;
			}
		
		// Any touch hides the range shown for tower currentR. The catch covers a currentR that is
		// no longer inside _towerRanges.
		try {
			if (rangeVisible){
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}	
		
		return super.ccTouchesBegan(event);
		
	}

}
