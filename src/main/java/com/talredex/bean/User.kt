package com.talredex.bean

/**
 * A downloaded ringtone: its file name and the content Uri it was saved under.
 */
class User(val name: String, val uriName: String)
