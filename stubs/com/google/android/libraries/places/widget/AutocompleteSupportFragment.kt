// Stand-in for the Places SDK's AutocompleteSupportFragment (com.google.android.libraries.places:places): a text
// field. On the keyboard's done action the text becomes the selected Place: the part before the first comma is its
// name, the rest (or the whole text) its address, and its latLng the device's last known location (0,0 if none), as
// the text carries no coordinates. An empty field reports onError with CommonStatusCodes.CANCELED.
package com.google.android.libraries.places.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener

class AutocompleteSupportFragment : Fragment() {
    private var placeFields: List<Place.Field> = emptyList()
    private var listener: PlaceSelectionListener? = null

    fun setPlaceFields(placeFields: List<Place.Field>) = apply { this.placeFields = placeFields }

    fun setOnPlaceSelectedListener(listener: PlaceSelectionListener) = apply { this.listener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(inflater.context).apply {
            hint = "Search"
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) select(this)
                actionId == EditorInfo.IME_ACTION_DONE
            }
        }

    private fun select(field: EditText) {
        val listener = listener ?: return
        val parts = field.text.split(",", limit = 2).map { it.trim() }
        if (parts[0].isEmpty()) return listener.onError(Status(CommonStatusCodes.CANCELED))
        val address = parts.getOrNull(1)?.takeIf { it.isNotEmpty() } ?: parts[0]
        val location = Places.lastKnownLocation(requireContext())
        field.setText(parts[0])
        listener.onPlaceSelected(Place.of(placeFields, parts[0], address, LatLng(location?.latitude ?: 0.0, location?.longitude ?: 0.0)))
    }
}
