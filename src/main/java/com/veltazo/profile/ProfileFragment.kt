package com.veltazo.profile

/**
 * Top-level, so it holds one value for the whole process and starts false.
 */
public var nightModeSwitched : Boolean = false
