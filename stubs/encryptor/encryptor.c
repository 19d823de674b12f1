/*
 * Stand-in for libencryptor, the native library that ships prebuilt with the SDK and can't be had
 * here. It XORs the bytes with a repeating key; the stand-in server (stubs/java) encrypts listen
 * addresses with the same key.
 */
#include <jni.h>

static const char KEY[] = "selvanix-listen";

JNIEXPORT jbyteArray JNICALL Java_com_selvanix_sdk_utils_Encryptor_decryption(JNIEnv *env, jclass clazz, jbyteArray data)
{
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray result = (*env)->NewByteArray(env, length);
    for (jsize i = 0; i < length; i++)
        bytes[i] ^= KEY[i % (sizeof(KEY) - 1)];
    (*env)->SetByteArrayRegion(env, result, 0, length, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return result;
}
