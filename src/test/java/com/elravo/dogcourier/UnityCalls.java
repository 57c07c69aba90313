/*
 * Replays a script of JavaInterface calls line by line, idling after each so queued work finishes,
 * then prints only what changed on screen since the previous line. Unity's messages appear in the
 * same output because AppStart echoes what is printed.
 */
package com.elravo.dogcourier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The start: plays the Unity scripts' part. Reads the calls file named by -Dcalls, one call a line ("MethodName arg arg…"),
 * calls each on JavaInterface by name and prints the result, Unity's messages and what the screen shows.
 */
public class UnityCalls extends AppStart {

	/**
	 * State from the previous report, so toasts, dialogs and permission requests already printed
	 * are not printed again.
	 */
	private int toasts;
	private Dialog dialog;
	private boolean showing;
	private ShadowActivity.PermissionsRequest permissions;

	@Test
	public void run() throws Exception {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			String[] words = line.trim().split("\\s+");
			// A blank line splits to a single empty word and is skipped.
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + line.trim());
			call(words);
			idle();
			report();
		}
	}

	private void call(String[] words) throws Exception {
		// The first public method with a matching name and argument count wins, including ones
		// inherited from Object; overloads with equal counts are not told apart, and getMethods
		// gives no fixed order.
		for (Method method : JavaInterface.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(words[0]) && types.length == words.length - 1) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					args[i] = arg(types[i], words[i + 1]);
				}
				try {
					// Static methods are invoked without a receiver, instance methods on the
					// shared JavaInterface.
					Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : java, args);
					if (method.getReturnType() != void.class) {
						// A byte array is shown only by its length, for example byte[1024].
						System.out.println("= " + (result instanceof byte[] ? "byte[" + ((byte[]) result).length + "]" : result));
					}
				} catch (InvocationTargetException e) {
					// An exception thrown by the called method is printed as its cause and the run
					// goes on to the next line.
					System.out.println("! " + e.getCause());
				}
				return;
			}
		}
		System.out.println("! no such call");
	}

	private static Object arg(Class<?> type, String word) {
		if (type == int.class) return Integer.parseInt(word);
		if (type == long.class) return Long.parseLong(word);
		if (type == float.class) return Float.parseFloat(word);
		if (type == boolean.class) return Boolean.parseBoolean(word);
		// Array arguments are comma-separated without spaces, so "100,200,300" becomes {100, 200,
		// 300}; a word that does not parse throws out of run and stops the remaining lines.
		if (type == long[].class) return Arrays.stream(word.split(",")).mapToLong(Long::parseLong).toArray();
		if (type == int[].class) return Arrays.stream(word.split(",")).mapToInt(Integer::parseInt).toArray();
		// Any other parameter type receives the word as a String, so no single argument can
		// contain spaces.
		return word;
	}

	private void report() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog latest = ShadowDialog.getLatestDialog();
		// Prints when a new dialog appears or the last one opens or closes.
		if (latest != null && (latest != dialog || latest.isShowing() != showing)) {
			dialog = latest;
			showing = latest.isShowing();
			TextView message = latest.findViewById(android.R.id.message);
			System.out.println("dialog: " + (message == null ? "" : message.getText()) + (showing ? "" : " (closed)"));
		}
		// Drains every activity started since the previous line, not just the latest.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			System.out.println("started: " + started.getAction() + " " + started.getData() + " " + started.getType());
		}
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		if (request != null && request != permissions) {
			permissions = request;
			System.out.println("permissions asked: " + String.join(",", request.requestedPermissions));
		}
	}
}
