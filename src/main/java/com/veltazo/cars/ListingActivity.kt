package com.veltazo.cars

fun String.toSlug(): String {
    // For example, "Hello  World!" becomes "hello-world-". Runs of dashes collapse, but a trailing
    // dash is kept.
    return this.toLowerCase()
        .replace("\n", " ")
        .replace("[^a-z\\d\\s]".toRegex(), " ")
        .split(" ")
        .joinToString("-")
        .replace("-+".toRegex(), "-")
}
