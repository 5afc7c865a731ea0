/*
 * Stand-in for the maker's native library libandroid-checker.so, which can't be had. It binds
 * NativeLoader.native_setup, whose callers read nothing back, and does nothing else.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_free_bestringtoneapps_ringtonefree_activity_NativeLoader_native_1setup(JNIEnv *env,
        jclass clazz, jobject context) {
    (void) env;
    (void) clazz;
    (void) context;
}
