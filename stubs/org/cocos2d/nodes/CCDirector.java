// Stand-in for the cocos2d-android engine: the director. It binds the activity's view, runs a
// frame loop on the main looper (no rendering) that advances schedules and actions, and keeps
// the scene stack.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared = new CCDirector();

	private Activity activity;
	private Handler handler;
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			frame();
		}
	};
	private double intervalMs = 1000.0 / 60;
	private boolean attached, looping, paused;
	private long lastFrame;
	private double nextFrame;
	/** Scene stack, changed at once by the scene calls; the displayed scene follows it at a safe point. */
	private final ArrayList<CCScene> stack = new ArrayList<>();
	private CCScene running;
	/** Depth of engine callbacks (frame, touch) in progress; scene switches wait until it is 0. */
	private int busy;

	private CCDirector() {
	}

	public static CCDirector sharedDirector() {
		return shared;
	}

	/** Binds the view and its activity, drops any earlier state, and starts the frame loop. */
	public void attachInView(CCGLSurfaceView view) {
		stopLoop();
		dropScenes();
		paused = false;
		busy = 0;
		CCScheduler.sharedScheduler().setTimeScale(1);
		activity = (Activity) view.getContext();
		handler = new Handler(Looper.getMainLooper());
		attached = true;
		startLoop();
	}

	public Activity getActivity() {
		return activity;
	}

	/** Seconds between frames (the game passes 1/60). */
	public void setAnimationInterval(double seconds) {
		intervalMs = seconds * 1000;
	}

	public CGSize winSize() {
		return displaySize();
	}

	/** The display's size in pixels, a fresh copy each call. */
	public CGSize displaySize() {
		if (activity == null)
			throw new IllegalStateException("CCDirector: no view attached yet");
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		return CGSize.make(m.widthPixels, m.heightPixels);
	}

	/** View pixels (y down) to engine coordinates (y up). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, displaySize().height - p.y);
	}

	// ---- scenes ----

	public void runWithScene(CCScene scene) {
		stack.clear();
		stack.add(unwrap(scene));
		sceneChanged();
	}

	public void replaceScene(CCScene scene) {
		if (stack.isEmpty())
			stack.add(unwrap(scene));
		else
			stack.set(stack.size() - 1, unwrap(scene));
		sceneChanged();
	}

	public void pushScene(CCScene scene) {
		stack.add(unwrap(scene));
		sceneChanged();
	}

	public void popSceneWithTransition(float seconds) {
		pop(1);
	}

	/** Pops two scenes (the running one and the one under it). */
	public void popSceneWithDoubleTransition(float seconds) {
		pop(2);
	}

	private void pop(int count) {
		if (stack.size() <= count)
			throw new ArrayIndexOutOfBoundsException("CCDirector: no scene under the one to pop");
		for (int i = 0; i < count; i++)
			stack.remove(stack.size() - 1);
		sceneChanged();
	}

	/** The scene on screen (never a transition). */
	public CCScene getRunningScene() {
		return running;
	}

	/** Transitions hand over their scene at once. */
	private static CCScene unwrap(CCScene scene) {
		while (scene instanceof CCTransitionScene)
			scene = ((CCTransitionScene) scene).getInScene();
		return scene;
	}

	private void sceneChanged() {
		if (busy == 0)
			showTop();
	}

	/** Makes the top of the stack the displayed scene: the old one stops ticking (and is discarded if it left the stack). */
	private void showTop() {
		CCScene top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top == running)
			return;
		CCScene old = running;
		running = top;
		// (package-private CCNode members are reached through CCNode-typed references)
		if (old != null) {
			((CCNode) old).onExit();
			if (!stack.contains(old))
				((CCNode) old).cleanup();
		}
		if (top != null)
			((CCNode) top).onEnter();
	}

	private void dropScenes() {
		stack.clear();
		showTop();
	}

	/**
	 * Stand-in helper: runs engine callbacks (a frame, a touch). Scene changes they request are
	 * applied in call order when the outermost one returns.
	 */
	public void perform(Runnable callbacks) {
		busy++;
		try {
			callbacks.run();
		} finally {
			busy--;
			if (busy == 0)
				showTop();
		}
	}

	// ---- pause and the frame loop ----

	public boolean getIsPaused() {
		return paused;
	}

	/** Freezes schedules and actions; touches and menus still work. */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void onPause() {
		stopLoop();
	}

	public void onResume() {
		startLoop();
	}

	public void end() {
		stopLoop();
		attached = false;
		paused = false;
		dropScenes();
	}

	private void startLoop() {
		if (!attached || looping)
			return;
		looping = true;
		lastFrame = SystemClock.uptimeMillis();
		nextFrame = lastFrame + intervalMs;
		handler.postAtTime(frame, Math.round(nextFrame));
	}

	private void stopLoop() {
		looping = false;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	private void frame() {
		if (!looping)
			return;
		long now = SystemClock.uptimeMillis();
		final float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		nextFrame += intervalMs;
		if (nextFrame <= now)
			nextFrame = now + intervalMs;
		handler.postAtTime(frame, Math.round(nextFrame));
		perform(new Runnable() {
			@Override
			public void run() {
				tick(dt * CCScheduler.sharedScheduler().getTimeScale());
			}
		});
	}

	/** One frame of the running scene: schedules, then actions. */
	private void tick(float dt) {
		if (paused || running == null)
			return;
		CCNode scene = running;
		List<CCNode> nodes = new ArrayList<>();
		scene.collect(nodes);
		for (CCNode n : nodes)
			n.tickSchedules(dt);
		nodes.clear();
		scene.collect(nodes);
		for (CCNode n : nodes)
			n.tickActions(dt);
	}
}
