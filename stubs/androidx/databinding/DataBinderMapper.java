// Replacement for the data binding runtime (not served here): what the app's generated-style mapper
// com.sollatia.roi.DataBinderMapperImpl implements, giving a layout id's binding.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
