/*
 * Stand-in for the Mac OS X host: the part of Carbon's Apple Event Manager that
 * src/main/c/GURL.c calls. It keeps the installed handlers in this process and
 * hands them the events that carbon.AppleEvents sends, as another program
 * opening a URL would. Built into the same libGURL as GURL.c.
 */
#include <string.h>
#include <jni.h>
#include <Carbon/Carbon.h>

#define MAX_HANDLERS 8

typedef struct {
    AEEventClass eventClass;
    AEEventID eventID;
    AEEventHandlerUPP handler;
    SRefCon refcon;
    Boolean isSysHandler;
} InstalledHandler;

static InstalledHandler handlers[MAX_HANDLERS];
static int handlerCount = 0;

static InstalledHandler *findHandler(AEEventClass eventClass, AEEventID eventID, Boolean isSysHandler) {
    int i;
    for (i = 0; i < handlerCount; i++) {
        if (handlers[i].eventClass == eventClass && handlers[i].eventID == eventID
                && handlers[i].isSysHandler == isSysHandler) {
            return &handlers[i];
        }
    }
    return NULL;
}

AEEventHandlerUPP NewAEEventHandlerUPP(AEEventHandlerProcPtr proc) {
    return proc;
}

void DisposeAEEventHandlerUPP(AEEventHandlerUPP upp) {
}

/* a handler installed again for the same event replaces the one before */
OSErr AEInstallEventHandler(AEEventClass eventClass, AEEventID eventID, AEEventHandlerUPP handler, SRefCon handlerRefcon, Boolean isSysHandler) {
    InstalledHandler *installed = findHandler(eventClass, eventID, isSysHandler);
    if (installed == NULL) {
        if (handlerCount == MAX_HANDLERS) {
            return memFullErr;
        }
        installed = &handlers[handlerCount++];
    }
    installed->eventClass = eventClass;
    installed->eventID = eventID;
    installed->handler = handler;
    installed->refcon = handlerRefcon;
    installed->isSysHandler = isSysHandler;
    return noErr;
}

OSErr AERemoveEventHandler(AEEventClass eventClass, AEEventID eventID, AEEventHandlerUPP handler, Boolean isSysHandler) {
    InstalledHandler *installed = findHandler(eventClass, eventID, isSysHandler);
    if (installed == NULL || installed->handler != handler) {
        return errAEHandlerNotFound;
    }
    *installed = handlers[--handlerCount];
    return noErr;
}

OSErr AEGetParamPtr(const AppleEvent *theAppleEvent, AEKeyword theAEKeyword, DescType desiredType, DescType *actualType, void *dataPtr, Size maximumSize, Size *actualSize) {
    if (theAppleEvent->keyword != theAEKeyword) {
        return errAEDescNotFound;
    }
    if (theAppleEvent->type != desiredType) {
        return errAECoercionFail;
    }
    *actualType = theAppleEvent->type;
    *actualSize = theAppleEvent->size;
    memcpy(dataPtr, theAppleEvent->data, theAppleEvent->size < maximumSize ? theAppleEvent->size : maximumSize);
    return noErr;
}

/* carbon.AppleEvents.sendGetURL: the application's handler first, then the system's */
JNIEXPORT jint JNICALL Java_carbon_AppleEvents_sendGetURL(JNIEnv *env, jclass cls, jstring url) {
    AppleEvent event;
    AppleEvent reply;
    OSErr err;
    InstalledHandler *installed = findHandler(kInternetEventClass, kAEGetURL, 0);
    if (installed == NULL) {
        installed = findHandler(kInternetEventClass, kAEGetURL, 1);
    }
    if (installed == NULL) {
        return errAEEventNotHandled;
    }
    memset(&reply, 0, sizeof reply);
    event.eventClass = kInternetEventClass;
    event.eventID = kAEGetURL;
    event.keyword = keyDirectObject;
    event.type = typeUTF8Text;
    event.data = (*env)->GetStringUTFChars(env, url, NULL);
    event.size = (Size) strlen(event.data);
    err = installed->handler(&event, &reply, installed->refcon);
    (*env)->ReleaseStringUTFChars(env, url, event.data);
    return err;
}
