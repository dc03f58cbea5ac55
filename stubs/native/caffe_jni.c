/*
 * Stand-in for the caffe_jni library: CaffeMobile's native methods over the caffe stand-in.
 */
#include <jni.h>
#include <math.h>

typedef struct caffe_net caffe_net;
caffe_net *caffe_load(const char *path);
void caffe_segment(const caffe_net *net, const int *pixels, int width, int height, float *mask, int side);
void caffe_free(caffe_net *net);

static caffe_net *net = NULL;

static void fail(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
}

JNIEXPORT void JNICALL Java_com_calnotec_caffe_1android_1lib_CaffeMobile_initHairSegment(JNIEnv *env, jobject self, jstring modelFile) {
    const char *path = (*env)->GetStringUTFChars(env, modelFile, NULL);
    caffe_free(net);
    net = caffe_load(path);
    (*env)->ReleaseStringUTFChars(env, modelFile, path);
    if (net == NULL) {
        fail(env, "the hair model can't be read");
    }
}

JNIEXPORT void JNICALL Java_com_calnotec_caffe_1android_1lib_CaffeMobile_runSegment(JNIEnv *env, jobject self, jintArray pixArray, jint width, jint height, jfloatArray mask) {
    if (net == NULL) {
        fail(env, "no hair model loaded");
        return;
    }
    int side = (int) sqrt((double) (*env)->GetArrayLength(env, mask));
    jint *pixels = (*env)->GetIntArrayElements(env, pixArray, NULL);
    jfloat *values = (*env)->GetFloatArrayElements(env, mask, NULL);
    caffe_segment(net, pixels, width, height, values, side);
    (*env)->ReleaseFloatArrayElements(env, mask, values, 0);
    (*env)->ReleaseIntArrayElements(env, pixArray, pixels, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_calnotec_caffe_1android_1lib_CaffeMobile_release(JNIEnv *env, jobject self) {
    caffe_free(net);
    net = NULL;
}
