/*
 * Integer command codes: DISABLE is zero and the rest lie between 32 and 64. The values skip
 * numbers such as 48, 49 and 51, so one code cannot be computed from another by adding an offset.
 */
package com.daltanor.claire.constants

const val DISABLE = 0

const val COMMAND_A = 32
const val COMMAND_B = 33
const val COMMAND_X = 34
const val COMMAND_Y = 35
const val LEFT1 = 36
const val RIGHT1 = 37
const val LEFT2 = 38
const val RIGHT2 = 39
const val LEFT3 = 40
const val RIGHT3 = 41
const val START = 42
const val BACK = 43
const val UP = 44
const val DOWN = 45
const val LEFT = 46
const val RIGHT = 47
const val HOME = 50
const val SELECT = 52
const val DUO_CLUTCH = 54
const val LEFT_CLUTCH = 55
const val RIGHT_CLUTCH = 56
const val COMMAND_C = 58
const val COMMAND_Z = 59
const val VOLUME_UP = 60
const val VOLUME_DOWN = 61
const val POWER = 62
const val MENU = 64
