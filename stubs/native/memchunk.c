/*
 * Stand-in for Fresco's native library "memchunk", built for this JVM (the AAR holds only Android builds):
 * the six natives of com.facebook.imagepipeline.memory.NativeMemoryChunk, on memory from malloc.
 * Bounds are checked by the Java callers.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define PTR(address) ((void *) (intptr_t) (address))

JNIEXPORT jlong JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeAllocate(
        JNIEnv *env, jclass clazz, jint size) {
    return (jlong) (intptr_t) malloc((size_t) size);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeFree(
        JNIEnv *env, jclass clazz, jlong address) {
    free(PTR(address));
}

/* native memory at address -> array[offset, offset + count) */
JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyToByteArray(
        JNIEnv *env, jclass clazz, jlong address, jbyteArray array, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, array, offset, count, (const jbyte *) PTR(address));
}

/* array[offset, offset + count) -> native memory at address */
JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyFromByteArray(
        JNIEnv *env, jclass clazz, jlong address, jbyteArray array, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, array, offset, count, (jbyte *) PTR(address));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeMemcpy(
        JNIEnv *env, jclass clazz, jlong destination, jlong source, jint count) {
    memcpy(PTR(destination), PTR(source), (size_t) count);
}

JNIEXPORT jbyte JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeReadByte(
        JNIEnv *env, jclass clazz, jlong address) {
    return *(jbyte *) PTR(address);
}
