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

/**
 * Layer for placing towers by dragging them from a button bar onto a tile grid. The five tower
 * types share one index order in dragSprite and dragRange: 0 piramide, 1 hut, 2 estela, 3 templo,
 * 4 tower.
 */
public class GameLayer10 extends CCColorLayer {
//class variables	
	//Util and tempporary variables____________________________________________________
	static float scaleX;
	static float scaleY;
	
	//Sprites objects going in and out of grid on menu interation
	protected CCSprite dPlayer;
	protected CCSprite dRange;	
	protected CCSpriteSheet estela1Sheet;
	protected CCSprite rangeSprite;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;

	//Schedule flags
	protected int currentR=0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	
	//Menu flags, and option sprite flags
	protected int score = 330;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;

	//Ranges and related flags
	protected boolean rangeVisible = false;
	/**
	 * Index into _towerRanges of the range shown for the tapped tower; copied into currentR so
	 * later touches know which range to hide.
	 */
	protected int cR = 0;
	protected boolean upMenu = false;
	
	//Touch flags
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B white = ccColor3B.ccc3(255,255,255);
	protected boolean moving = false;	
	protected boolean ocupado = false;
	
	//tiles matrixes,ranges sprite arrays
	protected ArrayList <Boolean> tileOccupied;
	protected ArrayList <CGRect> tiles; 	
	protected ArrayList <CGRect> rectTowers;
	protected ArrayList <CCSprite> dragRange;
	protected ArrayList <CCSprite> dragSprite;	
		
	//Tower sprite and range sprite arrays
	protected ArrayList <CCSprite> _towers;
	protected ArrayList <CCSprite> _towerRanges;
	
	//grid
	protected CCSprite grid;
	
	//rect buttons
	protected CGRect btnTmp;
	protected CGRect btnT;
	protected CGRect btnP;
	protected CGRect btnE;
	protected CGRect btnH;
	protected CGRect options;
	
	//sound flag
	protected boolean sound;
	
