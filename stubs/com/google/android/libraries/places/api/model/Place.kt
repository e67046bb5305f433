// Stand-in for the Places SDK's Place and PlaceLikelihood (com.google.android.libraries.places:places): a place holds
// only the fields that were asked for.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place internal constructor(val name: String?, val address: String?, val latLng: LatLng?) {

    enum class Field { ID, NAME, ADDRESS, LAT_LNG }

    override fun toString() = "Place(name=$name, address=$address, latLng=$latLng)"

    internal companion object {
        fun of(fields: List<Field>, name: String, address: String, latLng: LatLng) = Place(
            name.takeIf { Field.NAME in fields },
            address.takeIf { Field.ADDRESS in fields },
            latLng.takeIf { Field.LAT_LNG in fields },
        )
    }
}

class PlaceLikelihood internal constructor(val place: Place, val likelihood: Double)
