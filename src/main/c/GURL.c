/*
 * libGURL: installs a Carbon Apple Event handler for GetURL events and hands
 * each URL to com.bellelor.swing.osx.jni.GURLHandler.callback(String).
 *
 * On Mac OS X:
 *   gcc -dynamiclib -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/darwin" -framework Carbon -o libGURL.jnilib src/main/c/GURL.c
 */
#include <stdlib.h>
#include <jni.h>
#include <Carbon/Carbon.h>

static JavaVM *javaVM = NULL;
static jobject gurlHandler = NULL;
static AEEventHandlerUPP handlerUPP = NULL;

static OSErr handleGetURL(const AppleEvent *theAppleEvent, AppleEvent *reply, SRefCon handlerRefcon) {
    JNIEnv *env;
    jboolean attached = JNI_FALSE;
    DescType actualType;
    Size size = 0;
    char *url;
    OSErr err;
    jmethodID callback;
    jstring jurl;

    /* first the size of the URL, then the URL itself */
    err = AEGetParamPtr(theAppleEvent, keyDirectObject, typeUTF8Text, &actualType, NULL, 0, &size);
    if (err != noErr) {
        return err;
    }
    url = malloc(size + 1);
    if (url == NULL) {
        return memFullErr;
    }
    err = AEGetParamPtr(theAppleEvent, keyDirectObject, typeUTF8Text, &actualType, url, size, &size);
    if (err != noErr) {
        free(url);
        return err;
    }
    url[size] = '\0';

    if ((*javaVM)->GetEnv(javaVM, (void **) &env, JNI_VERSION_1_4) == JNI_EDETACHED) {
        if ((*javaVM)->AttachCurrentThread(javaVM, (void **) &env, NULL) != JNI_OK) {
            free(url);
            return errAEEventNotHandled;
        }
        attached = JNI_TRUE;
    }
    callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, gurlHandler), "callback", "(Ljava/lang/String;)V");
    jurl = (*env)->NewStringUTF(env, url);
    free(url);
    if (callback != NULL && jurl != NULL) {
        (*env)->CallVoidMethod(env, gurlHandler, callback, jurl);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        err = errAEEventNotHandled;
    }
    (*env)->DeleteLocalRef(env, jurl);
    if (attached) {
        (*javaVM)->DetachCurrentThread(javaVM);
    }
    return err;
}

JNIEXPORT jint JNICALL Java_com_bellelor_swing_osx_jni_GURLHandler_InstallEventHandler(JNIEnv *env, jobject handler) {
    OSErr err;
    if ((*env)->GetJavaVM(env, &javaVM) != JNI_OK) {
        return errAEEventNotHandled;
    }
    gurlHandler = (*env)->NewGlobalRef(env, handler);
    handlerUPP = NewAEEventHandlerUPP(handleGetURL);
    err = AEInstallEventHandler(kInternetEventClass, kAEGetURL, handlerUPP, NULL, 0);
    if (err != noErr) {
        DisposeAEEventHandlerUPP(handlerUPP);
        handlerUPP = NULL;
        (*env)->DeleteGlobalRef(env, gurlHandler);
        gurlHandler = NULL;
    }
    return err;
}

JNIEXPORT jint JNICALL Java_com_bellelor_swing_osx_jni_GURLHandler_RemoveEventHandler(JNIEnv *env, jobject handler) {
    OSErr err = AERemoveEventHandler(kInternetEventClass, kAEGetURL, handlerUPP, 0);
    if (err == noErr) {
        DisposeAEEventHandlerUPP(handlerUPP);
        handlerUPP = NULL;
        (*env)->DeleteGlobalRef(env, gurlHandler);
        gurlHandler = NULL;
    }
    return err;
}
