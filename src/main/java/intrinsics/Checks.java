/*
 * Forwards to kotlin.jvm.internal.Intrinsics under descriptive names. The check methods return
 * nothing and throw when the value is null, naming the parameter or expression in the message.
 */
package intrinsics;

import kotlin.jvm.internal.Intrinsics;

// The Kotlin runtime's null checks under the readable names the code uses.
public final class Checks {
    public static void checkParameter(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }

    /**
     * Makes the same call as checkParameter, so the two names can be used in place of each other.
     */
    public static void checkArgument(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }

    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Makes the same call as checkValue.
     */
    public static void checkResult(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Always throws, so no statement after a call to it runs.
     */
    public static void throwUninitialized(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }

    public static String concat(String prefix, Object value) {
        return Intrinsics.stringPlus(prefix, value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
