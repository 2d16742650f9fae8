package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the mapper DataBindingUtil creates. It
 * hands every lookup to the app's mapper, com.selvavio.chaozhi.DataBinderMapperImpl, which adds
 * the library mappers itself (collectDependencies). The app mapper is named, not constructed
 * (MergedDataBinderMapper loads "<package>.DataBinderMapperImpl" on the first lookup), so this
 * class builds while the app mapper waits for its binding classes; until then no layout binds.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.selvavio.chaozhi");
    }
}
