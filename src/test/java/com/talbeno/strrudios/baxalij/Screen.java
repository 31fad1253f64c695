package com.talbeno.strrudios.baxalij;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Drives the running game as a player would and prints its screen as text. Coordinates are those
 * of the game's 800x480 layout (view pixels divided by the display's scale): origin top-left, y
 * down. Time passes only while the main looper is idled here.
 */
public final class Screen {
	/** One frame of the director's loop (1/60 s, rounded up). */
	public static final Duration FRAME = Duration.ofMillis(17);
	/**
	 * The down time of the current gesture; every later event in that gesture must carry the same
	 * value.
	 */
	private static long downTime;

	private Screen() {
	}

	/** Runs the main looper (frames, posted work) for the given time. */
	public static void idle(Duration d) {
		// Robolectric's paused main looper runs only what falls due while its clock is advanced
		// here.
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	public static void waitSeconds(double seconds) {
		// For example, 1.5 s becomes 1500 ms.
		idle(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	public static void frame() {
		idle(FRAME);
	}

	/** Tile k of a level's 13x7 grid (column k / 7, row k % 7 from the top): its centre in layout pixels. */
	public static float[] tile(int k) {
		// For example, k = 8 is column 1, row 1, centred at (92.325, 90). 13 x 61.55 = 800.15 and
		// 7 x 60 = 420.
		return new float[] { 30.775f + 61.55f * (k / 7), 30 + 60 * (k % 7) };
	}

	/** Display pixels per layout pixel, as the game scales its nodes (width / 800). */
	private static float scale(Activity activity) {
		// For example, a display 1600 px wide gives 2.
		return activity.getResources().getDisplayMetrics().widthPixels / 800f;
	}

	/** The activity's content view (the director's view). */
	public static View view(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Sends one MotionEvent (ACTION_DOWN starts a new gesture) to the content view. */
	public static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Move and up events reuse the down time of their gesture.
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		float k = scale(activity);
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x * k, y * k, 0);
		view(activity).dispatchTouchEvent(e);
		e.recycle();
	}

	public static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// A frame after each event lets the game handle down and up on separate frames.
		frame();
		touch(activity, MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** Down, five moves a frame apart, up. */
	public static void drag(Activity activity, float x1, float y1, float x2, float y2) {
		touch(activity, MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 5; i++) {
			// Move i lies i/5 of the way along; from 400 to 760 the moves are 472, 544, 616, 688
			// and 760.
			touch(activity, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frame();
		}
		touch(activity, MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	public static void back(Activity activity) {
		// This calls onBackPressed directly rather than sending a key event.
		activity.onBackPressed();
		frame();
	}

	/**
	 * The screen as text: the running scene's tag and layer classes, then each visible sprite,
	 * label and menu item (hidden subtrees left out) in drawing order with the rectangle a tap
	 * must hit ([x,y wxh] in layout pixels); then music, a finished activity and started intents.
	 */
	public static String print(Activity activity) {
		StringBuilder out = new StringBuilder();
		CCDirector director = CCDirector.sharedDirector();
		CCScene scene = director.getRunningScene();
		// There is no running scene until the director has run one.
		if (scene == null)
			out.append("no scene\n");
		else {
			out.append("scene ").append(scene.getTag());
			for (CCNode child : scene.getChildren())
				if (child instanceof CCLayer)
					out.append(' ').append(child.getClass().getSimpleName());
			out.append(director.getIsPaused() ? "  (paused)\n" : "\n");
			for (CCNode child : scene.getChildren())
				print(child, out, director.displaySize().height, scale(activity));
		}
		SoundEngine sound = SoundEngine.sharedEngine();
		// 0 means no music resource is set.
		if (sound.getMusic() != 0)
			out.append("music ").append(activity.getResources().getResourceEntryName(sound.getMusic()))
					.append(sound.isMusicPlaying() ? " playing\n" : " paused\n");
		if (activity.isFinishing())
			out.append("activity finished\n");
		// This drains the started intents, so a later getNextStartedActivity will not see them.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;)
			out.append("intent ").append(i.getAction()).append(' ').append(i.getDataString()).append('\n');
		return out.toString();
	}

	private static void print(CCNode node, StringBuilder out, float height, float k) {
		if (!node.getVisible())
			return;
		String line = null;
		if (node instanceof CCMenuItem) {
			CCMenuItem item = (CCMenuItem) node;
			CCSprite image = item.getShownImage();
			line = "item " + (image == null ? "?" : image.getTexture().getName()) + " -> " + item.getSelector()
					+ (item.isEnabled() ? "" : " (disabled)");
		} else if (node instanceof CCSprite) {
			CCSprite sprite = (CCSprite) node;
			ccColor3B c = sprite.getColor();
			line = "sprite " + sprite.getTexture().getName()
					+ (c.r == 255 && c.g == 255 && c.b == 255 ? "" : " tint=" + c);
		} else if (node instanceof CCLabel)
			line = "label \"" + ((CCLabel) node).getString() + "\"";
		else if (node instanceof CCLabelAtlas)
			line = "text \"" + ((CCLabelAtlas) node).getString() + "\"";
		else if (node instanceof CCProgressTimer) {
			CCProgressTimer bar = (CCProgressTimer) node;
			line = "bar " + bar.getSprite().getTexture().getName() + " " + Math.round(bar.getPercentage()) + "%";
		} else if (node instanceof CCColorLayer && !(node.getParent() instanceof CCScene))
			line = "colour " + ((CCColorLayer) node).getColor();
		if (line != null) {
			if (node.getOpacity() != 255 && !(node instanceof CCColorLayer))
				line += " alpha=" + node.getOpacity();
			if (node.getRotation() != 0)
				line += " rot=" + Math.round(node.getRotation());
			CGRect r = node.getWorldBoundingBox();
			// cocos2d's origin is bottom-left, so the top edge is (height - y - h) / k. With
			// height 960, y 100, h 60 and k 2, that gives 400.
			out.append("  ").append(line).append(String.format("  [%d,%d %dx%d]%n", Math.round(r.origin.x / k),
					Math.round((height - r.origin.y - r.size.height) / k), Math.round(r.size.width / k),
					Math.round(r.size.height / k)));
		}
		// A menu item's own images are covered by its item line and are not printed again.
		if (node instanceof CCMenuItem)
			return;
		for (CCNode child : node.getChildren())
			print(child, out, height, k);
	}
}
