/*
 * Runs the game interactively. main hands this class to JUnit so that Robolectric's runner sets up
 * the Android environment, and its one test, play, launches Baxal and then reads commands from
 * standard input a line at a time. Each command goes to Screen or to the activity controller, and
 * the screen is printed again after every command that ran. quit, end of input or a crash ends the
 * session.
 */
package com.talbeno.strrudios.baxalij;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game in Robolectric and plays it from typed commands, printing the screen after each:
 * tap X Y | drag X1 Y1 X2 Y2 | down|move|up X Y | wait SECONDS | back | leave | return | pref KEY true|false | quit
 * (end of input = quit).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		// Going through JUnitCore is what runs play under the Robolectric runner; calling play
		// directly would bypass it.
		Result result = new JUnitCore().run(Start.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.out.flush();
		// Exits with 0 only when play finished without a failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws IOException {
		ActivityController<Baxal> controller = Robolectric.buildActivity(Baxal.class).setup();
		Baxal activity = controller.get();
		System.out.print(Screen.print(activity));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			// Splits the trimmed line on runs of whitespace; a blank line gives one empty word and
			// is skipped without an echo.
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty())
				continue;
			System.out.println("> " + line.trim());
			try {
				if (w[0].equals("quit"))
					break;
				else if (w[0].equals("tap") && w.length == 3)
					Screen.tap(activity, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				else if (w[0].equals("drag") && w.length == 5)
					Screen.drag(activity, Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
							Float.parseFloat(w[4]));
				else if (w[0].equals("wait") && w.length == 2)
					Screen.waitSeconds(Double.parseDouble(w[1]));
				else if (w[0].equals("back") && w.length == 1)
					Screen.back(activity);
				else if (w[0].equals("leave") && w.length == 1)
					controller.pause();
				else if (w[0].equals("return") && w.length == 1)
					controller.resume();
				else if (w[0].matches("down|move|up") && w.length == 3) {
					// Sends a single event followed by one frame, for gestures that tap and drag
					// cannot make; down also starts a new gesture time.
					Screen.touch(activity, w[0].equals("down") ? MotionEvent.ACTION_DOWN
							: w[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
							Float.parseFloat(w[1]), Float.parseFloat(w[2]));
					Screen.frame();
				} else if (w[0].equals("pref") && w.length == 3)
					activity.getSharedPreferences("BALAM", 0).edit().putBoolean(w[1], Boolean.parseBoolean(w[2])).commit();
				else {
					// Unknown words and wrong argument counts print the usage and skip the screen
					// print.
					System.out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | down|move|up X Y | wait SECONDS | back | leave | return | pref KEY true|false | quit");
					continue;
				}
			} catch (NumberFormatException e) {
				// A bad number leaves the game untouched, so the loop carries on without printing
				// the screen.
				System.out.println("not a number: " + e.getMessage());
				continue;
			} catch (RuntimeException | Error e) {
				// Any other exception or error stops the loop, but play then returns normally, so
				// main still exits with 0.
				System.out.println("the game crashed:");
				e.printStackTrace(System.out);
				break;
			}
			System.out.print(Screen.print(activity));
		}
	}
}
