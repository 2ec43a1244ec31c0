package functions;

import kotlin.jvm.functions.Function1;

/**
 * The app's one-argument callback, a Function1 under the name its files use. apply is the same
 * call as invoke.
 */
public interface OneArgFunction extends Function1<Object, Object> {
    default Object apply(Object obj) {
        return invoke(obj);
    }
}
