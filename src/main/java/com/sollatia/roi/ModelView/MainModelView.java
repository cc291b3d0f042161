/*
 * AndroidViewModel with no fields or methods beyond passing the Application to its superclass.
 */
package com.sollatia.roi.ModelView;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class MainModelView extends AndroidViewModel {
    public MainModelView(@NonNull Application application) {
        super(application);
    }
}