			//Touches_______________________________________________________________________________________
		    @Override
			public boolean ccTouchesBegan(MotionEvent event) {

			    // Every new touch clears all five placement modes, so at most one mode is set
			    // again below and a drag never carries over from an earlier touch.
			    if(tower){
					tower=false;
				}
				if(templo){
					templo=false;
				}
				if(estela){
					estela=false;
				}
				if(piramide){
					piramide=false;
				}
				if(hut){
					hut=false;
				}				

				// Any open tower menu is closed on every touch, before any button is tested.
				removeMenu();

			    CGSize winSize = CCDirector.sharedDirector().displaySize();	    
			    float winY = winSize.getHeight();	
				// Hides every tower range; only one range is ever shown again, on ccTouchesEnded.
				for(int d =0;d<_towerRanges.size();d++){
					_towerRanges.get(d).setVisible(false);
					}							
				
				// Android reports touches with the origin at the top left, while cocos2d uses the
				// bottom left, so Y is flipped against the display height. For example, a touch at
				// y=100 on a 480 high display becomes y=380.
				CGPoint tPoint= CGPoint.ccp( event.getX() ,winY-event.getY());
				CGSize eSize = CGSize.make(5, 5);
				CGRect.make(tPoint,eSize);

				// Each button only reacts if the score covers that tower's cost: piramide 75, hut
				// 60, estela 90, templo 135, tower 100. The score is only checked here, never
				// lowered.
				if(CGRect.containsPoint(btnP, tPoint)&&score>=75){

					// The placement grid is only shown while the game runs.
					if(!paused){
					grid.setVisible(true);
					}
					try{
						removeMenu();
					}catch (NullPointerException e){
						e.printStackTrace();
					}
					// The drag sprites are removed before being added so a second tap on the same
					// button does not add the same node twice. On the first tap they have no
					// parent yet, and the exception is only logged.
					try{
						removeChild(dragRange.get(0),false);
						removeChild(dragSprite.get(0),false);
					}catch (Exception e) {
						e.printStackTrace();
					}	
					addChild(dragRange.get(0));
					addChild(dragSprite.get(0));						
					piramide=true;					
				}else
					if(CGRect.containsPoint(btnH, tPoint)&&score>=60){

						if(!paused){
							grid.setVisible(true);
						}
						try{
							removeMenu();
						}catch (NullPointerException e){
							e.printStackTrace();
						}
						try{
							removeChild(dragRange.get(1),false);
							removeChild(dragSprite.get(1),false);
						}catch (Exception e) {
							e.printStackTrace();
						}	
						addChild(dragRange.get(1));
						addChild(dragSprite.get(1));						
						hut=true;	
					}else
						if(CGRect.containsPoint(btnE, tPoint)&&score>=90){

							if(!paused){
								grid.setVisible(true);
							}
							try{
								removeMenu();
							}catch (NullPointerException e){
								e.printStackTrace();
							}
							try{
								removeChild(dragRange.get(2),false);
								removeChild(dragSprite.get(2),false);
							}catch (Exception e) {
								e.printStackTrace();
							}	
							addChild(dragRange.get(2));
							addChild(dragSprite.get(2));							
							estela=true;
						}else
							if(CGRect.containsPoint(btnTmp, tPoint)&&score>=135){

								if(!paused){
									grid.setVisible(true);
								}
								try{
									removeMenu();
								}catch (NullPointerException e){
									e.printStackTrace();
								}
								try{
									removeChild(dragRange.get(3),false);
									removeChild(dragSprite.get(3),false);
								}catch (Exception e) {
									e.printStackTrace();
								}														
								addChild(dragRange.get(3));
								addChild(dragSprite.get(3));
								templo=true;
							}else
								if(CGRect.containsPoint(btnT, tPoint)&&score>=100){

									if(!paused){
										grid.setVisible(true);
									}
									try{
										removeMenu();
									}catch (NullPointerException e){
										e.printStackTrace();
									}
									try{
										removeChild(dragRange.get(4),false);
										removeChild(dragSprite.get(4),false);
									}catch (Exception e) {
										e.printStackTrace();
									}																							
									addChild(dragRange.get(4));
									addChild(dragSprite.get(4));	
									tower=true;
								}
							    try{
								  // A range left visible from an earlier tap is hidden, with
								  // currentR as its index.
								  if (rangeVisible){ 
									  _towerRanges.get(currentR).setVisible(false);	  							  	  
									  rangeVisible=false;	  
								  } 
							
								}catch(IndexOutOfBoundsException e){
									e.printStackTrace();
								}
				return super.ccTouchesBegan(event);
			}			
			//_________________________________________________________________________________________________________________
		    
		    
		    @Override
		    public boolean ccTouchesMoved(MotionEvent event) {
		    	// While paused, drags do nothing, but the event is still passed to the superclass.
		    	if(!paused){
		        	CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		        	moving = true;
			    	// Only the preview for the active mode follows the finger. It is drawn half
			    	// transparent, with the sprite at opacity 120 and the range at 100 out of 255.
			    	if(piramide){
			    		try{
			        		dPlayer=dragSprite.get(0);
			        		dRange=dragRange.get(0);
			        		dPlayer.setVisible(true);
			        		dRange.setVisible(true);				        		
			        		dPlayer.setOpacity(120);
			        		dRange.setOpacity(100);					        		
			        		dPlayer.setPosition(pos);
			        		dRange.setPosition(pos);	  
			        			}catch (IndexOutOfBoundsException e){
			        				e.printStackTrace();
			        			}
			    		
			    	}else
				    	if(hut){
				    		try{
				        		dPlayer=dragSprite.get(1);
				        		dRange=dragRange.get(1);
				        		dPlayer.setVisible(true);
				        		dRange.setVisible(true);				        		
				        		dPlayer.setOpacity(120);
				        		dRange.setOpacity(100);					        		
				        		dPlayer.setPosition(pos);
				        		dRange.setPosition(pos);	  
				        			}catch (IndexOutOfBoundsException e){
				        				e.printStackTrace();
				        			}
				    	}else
				    		if(estela){
					    		try{
					        		dPlayer=dragSprite.get(2);
					        		dRange=dragRange.get(2);
					        		dPlayer.setVisible(true);
					        		dRange.setVisible(true);				        		
					        		dPlayer.setOpacity(120);
					        		dRange.setOpacity(100);					        		
					        		dPlayer.setPosition(pos);
					        		dRange.setPosition(pos);	  
					        			}catch (IndexOutOfBoundsException e){
					        				e.printStackTrace();
					        			}
					    	}else
					    		if(templo){
						    		try{
						        		dPlayer=dragSprite.get(3);
						        		dRange=dragRange.get(3);
						        		dPlayer.setVisible(true);
						        		dRange.setVisible(true);				        		
						        		dPlayer.setOpacity(120);
						        		dRange.setOpacity(100);					        		
						        		dPlayer.setPosition(pos);
						        		dRange.setPosition(pos);	  
						        			}catch (IndexOutOfBoundsException e){
						        				e.printStackTrace();
						        			}			    		
						    	}else
				    	    		if(tower){
				    		    		try{
				    		        		dPlayer=dragSprite.get(4);
				    		        		dRange=dragRange.get(4);
				    		        		dPlayer.setVisible(true);
				    		        		dRange.setVisible(true);				        		
				    		        		dPlayer.setOpacity(120);
				    		        		dRange.setOpacity(100);
				    		        		dPlayer.setPosition(pos);
				    		        		dRange.setPosition(pos);	  
				    		        			}catch (IndexOutOfBoundsException e){
				    		        				e.printStackTrace();
				    		        			}			    		
				    		    	}


						    	// Colour check for the preview: red over an occupied tile or over
						    	// the options bar, otherwise white. With scaleX 1.5, a tile counts
						    	// as under the finger within 43.085*1.5, about 64.6 pixels of its
						    	// origin.
						    	if(tower||templo||hut||piramide||estela){
						    		// The loop stops at the first red match. A non-matching tile
						    		// sets white and the loop goes on, so a later occupied tile
						    		// can still turn the preview red.
						    		for(int tileCount = 0;tileCount<tiles.size()&&moving;tileCount++){
						    			if(CGPoint.ccpDistance(tiles.get(tileCount).origin, pos)<=43.085*scaleX&&tileOccupied.get(tileCount)){

						    				try{
						    					dPlayer.setColor(reddy);
						    					dRange.setColor(reddy);	
						    					break;
						    					
						    					}catch (NullPointerException e){
						    								e.printStackTrace();
						    								break;
						    								}
						    				}else if(CGRect.containsPoint(options, pos)){

							    				try{
							    					dPlayer.setColor(reddy);
							    					dRange.setColor(reddy);	
							    					break;
							    					
							    					}catch (NullPointerException e){
							    								e.printStackTrace();
							    								break;
							    								}
							    					}else{
						    								try{
						    								dPlayer.setColor(white);
						    								dRange.setColor(white);
						    								}catch (NullPointerException e){
						    									e.printStackTrace();
						    								}

						    					
						    				}
						    			}	    		
						    	}
		    		}
			    	    
					return super.ccTouchesMoved(event);	    
		    }
		        	
