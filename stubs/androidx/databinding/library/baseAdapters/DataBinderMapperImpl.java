/*
 * Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl (databinding-adapters),
 * which the package registry does not serve: the base adapters mapper the app's
 * DataBinderMapperImpl returns as its one dependency. It has no dependencies of its own.
 */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
