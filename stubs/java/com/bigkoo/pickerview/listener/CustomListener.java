// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener), not served by any
// registry: receives the inflated custom layout of a picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
