/*
 * Abstract data-binding base for a four-text layout that only forwards the binding component, root
 * view and observer-slot count to ViewDataBinding.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextQuadBaseBinding extends ViewDataBinding {

    protected TextQuadBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView firstText
            , TextView secondText
            , TextView thirdText
            , TextView fourthText
    ) {
        super(bindingComponent, root, localFieldCount);
    }

}
