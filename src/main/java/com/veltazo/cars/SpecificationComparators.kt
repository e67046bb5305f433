package com.veltazo.cars

import com.veltazo.models.Specification

/**
 * The orders of SuggestListingsActivity's car finder. Each class ranks by the *_suggestion scores
 * of the quality its branch asks for: weight for comfort, power to weight for handling and
 * performance, fuel use for economy, and the convenience and reliability scores. The class name
 * gives the direction of the first key. Re-sorts inside the conveniences and reliability branches
 * rank first by the quality they sort for and break ties with that branch's own score.
 */

// Comfort: heaviest first
class SortedByDescending1 : Comparator<Specification> by compareByDescending({ it.weight_suggestion })

// Handling: highest power to weight first
class SortedByDescending2 : Comparator<Specification> by compareByDescending({ it.power_to_weight_suggestion })

// Performance: highest power to weight first
class SortedByDescending3 : Comparator<Specification> by SortedByDescending2()

// Handling within the top, middle and bottom tiers, and comfort with performance, in the conveniences
// branch: power to weight descending, then the convenience score ascending
class SortedByDescending4 : Comparator<Specification> by
    compareByDescending<Specification>({ it.power_to_weight_suggestion }).thenBy({ it.convenience_suggestion })
class SortedByDescending5 : Comparator<Specification> by SortedByDescending4()
class SortedByDescending6 : Comparator<Specification> by SortedByDescending4()
class SortedByDescending7 : Comparator<Specification> by SortedByDescending4()

// The same four in the reliability branch: power to weight descending, then the reliability score ascending
class SortedByDescending8 : Comparator<Specification> by
    compareByDescending<Specification>({ it.power_to_weight_suggestion }).thenBy({ it.reliability_suggestion })
class SortedByDescending9 : Comparator<Specification> by SortedByDescending8()
class SortedByDescending10 : Comparator<Specification> by SortedByDescending8()
class SortedByDescending11 : Comparator<Specification> by SortedByDescending8()

// Fuel economy: lowest fuel use first
class SortedBy1 : Comparator<Specification> by compareBy({ it.fuel_eff_suggestion })

// Conveniences / technology: convenience score ascending
class SortedBy2 : Comparator<Specification> by compareBy({ it.convenience_suggestion })

// Comfort and fuel economy, conveniences branch: fuel use ascending, then the convenience score ascending
class SortedBy3 : Comparator<Specification> by compareBy({ it.fuel_eff_suggestion }, { it.convenience_suggestion })

// Simplicity / reliability: reliability score ascending
class SortedBy4 : Comparator<Specification> by compareBy({ it.reliability_suggestion })

// Comfort and fuel economy, reliability branch: fuel use ascending, then the reliability score ascending
class SortedBy5 : Comparator<Specification> by compareBy({ it.fuel_eff_suggestion }, { it.reliability_suggestion })
