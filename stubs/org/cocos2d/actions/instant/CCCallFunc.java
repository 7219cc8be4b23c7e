// Stand-in for cocos2d-android's CCCallFunc (not served by any registry): invokes a named public no-argument method of a target object (by reflection).
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CCCallFunc extends CCInstantAction {
	protected final Object targetCallback;
	protected final String selector;

	public static CCCallFunc action(Object target, String selector) { return new CCCallFunc(target, selector); }

	protected CCCallFunc(Object target, String selector) {
		targetCallback = target;
		this.selector = selector;
	}

	@Override public void update(float t) { execute(); }
	public void execute() { perform(targetCallback, selector); }

	public static Object perform(Object target, String selector, Object... args) {
		if (target == null || selector == null) return null;
		Method m = null;
		for (Class<?> c = target.getClass(); c != null && m == null; c = c.getSuperclass())
			for (Method k : c.getDeclaredMethods())
				if (k.getName().equals(selector) && k.getParameterTypes().length == args.length) { m = k; break; }
		// Throws on a missing method, where the real action only prints a stack trace.
		if (m == null) throw new RuntimeException("cocos2d: no method " + selector + " with " + args.length + " argument(s) in " + target.getClass().getName());
		try {
			m.setAccessible(true);
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException) throw (RuntimeException) c;
			if (c instanceof Error) throw (Error) c;
			throw new RuntimeException(c);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
