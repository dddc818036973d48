/*
 * Exposes Kotlin's Unit singleton as a Java constant for code that must return it.
 */
package results;

import kotlin.Unit;

public final class EmptyResult {
    public static final Unit INSTANCE = Unit.INSTANCE;
}
