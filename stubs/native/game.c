/*
 * Stand-in for the game's native library (the Cocos2d-x game itself is not part of this project):
 * it implements the Java layer's native methods and prints what reached the game, on stdout and as
 * android.util.Log lines under the tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void tell(JNIEnv *env, const char *what, const char *arg)
{
	char line[1024];
	snprintf(line, sizeof line, "%s %s", what, arg ? arg : "");
	printf("game: %s\n", line);
	fflush(stdout);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	if (log == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_talrelor_elfYA_VideoActivity_videoEnd(JNIEnv *env, jobject thiz)
{
	tell(env, "videoEnd", NULL);
}

JNIEXPORT void JNICALL Java_com_talrelor_elfYA_elfunion_channelInitCallBack(JNIEnv *env, jobject thiz)
{
	tell(env, "channelInitCallBack", NULL);
}

JNIEXPORT void JNICALL Java_com_talrelor_elfYA_elfunion_channelLoginCallBack(JNIEnv *env, jobject thiz, jstring info)
{
	const char *s = (*env)->GetStringUTFChars(env, info, NULL);
	tell(env, "channelLoginCallBack", s);
	(*env)->ReleaseStringUTFChars(env, info, s);
}
