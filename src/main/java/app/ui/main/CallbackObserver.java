/*
 * LiveData Observer that hands each new value to a wrapped Kotlin function. Equality and hash code
 * follow the wrapped callback, so two wrappers around the same function count as one observer. Any
 * other Observer class is never equal to it.
 */
package app.ui.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackObserver implements androidx.lifecycle.Observer {
    public final Function1 callback;

    public CallbackObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object value) {
        callback.invoke(value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof androidx.lifecycle.Observer)) return false;
        // Compare based on the wrapped callback
        if (obj instanceof CallbackObserver) {
            CallbackObserver that = (CallbackObserver) obj;
            return Intrinsics.areEqual(callback, that.callback);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return callback.hashCode();
    }
}
