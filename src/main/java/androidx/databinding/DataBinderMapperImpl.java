package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil looks up by name: the app's own mapper, which in turn
 * brings in the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.calderen.DataBinderMapperImpl());
  }
}
