/*
 * Stand-in for the Mac OS X host: the part of Carbon's Apple Event Manager that
 * src/main/c/GURL.c calls, with its types and constants, so that the same GURL.c
 * builds and runs where there is no Carbon. Implemented in stubs/c/AEStandIn.c.
 */
#ifndef CARBON_STAND_IN_H
#define CARBON_STAND_IN_H

#include <stdint.h>

typedef int16_t OSErr;
typedef unsigned char Boolean;
typedef long Size;
typedef void *SRefCon;
typedef uint32_t FourCharCode;
typedef FourCharCode AEEventClass;
typedef FourCharCode AEEventID;
typedef FourCharCode AEKeyword;
typedef FourCharCode DescType;

/* one event with its one parameter: all that a GetURL event carries here */
typedef struct AppleEvent {
    AEEventClass eventClass;
    AEEventID eventID;
    AEKeyword keyword;
    DescType type;
    const void *data;
    Size size;
} AppleEvent;

typedef OSErr (*AEEventHandlerProcPtr)(const AppleEvent *theAppleEvent, AppleEvent *reply, SRefCon handlerRefcon);
typedef AEEventHandlerProcPtr AEEventHandlerUPP;

enum {
    noErr = 0,
    memFullErr = -108,
    errAECoercionFail = -1700,
    errAEDescNotFound = -1701,
    errAEEventNotHandled = -1708,
    errAEHandlerNotFound = -1717
};

enum {
    kInternetEventClass = 'GURL',
    kAEGetURL = 'GURL',
    keyDirectObject = '----',
    typeUTF8Text = 'utf8'
};

AEEventHandlerUPP NewAEEventHandlerUPP(AEEventHandlerProcPtr proc);
void DisposeAEEventHandlerUPP(AEEventHandlerUPP upp);
OSErr AEInstallEventHandler(AEEventClass eventClass, AEEventID eventID, AEEventHandlerUPP handler, SRefCon handlerRefcon, Boolean isSysHandler);
OSErr AERemoveEventHandler(AEEventClass eventClass, AEEventID eventID, AEEventHandlerUPP handler, Boolean isSysHandler);
OSErr AEGetParamPtr(const AppleEvent *theAppleEvent, AEKeyword theAEKeyword, DescType desiredType, DescType *actualType, void *dataPtr, Size maximumSize, Size *actualSize);

#endif
