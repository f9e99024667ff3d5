/* Stand-in for the native speed library: it prints the multiplier that Speed.setSpeed gets. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_pelvevan_gamespeed_Speed_setSpeed(JNIEnv *env, jobject speed,
                                                                  jobject context, jint multiplier) {
    fprintf(stderr, "speedup: X %d\n", (int) multiplier);
}
