package com.talredex.bean

/**
 * One row of a ringtone list: its title and its "mm:ss" duration.
 */
class table(val name: String, val time: String)
