// Stand-in for the cocos2d-android engine: the base of every node. It keeps the tree (z-order,
// tag, parent), the transform (position, anchor, scale, rotation), visibility and opacity, and
// runs the node's actions and schedules while the node is in the running scene. It draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	/** A scheduled selector: name(float dt) called every interval seconds of scaled time (0 = every frame). */
	private static final class Timer {
		final String selector;
		float interval, elapsed;

		Timer(String selector, float interval) {
			this.selector = selector;
			this.interval = interval;
		}
	}

	private final ArrayList<CCNode> children = new ArrayList<>();
	private final ArrayList<CCAction> actions = new ArrayList<>();
	private final LinkedHashMap<String, Timer> timers = new LinkedHashMap<>();
	private CCNode parent;
	private int tag, zOrder, opacity = 255;
	private float x, y, scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true, running;
	/** Anchor as a fraction of the content size; content size unscaled. Set by subclasses. */
	protected float anchorX, anchorY, width, height;

	protected CCNode() {
	}

	// ---- tree ----

	public CCNode addChild(CCNode child) {
		return addChild(child, 0);
	}

	public CCNode addChild(CCNode child, int z) {
		// Adding a child again to the same parent leaves it where it is (GameLayer13's sheetMaker
		// adds the one fire sheet for each of its two sprites).
		if (child.parent == this)
			return this;
		// The engine only asserts when a child that already has a parent is added, even to the
		// same parent; this stub throws.
		if (child.parent != null)
			throw new IllegalArgumentException("child already has a parent: " + child);
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
		child.zOrder = z;
		child.parent = this;
		if (running)
			child.onEnter();
		return this;
	}

	public CCNode addChild(CCNode child, int z, int tag) {
		child.tag = tag;
		return addChild(child, z);
	}

	/** No-op unless child is a direct child of this node. */
	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		children.remove(child);
		child.parent = null;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		for (CCNode child : children)
			if (child.tag == tag) {
				removeChild(child, cleanup);
				return;
			}
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public CCNode getParent() {
		return parent;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	// ---- geometry ----

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** A fresh copy each call. */
	public CGPoint getPosition() {
		return new CGPoint(x, y);
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	/** Degrees, clockwise on screen, kept as set (not normalised). */
	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	/** Alpha 0-255 (what sprites and colour layers show; what fades animate). */
	public void setOpacity(int opacity) {
		this.opacity = Math.max(0, Math.min(255, opacity));
	}

	/** Unscaled size, a fresh copy. */
	public CGSize getContentSize() {
		return new CGSize(width, height);
	}

	/** The content rect, scaled and rotated about the anchor, in the parent's coordinates. */
	public CGRect getBoundingBox() {
		return box(this);
	}

	/** Stand-in helper (menus, launcher): the bounding box in screen coordinates (y up). */
	public CGRect getWorldBoundingBox() {
		return box(null);
	}

	/** Axis-aligned box of the content rect mapped through the transforms from this node up to (excluding) stop's parent. */
	private CGRect box(CCNode stop) {
		CGSize size = getContentSize();
		float[] xs = { 0, size.width, 0, size.width };
		float[] ys = { 0, 0, size.height, size.height };
		for (CCNode n = this; n != null; n = n.parent) {
			float rad = (float) Math.toRadians(n.rotation);
			float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			CGSize ns = n == this ? size : n.getContentSize();
			float ax = n.anchorX * ns.width, ay = n.anchorY * ns.height;
			for (int i = 0; i < 4; i++) {
				float px = (xs[i] - ax) * n.scaleX, py = (ys[i] - ay) * n.scaleY;
				xs[i] = n.x + px * cos + py * sin;
				ys[i] = n.y - px * sin + py * cos;
			}
			if (n == stop)
				break;
		}
		float minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
		float maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
		float minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
		float maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	// ---- read-only accessors for the launcher and tests (the game does not call these) ----

	/** Children in drawing order (z, then insertion), as a snapshot. */
	public List<CCNode> getChildren() {
		return new ArrayList<>(children);
	}

	public boolean getVisible() {
		return visible;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public int getOpacity() {
		return opacity;
	}

	/** True while the node is in the running scene (its actions and schedules tick). */
	public boolean isRunning() {
		return running;
	}

	// ---- actions ----

	/** Starts the action now (its start state is taken from the node now); it ticks while the node is running. */
	public CCAction runAction(CCAction action) {
		actions.remove(action);
		action.startWithTarget(this);
		actions.add(action);
		return action;
	}

	public void stopAction(CCAction action) {
		if (actions.remove(action))
			action.stop();
	}

	public void stopAllActions() {
		List<CCAction> stopped = new ArrayList<>(actions);
		actions.clear();
		for (CCAction a : stopped)
			a.stop();
	}

	// ---- schedules ----

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	/** Calls public void selector(float dt) every interval seconds of scaled time; once per selector. */
	public void schedule(String selector, float interval) {
		Timer t = timers.get(selector);
		if (t != null)
			t.interval = interval;
		else
			timers.put(selector, new Timer(selector, interval));
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	/** Called each frame only when the node scheduled "update". */
	public void update(float dt) {
	}

	// ---- lifecycle, driven by CCDirector ----

	void onEnter() {
		running = true;
		for (CCNode child : getChildren())
			child.onEnter();
	}

	void onExit() {
		running = false;
		for (CCNode child : getChildren())
			child.onExit();
	}

	/** Discards actions and schedules of this subtree. */
	void cleanup() {
		stopAllActions();
		timers.clear();
		for (CCNode child : getChildren())
			child.cleanup();
	}

	/** Appends this node and its subtree in drawing order. */
	void collect(List<CCNode> out) {
		out.add(this);
		for (CCNode child : children)
			child.collect(out);
	}

	private static boolean frozen() {
		return CCDirector.sharedDirector().getIsPaused();
	}

	void tickSchedules(float dt) {
		for (Timer t : new ArrayList<>(timers.values())) {
			if (!running || frozen() || timers.get(t.selector) != t)
				continue;
			float passed = dt;
			if (t.interval > 0) {
				t.elapsed += dt;
				if (t.elapsed < t.interval - 1e-4f)
					continue;
				passed = t.elapsed;
				t.elapsed = Math.max(0, Math.min(t.elapsed - t.interval, t.interval));
			}
			CCScheduler.call(this, t.selector, float.class, passed);
		}
	}

	void tickActions(float dt) {
		for (CCAction a : new ArrayList<>(actions)) {
			if (!running || frozen() || !actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone() && actions.remove(a))
				a.stop();
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "#" + tag;
	}
}
