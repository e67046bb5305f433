package com.veltazo.cars

import com.veltazo.models.Specification

/**
 * The orders of SuggestListingsActivity's car finder. Each class ranks by the *_suggestion scores
 * of the quality its branch asks for: weight for comfort, power to weight for handling and
 * performance, fuel use for economy, and the convenience and reliability scores. The class name
 * gives the direction of the first key. Re-sorts inside the conveniences and reliability branches
 * rank first by the quality they sort for and break ties with that branch's own score.
 */

// Comfort: heaviest first (weight_suggestion, descending)
class SortedByDescending1 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        return b.weight_suggestion.compareTo(a.weight_suggestion)
    }
}

// Handling: highest power to weight first (power_to_weight_suggestion, descending)
class SortedByDescending2 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        return b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
    }
}

// Performance: highest power to weight first (power_to_weight_suggestion, descending)
class SortedByDescending3 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        return b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
    }
}

// Handling within the top tier, conveniences branch: power to weight descending, then convenience ascending
class SortedByDescending4 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byHandling = b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
        return if (byHandling != 0) byHandling else a.convenience_suggestion.compareTo(b.convenience_suggestion)
    }
}

// Handling within the middle tier, conveniences branch: power to weight descending, then convenience ascending
class SortedByDescending5 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byHandling = b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
        return if (byHandling != 0) byHandling else a.convenience_suggestion.compareTo(b.convenience_suggestion)
    }
}

// Handling within the bottom tier, conveniences branch: power to weight descending, then convenience ascending
class SortedByDescending6 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byHandling = b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
        return if (byHandling != 0) byHandling else a.convenience_suggestion.compareTo(b.convenience_suggestion)
    }
}

// Comfort and performance, conveniences branch: power to weight descending, then convenience ascending
class SortedByDescending7 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byPerformance = b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
        return if (byPerformance != 0) byPerformance else a.convenience_suggestion.compareTo(b.convenience_suggestion)
    }
}

// Handling within the top tier, reliability branch: power to weight descending, then reliability ascending
class SortedByDescending8 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byHandling = b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
        return if (byHandling != 0) byHandling else a.reliability_suggestion.compareTo(b.reliability_suggestion)
    }
}

// Handling within the middle tier, reliability branch: power to weight descending, then reliability ascending
class SortedByDescending9 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byHandling = b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
        return if (byHandling != 0) byHandling else a.reliability_suggestion.compareTo(b.reliability_suggestion)
    }
}

// Handling within the bottom tier, reliability branch: power to weight descending, then reliability ascending
class SortedByDescending10 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byHandling = b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
        return if (byHandling != 0) byHandling else a.reliability_suggestion.compareTo(b.reliability_suggestion)
    }
}

// Comfort and performance, reliability branch: power to weight descending, then reliability ascending
class SortedByDescending11 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byPerformance = b.power_to_weight_suggestion.compareTo(a.power_to_weight_suggestion)
        return if (byPerformance != 0) byPerformance else a.reliability_suggestion.compareTo(b.reliability_suggestion)
    }
}

// Fuel economy: lowest fuel use first (fuel_eff_suggestion, ascending)
class SortedBy1 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        return a.fuel_eff_suggestion.compareTo(b.fuel_eff_suggestion)
    }
}

// Conveniences / technology: convenience_suggestion ascending
class SortedBy2 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        return a.convenience_suggestion.compareTo(b.convenience_suggestion)
    }
}

// Comfort and fuel economy, conveniences branch: fuel use ascending, then convenience ascending
class SortedBy3 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byEconomy = a.fuel_eff_suggestion.compareTo(b.fuel_eff_suggestion)
        return if (byEconomy != 0) byEconomy else a.convenience_suggestion.compareTo(b.convenience_suggestion)
    }
}

// Simplicity / reliability: reliability_suggestion ascending
class SortedBy4 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        return a.reliability_suggestion.compareTo(b.reliability_suggestion)
    }
}

// Comfort and fuel economy, reliability branch: fuel use ascending, then reliability ascending
class SortedBy5 : Comparator<Specification> {
    override fun compare(a: Specification, b: Specification): Int {
        val byEconomy = a.fuel_eff_suggestion.compareTo(b.fuel_eff_suggestion)
        return if (byEconomy != 0) byEconomy else a.reliability_suggestion.compareTo(b.reliability_suggestion)
    }
}