		    @Override
			public boolean ccTouchesEnded(MotionEvent event) {
		    	// While paused, a lifted finger places nothing, opens no menu, and still consumes
		    	// the event.
		    	if(!paused){
			    boolean dentroBarra = false;
		        CGSize winSize = CCDirector.sharedDirector().displaySize();	    
		        float winY = winSize.getHeight();	   
		        CGPoint pO= CGPoint.ccp( event.getX() ,winY-event.getY());						        
				// Releasing over the options bar cancels the placement, since every add branch
				// below requires dentroBarra to be false.
				if(CGRect.containsPoint(options, pO)){
					dentroBarra=true;
				}
				grid.setVisible(false);
				
				if (createDelete){
					try{
						dPlayer.setColor(white);
						dRange.setColor(white);
					}catch (NullPointerException e){
						e.printStackTrace();
					}
				}
				// The preview is hidden on every release, whether or not a tower is placed.
				moving = false;
				try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
				}catch(NullPointerException e){
					e.printStackTrace();
				}
				    	    
				if(rangeVisible){
					try{
		  				_towerRanges.get(currentR).setVisible(false);	  							  	  
						}catch(IndexOutOfBoundsException e){
							e.printStackTrace();
							}					  							  	  
					rangeVisible=false;	
				}  
			
	    
	    		// _towers, _towerRanges and rectTowers are parallel lists, appended together at
	    		// each placement, so r refers to the same tower in each. tileOccupied is read by
	    		// the same index and must hold at least as many entries as _towers.
	    		for(int r=0;r<_towers.size();r++){
	    				CGRect tRect = rectTowers.get(r);
			    		tileOccupied.get(r).booleanValue();
			    		CGPoint tPoint = CGPoint.ccp( event.getX(),winY-event.getY());
	    			// A tap on an existing tower only selects it when no placement mode is active.
	    			if(CGRect.containsPoint(tRect, tPoint)&&!estela&&!templo&&!tower&&!hut&&!piramide){	 
	    				rangeVisible=true;							
	    						    					 		
							  try{
								_towerRanges.get(r).setVisible(true);	
				    		    _towerRanges.get(r).setScaleX(scaleX);	
				    		    _towerRanges.get(r).setScaleY(scaleX);	
								  	// If a menu is already up, this tap only closes it and ends
								  	// the touch, so tapping a tower twice toggles its menu.
								  	if(upMenu){
								  		try{
								  	    removeMenu();
								  	    upMenu=false;
								  	    
								  		return true;
								  		}catch (NullPointerException e){
								  			e.printStackTrace();
								  		}	
								  	}
								  // The selected tower and its range are kept so the menu can act
								  // on them later.
								  temporaryRange = _towerRanges.get(r);
								  temporaryTower = _towers.get(r);
							   	 // The selected range is shown half transparent, at opacity 100.
							   	 _towerRanges.get(r).setOpacity(100);	
							   	 cR=r;
							   	 currentR=cR;
							     showMenu(temporaryTower);
							   	 // Returning here skips the placement code, so selecting a tower
							   	 // never places one.
							   	 return true; 						
							 	} catch(IndexOutOfBoundsException e){
							 		e.printStackTrace();
							 		return true;
							 	}					  		    					
	    							}																				    													    							
							}	    
				
		            /////////////////////////////////////////////////////////////////////////////////Adding to towers 		
					if(piramide&&!dentroBarra&&score>=75){
								 // The drag preview leaves the layer without cleanup, so it can be
								 // added again on the next button tap.
								 dragRange.get(0).removeFromParentAndCleanup(false);
								 dragSprite.get(0).removeFromParentAndCleanup(false);	      		
						  	      // convertToGL gives the same Y flip that ccTouchesBegan does by
						  	      // hand.
						  	      CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
						  	      CCSprite tower = createTower( location );
						          try{
						          tower.setScaleX(scaleX);
						          tower.setScaleY(scaleY);
						          }catch (NullPointerException e){
						        	  e.printStackTrace();
						          }
						    	  // Nothing is stored or added when ocupado is set. Even then,
						    	  // createTower has already run for this location.
						    	  if(!ocupado){		    		
							         Context context =CCDirector.sharedDirector().getActivity();
							         if(sound){
							        	 SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
							         }
						         rangeSprite=CCSprite.sprite("rangopiramide1.png");
							     rangeSprite.setPosition(tower.getPosition());
							     rangeSprite.setVisible(false); 
							     // The hit rectangle is a fixed 60 by 60, not scaled, with its
							     // origin at the bottom left of the scaled sprite. For example, a
							     // tower at (200,150) with 40 by 40 content and scale 1.5 gives an
							     // origin of (170,120).
							     CGSize sizeTower = CGSize.make(60, 60);
							     // The tower position is taken as its centre, so half the scaled
							     // size is subtracted on each axis.
							     CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
							     CGRect rectTower = CGRect.make(rectPos,sizeTower);
							     rectTowers.add(rectTower);
							     rangeSprite.setScaleX(scaleX);
							     rangeSprite.setScaleY(scaleY);
							     // These three lists must grow together to stay index aligned with
							     // rectTowers.
							     _towers.add(tower);
							     _towerRanges.add(rangeSprite);
							     addChild(tower);
							     addChild(rangeSprite);

							     	// Each tower type starts its shooting schedule only once, on
							     	// its first placement; one flag per type guards it (p, h, e,
							     	// to, t). The intervals are 0.65, 0.39, 0.55, 1.04 and 0.78
							     	// seconds.
							     	if(!p){
										schedule("shootPiramide", .65F);
										p = true;
								     		}
							     								    
							     
							   		}
						  	    }else
						  	    	if(hut&&!dentroBarra&&score>=60){
								 dragRange.get(1).removeFromParentAndCleanup(false);
								 dragSprite.get(1).removeFromParentAndCleanup(false);	      		
						  	     CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
						  	     CCSprite tower = createTower( location );
						          try{
						          tower.setScaleX(scaleX);
						          tower.setScaleY(scaleY);
						          }catch (NullPointerException e){
						        	  e.printStackTrace();
						          }
						    	  if(!ocupado){
							      Context context = CCDirector.sharedDirector().getActivity();
							      if(sound){
							      SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
							      }
							     rangeSprite = CCSprite.sprite("rangohut1.png");
							     rangeSprite.setPosition(tower.getPosition());
							     rangeSprite.setVisible(false); 
							     CGSize sizeTower = CGSize.make(60, 60);
							     CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
							     CGRect rectTower = CGRect.make(rectPos,sizeTower);
							     rectTowers.add(rectTower);
							     rangeSprite.setScaleX(scaleX);
							     rangeSprite.setScaleY(scaleY);
							     _towers.add(tower);
							     _towerRanges.add(rangeSprite);
							     addChild(tower);
							     addChild(rangeSprite); 		    
								if(!h){
								   schedule("shootHut", .39F);
								   h = true;
								   }			   			   							      						
							   		}
							    }else
							    	if(estela&&!dentroBarra&&score>=90){
						  	        dragRange.get(2).removeFromParentAndCleanup(false);
									dragSprite.get(2).removeFromParentAndCleanup(false);	      		
							  	    CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
							  	    CCSprite tower = createTower( location );
							          try{
							          tower.setScaleX(scaleX);
							          tower.setScaleY(scaleY);
							          }catch (NullPointerException e){
							        	  e.printStackTrace();
							          }
							    	  if(!ocupado){		    				      
							    
										         Context context =CCDirector.sharedDirector().getActivity();   
										         if(sound){
										        	 SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
										        	 }
										    	 rangeSprite = CCSprite.sprite("rangoestela1.png");
												 rangeSprite.setPosition(tower.getPosition());
												 rangeSprite.setVisible(false); 
												 
											     CGSize sizeTower = CGSize.make(60, 60);
											     CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
											     CGRect rectTower = CGRect.make(rectPos,sizeTower);
											     rectTowers.add(rectTower);
											     rangeSprite.setScaleX(scaleX);
											     rangeSprite.setScaleY(scaleY);
											     _towers.add(tower);
											     _towerRanges.add(rangeSprite);
											    
											     
											     // An estela tower is added to estela1Sheet, not to
											     // this layer. If the sheet is null, the tower is
											     // already in the lists but is not drawn, and its
											     // range is not added.
											     try{
											     estela1Sheet.addChild(tower); 
											     addChild(rangeSprite);
											     }catch (NullPointerException e){
											    	 e.printStackTrace();
											     }
											    // this.e names the flag field.
											    if(!this.e){
												    schedule("shootEstela", .55F);
												    this.e = true;
												    }		    
											 }
							    	  	}else
							    	  		if(templo&&!dentroBarra&&score>=135){
							    	  	        dragRange.get(3).removeFromParentAndCleanup(false);
												dragSprite.get(3).removeFromParentAndCleanup(false);	      		
										  	    CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
										  	    CCSprite tower = createTower( location );
										          try{
										          tower.setScaleX(scaleX);
										          tower.setScaleY(scaleY);
										          }catch (NullPointerException e){
										        	  e.printStackTrace();
										          }
												  
										    	  if(!ocupado){			
										    	      Context context =CCDirector.sharedDirector().getActivity(); 
										    	      if(sound){
										    	      SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
										    	      }
											          rangeSprite = CCSprite.sprite("rangopiramide4.png");
											          rangeSprite.setPosition(tower.getPosition());
											          rangeSprite.setVisible(false); 
												     
												     CGSize sizeTower = CGSize.make(60, 60);
												     CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
												     CGRect rectTower = CGRect.make(rectPos,sizeTower);
												     rectTowers.add(rectTower);
												     rangeSprite.setScaleX(scaleX);
												     rangeSprite.setScaleY(scaleY);
												     _towers.add(tower);
												     _towerRanges.add(rangeSprite);
												     addChild(tower);
												     addChild(rangeSprite);   
													if(!to){
															schedule("shootTemplo", 1.04F);
															to = true;
															}		    
												 }
											  	}else
											  		if(tower&&!dentroBarra&&score>=100){
										  	            dragRange.get(4).removeFromParentAndCleanup(false);
														dragSprite.get(4).removeFromParentAndCleanup(false);	      		
												  	    CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
												  	    CCSprite tower = createTower( location );
												          try{
												          tower.setScaleX(scaleX);
												          tower.setScaleY(scaleY);
												          }catch (NullPointerException e){
												        	  e.printStackTrace();
												          }
												    	  if(!ocupado){		
												    	      Context context = CCDirector.sharedDirector().getActivity();  
												    	      if(sound){
												    	      SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
												    	      }
													          rangeSprite = CCSprite.sprite("rangotemplo4.png");
													          rangeSprite.setPosition(tower.getPosition());
													          rangeSprite.setVisible(false); 
															 CGSize sizeTower = CGSize.make(60, 60);
															 CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
															 CGRect rectTower = CGRect.make(rectPos,sizeTower);
															 rectTowers.add(rectTower);  
															 rangeSprite.setScaleX(scaleX);
															 rangeSprite.setScaleY(scaleY);
															 _towers.add(tower);
															 _towerRanges.add(rangeSprite);
															 addChild(tower);
															 addChild(rangeSprite); 
														if(!t){
																schedule("shootTorre", .78F);
																t = true;
																}
													 }				 						 						  	}   	
		    	}
		    	// ocupado is cleared at the end of every release, so each placement attempt starts
		    	// unblocked.
		    	ocupado = false;		    
				// Touch end always reports the event as handled and does not call the superclass.
				return true;
			}
}
