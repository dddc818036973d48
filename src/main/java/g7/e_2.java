package g7;

import kotlin.jvm.internal.Lambda;

public abstract class e_2 extends Lambda<Object> {
    public e_2(int arity) {
        super(arity);
    }
}
