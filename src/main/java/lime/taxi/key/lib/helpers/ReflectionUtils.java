/*
 * Finds a public method by name only when exactly one matches, then invokes it. Failures come back
 * as false or a default value, while an Error or RuntimeException thrown by the invoked method
 * itself is rethrown.
 */
package lime.taxi.key.lib.helpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    /**
     * getMethods includes inherited public methods. Overloads or two methods sharing the name give
     * null, as do a null class and no match.
     */
    public static Method findUniqueMethod(Class<?> cls, String name) {
        if (cls == null)
            return null;

        Method candidate = null;
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name)) {
                if (candidate != null)
                    return null;
                else
                    candidate = method;
            }
        }

        return candidate;
    }

    /**
     * o must not be null, because its runtime class is searched.
     */
    public static Method findUniqueMethodOf(Object o, String name) {
        return findUniqueMethod(o.getClass(), name);
    }

    /** Invoke a reflective {@link Method}, or return {@code defaultValue} if it fails */
    public static Object invokeOrDefault(Object o, Method method, Object defaultValue, Object... args) {
        Object[] out = new Object[] { defaultValue };
        // A successful call whose result is null, including a void method, returns null, not
        // defaultValue.
        if (invokeInto(o, method, out, args))
            return out[0];
        else
            return defaultValue;
    }

    /** Invoke a reflective {@link Method} and copy the result into {@code out[0]} */
    public static boolean invokeInto(Object o, Method method, Object[] out, Object... args) {
        // out[0] is cleared first so that a failed call never leaves an earlier value there.
        if (out != null && out.length > 0)
            out[0] = null;
        if (method == null)
            return false;
        try {
            final Object result = method.invoke(o, args);
            if (out != null && out.length > 0)
                out[0] = result;
            return true;
        } catch (IllegalArgumentException | IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            // Checked exceptions thrown by the invoked method are reported as false; the others
            // are unwrapped and rethrown unchanged.
            final Throwable cause = e.getCause();
            if (cause instanceof Error)
                throw (Error) cause;
            else if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            else
                return false;
        }
    }
}
