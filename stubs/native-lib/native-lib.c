/*
 * Stand-in for the app's native library (libnative-lib.so), whose own strings stay hidden: the
 * four URL methods return the stand-in server's endpoints (stubs/server) under the base address in
 * the environment variable MARATHICAL20_SERVER (default http://127.0.0.1:8080); ProductList returns
 * the name of the product asset in src/main/assets.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring endpoint(JNIEnv *env, const char *path) {
    const char *base = getenv("MARATHICAL20_SERVER");
    char url[512];
    snprintf(url, sizeof url, "%s/%s", base && *base ? base : "http://127.0.0.1:8080", path);
    return (*env)->NewStringUTF(env, url);
}

#define SPLASH(name) Java_com_galtara_marathicalendar2018_activity_MarathiCal20SplashScreenActivity_##name

JNIEXPORT jstring JNICALL SPLASH(CustomAdsUrl)(JNIEnv *env, jobject thiz) {
    return endpoint(env, "customads");
}

JNIEXPORT jstring JNICALL SPLASH(AdsUrl)(JNIEnv *env, jobject thiz) {
    return endpoint(env, "adsconfig");
}

JNIEXPORT jstring JNICALL SPLASH(AppUpdateUrl)(JNIEnv *env, jobject thiz) {
    return endpoint(env, "appupdate");
}

JNIEXPORT jstring JNICALL SPLASH(ProductList)(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "products.json");
}

JNIEXPORT jstring JNICALL
Java_com_galtara_marathicalendar2018_activity_MarathiCal20MoreAppsActivity_MoreAppsUrl(JNIEnv *env, jobject thiz) {
    return endpoint(env, "moreapps");
}
