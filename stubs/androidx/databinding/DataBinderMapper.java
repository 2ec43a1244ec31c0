/*
 * Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime), which the package
 * registry does not serve. It keeps only the member the app's DataBinderMapperImpl overrides.
 */
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** The mappers this one depends on; none unless overridden. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
