/*
 * Declares four native methods bound to the two libraries loaded in init, so constructing an
 * instance loads both before any native call can run.
 */
package com.mivinix.testgrayview

class MainActivity {

    external fun a(rgb: IntArray, width: Int, height: Int, diffid: Int): Int
    external fun b(rgb: IntArray, width: Int, height: Int, redrange: Int): Int
    external fun c(msg: ByteArray, code_a: ByteArray): Boolean
    external fun d(msg: ByteArray, code_a: ByteArray): Boolean
    init {  System.loadLibrary("NativeImageProcessor")
            System.loadLibrary("native-imlib") }
}
