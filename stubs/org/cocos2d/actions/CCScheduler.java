// Stand-in for the cocos2d-android engine: the global time scale, and the call of selectors by
// name that schedules, CCCallFuncN and menu items use.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class CCScheduler {
	private static final CCScheduler shared = new CCScheduler();
	private static final HashMap<List<Object>, Method> methods = new HashMap<>();
	private float timeScale = 1;

	private CCScheduler() {
	}

	public static CCScheduler sharedScheduler() {
		return shared;
	}

	/** Multiplies the elapsed time of every schedule and action. */
	public void setTimeScale(float scale) {
		timeScale = scale;
	}

	public float getTimeScale() {
		return timeScale;
	}

	/**
	 * Calls target.selector(arg) where the method takes exactly one parameter of the given type
	 * (float for schedules, Object for callbacks), whatever its access.
	 */
	public static void call(Object target, String selector, Class<?> type, Object arg) {
		Method m = methods.computeIfAbsent(List.of(target.getClass(), selector, type), k -> find(target.getClass(), selector, type));
		try {
			m.invoke(target, arg);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException r)
				throw r;
			if (cause instanceof Error err)
				throw err;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Method find(Class<?> cls, String selector, Class<?> type) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass())
			try {
				Method m = c.getDeclaredMethod(selector, type);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		throw new IllegalArgumentException("no method " + selector + "(" + type.getSimpleName() + ") in " + cls.getName());
	}
}
