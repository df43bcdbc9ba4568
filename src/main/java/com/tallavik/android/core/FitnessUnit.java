package com.tallavik.android.core;

/** Unit of the user's height and weight; sent as its lower-case name. */
public enum FitnessUnit {
    Undefined,
    Metric,
    Imperial
}
