/*
 * Null-check helpers whose exceptions carry stack traces that start at the caller, not inside this
 * class. requireNotNull throws IllegalStateException, checkNotNullParam throws
 * IllegalArgumentException, and throwUnconditional always throws KotlinNullPointerException.
 * withCallerTrace drives trimStackTrace with this class's name.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class NullChecks {

    /**
     * True when both are null; otherwise defers to thiz.equals, so only obj may be null.
     */
    public static boolean equalsNullSafe(Object thiz, Object obj) {
        return thiz == null ? obj == null : thiz.equals(obj);
    }

    public static void requireNotNull(Object target, String paramName) {
        if (target == null) {
            throw withCallerTrace(new IllegalStateException(
                paramName + " must not be null"
            ));
        }
    }

    public static void checkNotNullParam(Object param, String paramName) {
        if (param == null) {
            throwParamNull(paramName);
        }
    }

    // Trims the stack trace so that exceptions thrown in methods of this class are
    // "associated with" the caller.
    public static <T extends Throwable> T withCallerTrace (T throwable) {
        return trimStackTrace(throwable, NullChecks.class.getName());
    }

    /**
     * Keeps only the frames after the last frame whose class name equals notTo, and none is kept
     * if no frame matches. For example, [throwParamNull, checkNotNullParam, Caller.run, Main.main]
     * gives lastIndex 1, leaving [Caller.run, Main.main]. If no frame matches, lastIndex stays -1
     * and the whole trace is kept.
     */
    public static <T extends Throwable> T trimStackTrace(T throwable, String notTo) {
        StackTraceElement[] stackTraceElems = throwable.getStackTrace();
        int i = stackTraceElems.length;
        int lastIndex = -1;

        // Find the last frame of the given class, so that it and every frame above it
        // can be stripped away.
        for (int j = 0; j < i; j++) {
            if (notTo.equals(stackTraceElems[j].getClassName())) {
                lastIndex = j;
            }
        }

        List<StackTraceElement> cutOff = Arrays.asList(stackTraceElems).subList(lastIndex + 1, i);
        throwable.setStackTrace(cutOff.toArray(new StackTraceElement[cutOff.size()]));
        return throwable;
    }

    public static void throwUnconditional() {
        throw withCallerTrace(new kotlin.KotlinNullPointerException());
    }

    public static void throwParamNull(String paramName) {
        // Index 3 relies on exactly three frames sitting above the method to report:
        // getStackTrace, this method and checkNotNullParam. Calling this method from anywhere else
        // shifts which class and method the message names.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];

        String className = caller.getClassName();
        String methodName = caller.getMethodName();

        throw withCallerTrace(
            new IllegalArgumentException("Parameter specified as non-null is null: " + "method " + className + "." + methodName + ", parameter " + paramName)
        );
    }
}
