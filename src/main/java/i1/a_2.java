/*
 * Forwards each call unchanged to kotlin.jvm.internal.Intrinsics, so callers reach the Kotlin
 * runtime's equality, null-check, concatenation and uninitialized-property helpers through short
 * static names.
 */
package i1;

import kotlin.jvm.internal.Intrinsics;

// The Kotlin runtime's null checks under the name the code uses.
public final class a_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void c(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void d(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }

    public static String i(String prefix, Object value) {
        return Intrinsics.stringPlus(prefix, value);
    }

    /**
     * Never returns normally, because the Intrinsics call always throws.
     */
    public static void j(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }
}
