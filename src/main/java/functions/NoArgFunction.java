package functions;

import kotlin.jvm.functions.Function0;

/**
 * The app's no-argument callback, a Function0 under the name its files use.
 */
public interface NoArgFunction extends Function0<Object> {
}
