/*
 * Routes every layout lookup through one merged mapper, so DataBindingUtil needs to know of no
 * other mapper.
 */
package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the mapper DataBindingUtil creates. It
 * hands every lookup to the app's mapper, com.selvavio.chaozhi.DataBinderMapperImpl, which adds
 * the library mappers itself (collectDependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only code in androidx.databinding, such as DataBindingUtil, can create
     * it.
     */
    DataBinderMapperImpl() {
        addMapper(new com.selvavio.chaozhi.DataBinderMapperImpl());
    }
}
