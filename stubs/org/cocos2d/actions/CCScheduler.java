// Stand-in for the cocos2d-android engine: the global time scale, and the call of selectors by
// name that schedules, CCCallFuncN and menu items use.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class CCScheduler {
	private static final CCScheduler shared = new CCScheduler();
	/** Methods found so far, by class, then by selector and parameter type. */
	private static final HashMap<Class<?>, HashMap<String, Method>> methods = new HashMap<>();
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
		Method m = method(target.getClass(), selector, type);
		try {
			m.invoke(target, arg);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The method for the selector, looked up once per class, selector and parameter type. */
	private static Method method(Class<?> cls, String selector, Class<?> type) {
		HashMap<String, Method> found = methods.get(cls);
		if (found == null) {
			found = new HashMap<>();
			methods.put(cls, found);
		}
		String key = selector + "(" + type.getName() + ")";
		Method m = found.get(key);
		if (m == null) {
			m = find(cls, selector, type);
			found.put(key, m);
		}
		return m;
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
