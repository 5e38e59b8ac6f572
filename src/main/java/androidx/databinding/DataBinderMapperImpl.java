package androidx.databinding;

/**
 * DataBindingUtil creates this class by name; it hands every layout to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.elreza.caller.DataBinderMapperImpl());
    }
}
