/*
 * Shows one vehicle's full technical sheet on a single screen, built from a Specification object
 * passed in the launching intent. onCreate inflates the view binding, reads the specification, and
 * then walks through its fields in a fixed order. Each field either fills its row, usually through
 * a localized string resource or a unit suffix, or hides that row's container with View.GONE.
 * Empty strings, "n/a", "?", "-" and numeric zero act as "no data" markers, so the layout shows
 * only rows that hold values. All state lives in the binding and the spec field, and all work
 * happens once, during onCreate.
 */
package com.veltazo.cars

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veltazo.R
import com.veltazo.databinding.ActivitySpecificationsBinding
import com.veltazo.models.Specification

/**
 * Screen that renders every attribute of one Specification as label rows, collapsing the rows that
 * have no usable value.
 */
class SpecificationsActivity : AppCompatActivity() {

    /**
     * Initialised first thing in onCreate. Every later line reads views through it, so nothing may
     * touch it before the inflate call.
     */
    private lateinit var binding: ActivitySpecificationsBinding
    /**
     * Holds an empty default only until onCreate swaps it for the object taken from the intent.
     * All display logic reads this field, never the default.
     */
    private var spec = Specification()

    /**
     * Many rows are built by concatenating values with units or resource strings and then assigned
     * as text, which is what this lint suppression covers.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The super call must come first so the AppCompat machinery is set up before the content
        // view is attached.
        super.onCreate(savedInstanceState)
        // Inflating and then setting the root as the content view makes the binding's views the
        // ones on screen. Every later visibility or text change depends on this order.
        binding = ActivitySpecificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The caller must put a Specification under the key "specification". If the extra is
        // absent or has another type, the cast throws and the screen cannot open.
        spec = intent.getSerializableExtra("specification") as Specification

        // The title joins make and version with one space, with no check for empty parts. An empty
        // version leaves a trailing space.
        binding.specificationsTitleTextView.text = spec.make + " " + spec.version

        // These properties only apply to cars
        if (spec.type == "Motorcycle" || spec.type == "Airplane" || spec.type == "Boat") {
            // Only the section containers are hidden. The rows inside them are still filled
            // further down, but stay invisible because their parent is gone.
            binding.specificationsEngineLinearLayout.visibility = View.GONE
            binding.specificationsPerformanceLinearLayout.visibility = View.GONE
            binding.specificationsBodyLinearLayout.visibility = View.GONE
        }

        // Every occurrence of the literal "present" in the platform text is replaced with the
        // localized word. Other text passes through unchanged.
        binding.specificationsPlatformTextView.text = spec.platform.replace("present", getString(R.string.present))
        // Here "____" is the placeholder for an ongoing run. A value such as "2018-____" becomes
        // "2018-" followed by the localized "present" string.
        binding.specificationsProductionTextView.text = spec.years_sold.replace("____", getString(R.string.present))

        // The classification must match one of these labels exactly, including case and the
        // parenthesised suffixes. Any other value, including an empty one, hides the whole class
        // row. The "Roadster" label alone gets " (S)" appended after its translation.
        when (spec.car_classification) {
            "Superluxury car" -> binding.specificationsClassTextView.text = getString(R.string.superluxury_car)
            "Sport compact / roadster car" -> binding.specificationsClassTextView.text = getString(R.string.sport_compact_roadster_car)
            "Small crossover" -> binding.specificationsClassTextView.text = getString(R.string.small_crossover)
            "Supercar" -> binding.specificationsClassTextView.text = getString(R.string.supercar)
            "Light van" -> binding.specificationsClassTextView.text = getString(R.string.light_van)
            "Large MPV" -> binding.specificationsClassTextView.text = getString(R.string.large_mpv)
            "Large SUV" -> binding.specificationsClassTextView.text = getString(R.string.large_suv)
            "Large car" -> binding.specificationsClassTextView.text = getString(R.string.large_car)
            "Large van" -> binding.specificationsClassTextView.text = getString(R.string.large_van)
            "Compact crossover" -> binding.specificationsClassTextView.text = getString(R.string.compact_crossover)
            "Grand tourer" -> binding.specificationsClassTextView.text = getString(R.string.grand_tourer)
            "Mini MPV" -> binding.specificationsClassTextView.text = getString(R.string.mini_mpv)
            "Mini SUV" -> binding.specificationsClassTextView.text = getString(R.string.mini_suv)
            "Mini car" -> binding.specificationsClassTextView.text = getString(R.string.mini_car)
            "Mini car (electric)" -> binding.specificationsClassTextView.text = getString(R.string.mini_car_electric)
            "Micro car (electric)" -> binding.specificationsClassTextView.text = getString(R.string.micro_car_electric)
            "Small car (hybrid)" -> binding.specificationsClassTextView.text = getString(R.string.small_car_hybrid)
            "Leisure activity vehicle" -> binding.specificationsClassTextView.text = getString(R.string.leisure_activity_vehicle)
            "Roadster" -> binding.specificationsClassTextView.text = getString(R.string.roadster) + " (S)"
            "Luxury SUV" -> binding.specificationsClassTextView.text = getString(R.string.luxury_suv)
            "Luxury car" -> binding.specificationsClassTextView.text = getString(R.string.luxury_car)
            "Medium MPV" -> binding.specificationsClassTextView.text = getString(R.string.medium_mpv)
            "Medium SUV" -> binding.specificationsClassTextView.text = getString(R.string.medium_suv)
            "Medium car" -> binding.specificationsClassTextView.text = getString(R.string.medium_car)
            "Medium van" -> binding.specificationsClassTextView.text = getString(R.string.medium_van)
            "Light off-road vehicle" -> binding.specificationsClassTextView.text = getString(R.string.light_off_road_vehicle)
            "Small MPV" -> binding.specificationsClassTextView.text = getString(R.string.small_mpv)
            "Small SUV" -> binding.specificationsClassTextView.text = getString(R.string.small_suv)
            "Small car" -> binding.specificationsClassTextView.text = getString(R.string.small_car)
            "Compact sport car" -> binding.specificationsClassTextView.text = getString(R.string.compact_sport_car)
            "Medium crossover" -> binding.specificationsClassTextView.text = getString(R.string.medium_crossover)
            "Compact MPV (hybrid)" -> binding.specificationsClassTextView.text = getString(R.string.compact_mpv_hybrid)
            "Large crossover" -> binding.specificationsClassTextView.text = getString(R.string.large_crossover)
            "Compact MPV" -> binding.specificationsClassTextView.text = getString(R.string.compact_mpv)
            "Compact SUV" -> binding.specificationsClassTextView.text = getString(R.string.compact_suv)
            "Compact car" -> binding.specificationsClassTextView.text = getString(R.string.compact_car)
            "Compact car (electric)" -> binding.specificationsClassTextView.text = getString(R.string.compact_car_electric)
            "Pickup SUV" -> binding.specificationsClassTextView.text = getString(R.string.pickup_suv)
            "Sport car" -> binding.specificationsClassTextView.text = getString(R.string.sport_car)
            "Sport car (hybrid)" -> binding.specificationsClassTextView.text = getString(R.string.sport_car_hybrid)
            "Small car (electric)" -> binding.specificationsClassTextView.text = getString(R.string.small_car_electric)
            "Compact car (hybrid)" -> binding.specificationsClassTextView.text = getString(R.string.compact_car_hybrid)
            "Micro car" -> binding.specificationsClassTextView.text = getString(R.string.micro_car)
            else -> binding.specificationsClassLinearLayout.visibility = View.GONE
        }
        // A "?" or empty body type hides the row. In that case the seat count is never shown,
        // because the seat append sits inside the else branch.
        if (spec.body_type == "?" || spec.body_type == "")
            binding.specificationsBodyTypeLinearLayout.visibility = View.GONE
        else {
            // Known body types are translated. Any unmatched value, including German labels not
            // listed here, is shown raw. "Coupe-Cabrio" and "Coupe, Cabrio" both map to the same
            // coupe_cabrio resource.
            when (spec.body_type) {
                "Saloon" -> binding.specificationsBodyTypeTextView.text = getString(R.string.saloon)
                "Hochdach-Estate" -> binding.specificationsBodyTypeTextView.text = getString(R.string.hochdach_estate)
                "Cruiser" -> binding.specificationsBodyTypeTextView.text = getString(R.string.cruiser)
                "Minibus" -> binding.specificationsBodyTypeTextView.text = getString(R.string.minibus)
                "Off-Road Pickup" -> binding.specificationsBodyTypeTextView.text = getString(R.string.off_road_pickup)
                "Wohnmobil" -> binding.specificationsBodyTypeTextView.text = getString(R.string.wohnmobil)
                "Quadbike" -> binding.specificationsBodyTypeTextView.text = getString(R.string.quadbike)
                "Hatchback" -> binding.specificationsBodyTypeTextView.text = getString(R.string.hatchback)
                "Landaulet" -> binding.specificationsBodyTypeTextView.text = getString(R.string.landaulet)
                "Coupé-Van" -> binding.specificationsBodyTypeTextView.text = getString(R.string.coupe_van)
                "Off-Road" -> binding.specificationsBodyTypeTextView.text = getString(R.string.off_road)
                "Scooter" -> binding.specificationsBodyTypeTextView.text = getString(R.string.scooter)
                "Coupe-Cabrio" -> binding.specificationsBodyTypeTextView.text = getString(R.string.coupe_cabrio)
                "Kleintransporter" -> binding.specificationsBodyTypeTextView.text = getString(R.string.kleintransporter)
                "Hatchback, Cabrio" -> binding.specificationsBodyTypeTextView.text = getString(R.string.hatchback_cabrio)
                "Roadster" -> binding.specificationsBodyTypeTextView.text = getString(R.string.roadster)
                "Sport touring" -> binding.specificationsBodyTypeTextView.text = getString(R.string.sport_touring)
                "Saloon, Liftback" -> binding.specificationsBodyTypeTextView.text = getString(R.string.saloon_liftback)
                "Coupe, Roadster" -> binding.specificationsBodyTypeTextView.text = getString(R.string.coupe_roadster)
                "Saloon, Cabrio" -> binding.specificationsBodyTypeTextView.text = getString(R.string.saloon_cabrio)
                "Transporter" -> binding.specificationsBodyTypeTextView.text = getString(R.string.transporter)
                "Saloon, Estate" -> binding.specificationsBodyTypeTextView.text = getString(R.string.saloon_estate)
                "Bus" -> binding.specificationsBodyTypeTextView.text = getString(R.string.bus)
                "MPV" -> binding.specificationsBodyTypeTextView.text = getString(R.string.mpv)
                "SUV" -> binding.specificationsBodyTypeTextView.text = getString(R.string.suv)
                "Van" -> binding.specificationsBodyTypeTextView.text = getString(R.string.van)
                "Coupe" -> binding.specificationsBodyTypeTextView.text = getString(R.string.coupe)
                "Sport" -> binding.specificationsBodyTypeTextView.text = getString(R.string.sport)
                "Targa" -> binding.specificationsBodyTypeTextView.text = getString(R.string.targa)
                "Yacht" -> binding.specificationsBodyTypeTextView.text = getString(R.string.yacht)
                "Coupe, Cabrio" -> binding.specificationsBodyTypeTextView.text = getString(R.string.coupe_cabrio)
                "Touring" -> binding.specificationsBodyTypeTextView.text = getString(R.string.touring)
                "Saloon, Coupe" -> binding.specificationsBodyTypeTextView.text = getString(R.string.saloon_coupe)
                "Liftback" -> binding.specificationsBodyTypeTextView.text = getString(R.string.liftback)
                "Pick-Up" -> binding.specificationsBodyTypeTextView.text = getString(R.string.pick_up)
                "Off-Road Open-Top" -> binding.specificationsBodyTypeTextView.text = getString(R.string.off_road_open_top)
                "Standard" -> binding.specificationsBodyTypeTextView.text = getString(R.string.standard)
                "Saloon, Cabrio, Estate" -> binding.specificationsBodyTypeTextView.text = getString(R.string.saloon_cabrio_estate)
                "SUV Cabrio" -> binding.specificationsBodyTypeTextView.text = getString(R.string.suv_cabrio)
                "High Roof Estate" -> binding.specificationsBodyTypeTextView.text = getString(R.string.high_roof_estate)
                "CoupeEstate" -> binding.specificationsBodyTypeTextView.text = getString(R.string.coupeestate)
                "Cabrio" -> binding.specificationsBodyTypeTextView.text = getString(R.string.cabrio)
                "Estate" -> binding.specificationsBodyTypeTextView.text = getString(R.string.estate)
                else -> binding.specificationsBodyTypeTextView.text = spec.body_type
            }
            // The seat count is appended to whatever the body type step wrote, translated or raw.
            // Body type "Saloon" with no_of_seats "5" gives the saloon string, then ", 5 ", then
            // the seats string. An empty or "n/a" count adds nothing.
            if (spec.no_of_seats != "" && spec.no_of_seats != "n/a")
                binding.specificationsBodyTypeTextView.text = "${binding.specificationsBodyTypeTextView.text}, ${spec.no_of_seats} ${getString(R.string.seats)}"
        }

        // Drivetrain codes are matched by exact, case-sensitive equality, so the order of the
        // checks does not change the result. "H" and "R" give the same rear-wheel string. "H,Az",
        // "R,Az", "H,A,Z" and "H,Az,As" all give the rear-selectable string, while "F,Az" gives
        // the front-selectable one. Unlisted codes, such as "A" or a different comma order, hide
        // the row.
        if (spec.drivetrain == "F") binding.specificationsDrivetrainTextView.text = getString(R.string.front_wheel_drive)
        else if (spec.drivetrain == "H") binding.specificationsDrivetrainTextView.text = getString(R.string.rear_wheel_drive)
        else if (spec.drivetrain == "R") binding.specificationsDrivetrainTextView.text = getString(R.string.rear_wheel_drive)
        else if (spec.drivetrain == "Ap") binding.specificationsDrivetrainTextView.text = getString(R.string.all_wheel_drive)
        else if (spec.drivetrain == "Az") binding.specificationsDrivetrainTextView.text = getString(R.string.selectable_all_wheel_drive)
        else if (spec.drivetrain == "Aaz")  binding.specificationsDrivetrainTextView.text = getString(R.string.automatic_all_wheel_drive)
        else if (spec.drivetrain == "F,Az") binding.specificationsDrivetrainTextView.text = getString(R.string.front_selectable_all_wheel_drive)
        else if (spec.drivetrain == "H,Az") binding.specificationsDrivetrainTextView.text = getString(R.string.rear_selectable_all_wheel_drive)
        else if (spec.drivetrain == "R,Az") binding.specificationsDrivetrainTextView.text = getString(R.string.rear_selectable_all_wheel_drive)
        else if (spec.drivetrain == "H,A,Z") binding.specificationsDrivetrainTextView.text = getString(R.string.rear_selectable_all_wheel_drive)
        else if (spec.drivetrain == "H,Az,As") binding.specificationsDrivetrainTextView.text = getString(R.string.rear_selectable_all_wheel_drive)
        else binding.specificationsDrivetrainLinearLayout.visibility = View.GONE

        // Because the checks use exact equality, the two-letter codes (position plus Q or L) and
        // the one-letter codes never overlap. "FQ" picks the transversal-front string and does not
        // fall through to "F". Any unlisted code, including empty, hides the row.
        if (spec.engine_place == "RQ") binding.specificationsPowertrainTextView.text = getString(R.string.transversal_rear_engine)
        else if (spec.engine_place == "RL") binding.specificationsPowertrainTextView.text = getString(R.string.longitudinal_rear_engine)
        else if (spec.engine_place == "MQ") binding.specificationsPowertrainTextView.text = getString(R.string.transversal_mid_engine)
        else if (spec.engine_place == "ML") binding.specificationsPowertrainTextView.text = getString(R.string.longitudinal_mid_engine)
        else if (spec.engine_place == "FQ") binding.specificationsPowertrainTextView.text = getString(R.string.transversal_front_engine)
        else if (spec.engine_place == "FL") binding.specificationsPowertrainTextView.text = getString(R.string.longitudinal_front_engine)
        else if (spec.engine_place == "R") binding.specificationsPowertrainTextView.text = getString(R.string.rear_engine)
        else if (spec.engine_place == "M") binding.specificationsPowertrainTextView.text = getString(R.string.mid_engine)
        else if (spec.engine_place == "F") binding.specificationsPowertrainTextView.text = getString(R.string.front_engine)
        else binding.specificationsPowertrainLinearLayout.visibility = View.GONE

        // The engine-type row is built in two passes. The first writes something about aspiration
        // or forced induction; the second writes the fuel kind, or appends it.
        if (spec.engine_type == "n/a" || spec.engine_type == "") binding.specificationsEngineTypeLinearLayout.visibility = View.GONE
        else {
            // When there is no supercharger, only a petrol ("Otto") engine gets the
            // naturally-aspirated text in this pass. Every other fuel leaves the view's text as it
            // was, so the next step can detect that.
            if (spec.supercharger == "no" || spec.supercharger == "") {
                if (spec.engine_type == "Otto") binding.specificationsEngineTypeTextView.text = getString(R.string.naturally_aspirated)
            } else {
                // Known charger kinds are translated. Any other value is copied through unchanged,
                // so the fuel kind will be appended after it.
                when (spec.supercharger) {
                    "Turbo-Kompressor" -> binding.specificationsEngineTypeTextView.text = getString(R.string.turbo_kompressor)
                    "Single-Turbo" -> binding.specificationsEngineTypeTextView.text = getString(R.string.single_turbo)
                    "Kompressor" -> binding.specificationsEngineTypeTextView.text = getString(R.string.kompressor)
                    else -> binding.specificationsEngineTypeTextView.text = spec.supercharger
                }
            }
            // The literal "Engine type" is treated as the text left when the pass above wrote
            // nothing. In that case the fuel kind is written alone, with its capital kept. If the
            // resource or layout text changes, this check stops matching and the fuel kind gets
            // appended instead.
            if (binding.specificationsEngineTypeTextView.text == "Engine type") {
                when (spec.engine_type) {
                    "Hybrid" -> binding.specificationsEngineTypeTextView.text = getString(R.string.hybrid)
                    "Gas" -> binding.specificationsEngineTypeTextView.text = getString(R.string.gas)
                    "LPG" -> binding.specificationsEngineTypeTextView.text = getString(R.string.lpg)
                    "Elektro" -> binding.specificationsEngineTypeTextView.text = getString(R.string.elektro)
                    "Otto" -> binding.specificationsEngineTypeTextView.text = getString(R.string.otto)
                    "Diesel" -> binding.specificationsEngineTypeTextView.text = getString(R.string.diesel)
                    else -> binding.specificationsEngineTypeTextView.text = spec.engine_type
                }
            } else {
                // The fuel kind is lowercased and appended after a space. Supercharger
                // "Single-Turbo" with engine_type "Diesel" gives the single_turbo string, then a
                // space, then the diesel string in lowercase. A naturally aspirated Otto engine
                // gets the naturally_aspirated string followed by the lowercased otto string.
                when (spec.engine_type) {
                    "Hybrid" -> binding.specificationsEngineTypeTextView.text = "${binding.specificationsEngineTypeTextView.text} ${getString(R.string.hybrid).lowercase()}"
                    "Gas" -> binding.specificationsEngineTypeTextView.text = "${binding.specificationsEngineTypeTextView.text} ${getString(R.string.gas).lowercase()}"
                    "LPG" -> binding.specificationsEngineTypeTextView.text = "${binding.specificationsEngineTypeTextView.text} ${getString(R.string.lpg).lowercase()}"
                    "Elektro" -> binding.specificationsEngineTypeTextView.text = "${binding.specificationsEngineTypeTextView.text} ${getString(R.string.elektro).lowercase()}"
                    "Otto" -> binding.specificationsEngineTypeTextView.text = "${binding.specificationsEngineTypeTextView.text} ${getString(R.string.otto).lowercase()}"
                    "Diesel" -> binding.specificationsEngineTypeTextView.text = "${binding.specificationsEngineTypeTextView.text} ${getString(R.string.diesel).lowercase()}"
                    else -> binding.specificationsEngineTypeTextView.text = "${binding.specificationsEngineTypeTextView.text} ${spec.engine_type.lowercase()}"
                }
            }
        }

        // A displacement of zero marks "unknown" and hides the row. Otherwise the cylinder value
        // is appended after the unit. For example, 1998 becomes "1998 cm³ " followed by whatever
        // cylinders renders as.
        if (spec.displacement_cm3 != 0) binding.specificationsDisplacementTypeTextView.text = "${spec.displacement_cm3} cm³ ${spec.cylinders}"
        else binding.specificationsDisplacementLinearLayout.visibility = View.GONE

        // Empty, "no" and "?" hide the injection row. Recognised phrases are translated, and any
        // other text is shown as stored.
        if (spec.fuel_injection == "" || spec.fuel_injection == "no" || spec.fuel_injection == "?"
        ) binding.specificationsInjectionTypeLinearLayout.visibility = View.GONE
        else if (spec.fuel_injection == "Injection") binding.specificationsInjectionTextView.text = getString(R.string.injection)
        else if (spec.fuel_injection == "Diesel indirect injection") binding.specificationsInjectionTextView.text = getString(R.string.diesel_indirect_injection)
        else if (spec.fuel_injection == "Diesel direct injection") binding.specificationsInjectionTextView.text = getString(R.string.diesel_direct_injection)
        else if (spec.fuel_injection == "Singlepoint injection") binding.specificationsInjectionTextView.text = getString(R.string.singlepoint_injection)
        else if (spec.fuel_injection == "Multipoint injection") binding.specificationsInjectionTextView.text = getString(R.string.multipoint_injection)
        else if (spec.fuel_injection == "Carburetor") binding.specificationsInjectionTextView.text = getString(R.string.carburetor)
        else if (spec.fuel_injection == "Direct injection") binding.specificationsInjectionTextView.text = getString(R.string.direct_injection)
        else binding.specificationsInjectionTextView.text = spec.fuel_injection

        // A ratio of exactly 0.0 means "not given". Other values use Double.toString, so 10.5
        // shows as "10.5" and a whole ratio of 10 shows as "10.0".
        if (spec.compression_ratio == 0.0)
            binding.specificationsCompressionLinearLayout.visibility = View.GONE
        else binding.specificationsCompressionTextView.text = spec.compression_ratio.toString()

        // Bore and stroke are kept as one preformatted string. Only the " mm" unit is added, so
        // the separator between the two figures comes from the data.
        if (spec.bore_stroke_mm != "")
            binding.specificationsBoreStrokeTextView.text = "${spec.bore_stroke_mm} mm"
        else binding.specificationsBoreStrokeTypeLinearLayout.visibility = View.GONE

        // kW and rpm are appended only when PS is non-zero, and each of them is skipped on its own
        // when zero. Values 150 PS, 110 kW and 6000 rpm give "150 PS (110 kW) @ 6000" plus the rpm
        // suffix. Zero kW gives "150 PS @ 6000" plus the suffix.
        if (spec.power_ps != 0) {
            binding.specificationsPowerTextView.text = "${spec.power_ps} PS"
            if (spec.power_kw != 0) binding.specificationsPowerTextView.text = "${binding.specificationsPowerTextView.text} (${spec.power_kw} kW)"
            if (spec.power_rpm != 0) binding.specificationsPowerTextView.text = "${binding.specificationsPowerTextView.text} @ ${spec.power_rpm}${getString(R.string._rpm)}"
        } else binding.specificationsPowerLinearLayout.visibility = View.GONE

        // Zero torque hides the row, and the rpm part is appended only when it is non-zero. For
        // example, 320 Nm at 1750 rpm gives "320 Nm @ 1750" plus the rpm suffix.
        if (spec.torque_nm != 0) {
            binding.specificationsTorqueTextView.text = "${spec.torque_nm} Nm"
            if (spec.torque_rpm != 0)
                binding.specificationsTorqueTextView.text = "${binding.specificationsTorqueTextView.text} @ ${spec.torque_rpm}${getString(R.string._rpm)}"
        } else binding.specificationsTorqueLinearLayout.visibility = View.GONE

        // There are no braces here. The else before the automatic mapping binds to the inner if,
        // and the later else binds to this outer if. So the first block runs only when no manual
        // gearbox is recorded, and the transmission row hides only when both fields are "", "-" or
        // "n/a".
        if (spec.manual == "" || spec.manual == "-" || spec.manual == "n/a")
            if (spec.automatic == "" || spec.automatic == "-" || spec.automatic == "n/a")
                binding.specificationsTransmissionLinearLayout.visibility = View.GONE
            else {
                // With only an automatic gearbox, "o" in either case means optional and "S" means
                // standard. "CVT" and "1" both show as CVT. Anything else is taken as a gear
                // count: "8" becomes "8" followed by the speed-auto suffix.
                if (spec.automatic.lowercase() == "o") binding.specificationsTransmissionTextView.text = getString(R.string.optional_automatic)
                else if (spec.automatic == "S") binding.specificationsTransmissionTextView.text = getString(R.string.standard_automatic)
                else if (spec.automatic == "CVT" || spec.automatic == "1") binding.specificationsTransmissionTextView.text = "CVT"
                else binding.specificationsTransmissionTextView.text = "${spec.automatic}${getString(R.string._speed_auto)}"
            }
        else {
            // With a manual gearbox, its gear count always leads, as in "6" plus the speed-manual
            // suffix. The automatic option, if any, is appended after " / ".
            binding.specificationsTransmissionTextView.text = "${spec.manual}${getString(R.string._speed_manual)}"
            // The empty block means no automatic part is added for the "no data" markers. In this
            // branch "1" is not turned into CVT and is shown as a gear count.
            if (spec.automatic == "" || spec.automatic == "-" || spec.automatic == "n/a") {}
            else if (spec.automatic.lowercase() == "o") binding.specificationsTransmissionTextView.text = "${binding.specificationsTransmissionTextView.text} / ${getString(R.string.optional_automatic)}"
            else if (spec.automatic == "S") binding.specificationsTransmissionTextView.text = "${binding.specificationsTransmissionTextView.text} / ${getString(R.string.standard_automatic)}"
            else if (spec.automatic == "CVT") binding.specificationsTransmissionTextView.text = "${binding.specificationsTransmissionTextView.text} / CVT"
            else binding.specificationsTransmissionTextView.text = "${binding.specificationsTransmissionTextView.text} / ${spec.automatic}${getString(R.string._speed_auto)}"
        }

        // Zero acceleration time hides the row. Otherwise the Double is printed as is, so 7.9
        // gives "7.9" followed by the seconds suffix.
        if (spec.to_100_kmph_sec == 0.0) binding.specificationsTo100LinearLayout.visibility = View.GONE
        else binding.specificationsTo100TextView.text = "${spec.to_100_kmph_sec}${getString(R.string._sec)}"

        // A top speed of zero hides the row. A positive value gets the km/h suffix from resources,
        // not a hard-coded unit.
        if (spec.max_speed_kmh != 0) binding.specificationsTopSpeedTextView.text = "${spec.max_speed_kmh}${getString(R.string._km_h)}"
        else binding.specificationsTopSpeedLinearLayout.visibility = View.GONE

        // The three consumption rows each hide on exactly 0.0 and are otherwise labelled in L/100
        // km. The highway field is formatted with the same unit as the other two.
        if (spec.fuel_eff_l100km == 0.0) binding.specificationsConsumptionCombinedLinearLayout.visibility = View.GONE
        else binding.specificationsConsumptionCombinedTextView.text = "${spec.fuel_eff_l100km} L/100 km"

        // City consumption follows the same zero-hides rule as the combined figure above.
        if (spec.fuel_eff_city_l100km == 0.0) binding.specificationsConsumptionCityLinearLayout.visibility = View.GONE
        else binding.specificationsConsumptionCityTextView.text = "${spec.fuel_eff_city_l100km} L/100 km"

        // Highway consumption follows the same rule. For example, 5.4 shows as "5.4 L/100 km".
        if (spec.fuel_eff_highway == 0.0) binding.specificationsConsumptionHighwayLinearLayout.visibility = View.GONE
        else binding.specificationsConsumptionHighwayTextView.text = "${spec.fuel_eff_highway} L/100 km"

        // Zero emissions hide the CO2 row, so a vehicle stored with 0 g/km shows no CO2 line at
        // all.
        if (spec.co2_gkm != 0) binding.specificationsCo2TextView.text = "${spec.co2_gkm} g/km"
        else binding.specificationsCo2LinearLayout.visibility = View.GONE

        // Only an empty efficiency class hides the row. Markers like "n/a" or "?" would be shown
        // as text.
        if (spec.co2_efficiency_class == "")
            binding.specificationsEfficiencyLinearLayout.visibility = View.GONE
        else binding.specificationsEfficiencyTextView.text = spec.co2_efficiency_class

        // The pollution class follows the same rule: it hides only when empty and is otherwise
        // shown verbatim.
        if (spec.pollution_class == "")
            binding.specificationsPollutionLinearLayout.visibility = View.GONE
        else binding.specificationsPollutionTextView.text = spec.pollution_class

        // Length, width, height and curb weight each treat zero as "missing" and append their unit
        // directly to the integer.
        if (spec.length_mm != 0) binding.specificationsLengthTextView.text = "${spec.length_mm} mm"
        else binding.specificationsLengthLinearLayout.visibility = View.GONE

        // Width follows the same zero-hides, millimetre-suffix rule as length.
        if (spec.width_mm != 0) binding.specificationsWidthTextView.text = "${spec.width_mm} mm"
        else binding.specificationsWidthLinearLayout.visibility = View.GONE

        // Height follows the same zero-hides, millimetre-suffix rule as length.
        if (spec.height_mm != 0) binding.specificationsHeightTextView.text = "${spec.height_mm} mm"
        else binding.specificationsHeightLinearLayout.visibility = View.GONE

        // Curb weight hides on zero and is otherwise shown in kilograms.
        if (spec.curb_weight_kg != 0) binding.specificationsCurbWeigthTextView.text = "${spec.curb_weight_kg} kg"
        else binding.specificationsCurbWeightLinearLayout.visibility = View.GONE

        // Cargo space is stored as text, so a range like "300-1200" stays intact and gets the
        // litres suffix. Empty and "n/a" hide the row.
        if (spec.cargo_space_litres == "" || spec.cargo_space_litres == "n/a")
            binding.specificationsTrunkSpaceLinearLayout.visibility = View.GONE
        else binding.specificationsTrunkSpaceTextView.text = "${spec.cargo_space_litres}${getString(R.string._litres)}"

        // The fuel tank is an integer field, unlike cargo space, and is hidden when zero.
        if (spec.gas_tank_litres == 0) binding.specificationsFuelTankLinearLayout.visibility = View.GONE
        else binding.specificationsFuelTankTextView.text = "${spec.gas_tank_litres}${getString(R.string._litres)}"

        // A turning circle of 0.0 hides the row. Other values print through Double.toString with a
        // metre unit.
        if (spec.turning_circle_m == 0.0) binding.specificationsTurningCircleLinearLayout.visibility = View.GONE
        else binding.specificationsTurningCircleTextView.text = "${spec.turning_circle_m} m"

        // The rear size is shown only when a front size exists and the rear is non-empty. The two
        // are joined with " — ", so front "225/45 R17" and rear "255/40 R17" give "225/45 R17 —
        // 255/40 R17".
        if (spec.tire_size != "") {
            binding.specificationsTireSizeTextView.text = spec.tire_size
            if (spec.tire_size_rear != "") binding.specificationsTireSizeTextView.text = "${binding.specificationsTireSizeTextView.text} — ${spec.tire_size_rear}"
        } else binding.specificationsTireSizeLinearLayout.visibility = View.GONE
    }
}
