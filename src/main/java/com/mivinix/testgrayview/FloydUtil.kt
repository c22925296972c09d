/*
 * Wraps native image routines and two byte-array checks behind a lazily created, thread-safe
 * shared instance. initFloyd must run first: until it creates the MainActivity whose construction
 * loads the native libraries, each call through main is skipped, so the pixel methods leave arrays
 * unchanged and the checks return false.
 */
package com.mivinix.testgrayview

class FloydUtil {
    private var main: MainActivity? = null

    fun initFloyd() {
        // Callers run this first: the calls below go through main.
        if (main == null) {
            main = MainActivity()
        }
    }

    fun FSdither(rgb: IntArray, width: Int, height: Int, diffid: Int) {
        try {
            main?.a(rgb, width, height, diffid)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    fun getBWRImage(rgb: IntArray, width: Int, height: Int, redrange: Int) {
        try {
            main?.b(rgb, width, height, redrange)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    fun getDitherRedC(width: Int, height: Int, RedPixels: IntArray, diffid: Int): IntArray {
        // The copy keeps RedPixels unchanged, since dithering writes into the copy in place.
        val rgba = RedPixels.clone()
        FSdither(rgba, width, height, diffid)
        return rgba
    }

    fun getBWRC(width: Int, height: Int, img: IntArray, progress: Int): IntArray {
        // Works in place, so the returned array is img itself.
        getBWRImage(img, width, height, progress)
        return img
    }

    fun UnlockAppC(msg: ByteArray, code_a: ByteArray): Boolean {
        return main?.c(msg, code_a) ?: false
    }

    fun UnlockFWC(msg: ByteArray, code_a: ByteArray): Boolean {
        return main?.d(msg, code_a) ?: false
    }

    companion object {
        val instance: FloydUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FloydUtil() }
    }
}
