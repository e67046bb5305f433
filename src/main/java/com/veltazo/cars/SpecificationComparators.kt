package com.veltazo.cars

import com.veltazo.models.Specification

/**
 * The orders of SuggestListingsActivity's car finder. Each class ranks by the *_suggestion scores
 * of the quality its branch asks for: weight for comfort, power to weight for handling and
 * performance, fuel use for economy, and the convenience and reliability scores. The class name
 * gives the keys in order, descending where it says so. Re-sorts inside the conveniences and
 * reliability branches rank first by the quality they sort for and break ties with that branch's
 * own score.
 */

// Comfort: heaviest first
class ByWeightDescending : Comparator<Specification> by compareByDescending({ it.weight_suggestion })

// Handling and performance: highest power to weight first
class ByPowerToWeightDescending : Comparator<Specification> by compareByDescending({ it.power_to_weight_suggestion })

// Handling within the top, middle and bottom tiers, and comfort with performance, in the conveniences
// branch: power to weight descending, then the convenience score ascending
class ByPowerToWeightThenConvenience : Comparator<Specification> by
    compareByDescending<Specification>({ it.power_to_weight_suggestion }).thenBy({ it.convenience_suggestion })

// The same four in the reliability branch: power to weight descending, then the reliability score ascending
class ByPowerToWeightThenReliability : Comparator<Specification> by
    compareByDescending<Specification>({ it.power_to_weight_suggestion }).thenBy({ it.reliability_suggestion })

// Fuel economy: lowest fuel use first
class ByFuelUse : Comparator<Specification> by compareBy({ it.fuel_eff_suggestion })

// Conveniences / technology: convenience score ascending
class ByConvenience : Comparator<Specification> by compareBy({ it.convenience_suggestion })

// Comfort and fuel economy, conveniences branch: fuel use ascending, then the convenience score ascending
class ByFuelUseThenConvenience : Comparator<Specification> by compareBy({ it.fuel_eff_suggestion }, { it.convenience_suggestion })

// Simplicity / reliability: reliability score ascending
class ByReliability : Comparator<Specification> by compareBy({ it.reliability_suggestion })

// Comfort and fuel economy, reliability branch: fuel use ascending, then the reliability score ascending
class ByFuelUseThenReliability : Comparator<Specification> by compareBy({ it.fuel_eff_suggestion }, { it.reliability_suggestion })
