package collections.callbacks;

import kotlin.jvm.functions.Function0;

public interface VoidCallback extends Function0<Object> {
}
