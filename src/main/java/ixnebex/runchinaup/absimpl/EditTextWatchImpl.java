package ixnebex.runchinaup.absimpl;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher for those who only care about onTextChanged.
 */
public abstract class EditTextWatchImpl implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
