/*
 * Stand-in for the Cocos JS engine's native side: binds JSGameCallback.callJSMethod and hands
 * each call to engine.JsEngine, the Java class that stands for the JS side.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_weltaria_game_callback_JSGameCallback_callJSMethod(JNIEnv *env, jclass cls, jstring method, jstring params)
{
    jclass side = (*env)->FindClass(env, "engine/JsEngine");
    if (side == NULL) {
        return NULL;
    }
    jmethodID onCall = (*env)->GetStaticMethodID(env, side, "onCall",
                                                 "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (onCall == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, side, onCall, method, params);
}
