/* Stand-in for libNativeImageProcessor of AndroidPhotoFilters (com.zomato.photofilters), written for this
 * project: only what its callers need. ImgProcessingActivity and com.mivinix.testgrayview.MainActivity load
 * this library by name; the Java stand-in of photofilters does its pixel work in Java, so nothing calls in. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
