package com.veltazo.profile

import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem

// Shows and enables the save item once the Instagram text is edited
class ProfileInstagramWatcher(private val saveProfileItem: MenuItem) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        saveProfileItem.isVisible = true
        saveProfileItem.isEnabled = true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
