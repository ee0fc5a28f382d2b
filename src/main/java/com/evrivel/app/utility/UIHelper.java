package com.evrivel.app.utility;

import android.view.View;

import com.evrivel.app.R;

import java.lang.reflect.Field;

/**
 * Subclasses only declare public View fields. Each one is filled with the view in rootView whose
 * id has the field's name.
 */
public class UIHelper {

    public UIHelper(View rootView) {
        for (Field field : getClass().getFields()) {
            if (!View.class.isAssignableFrom(field.getType()))
                continue;
            try {
                field.set(this, rootView.findViewById(R.id.class.getField(field.getName()).getInt(null)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No view with id " + field.getName(), e);
            }
        }
    }
}
