/* Stand-in for the device's libsocnet audio link, which can't be had: a loopback that hands back the last samples given. */
#include <jni.h>
#include <stdlib.h>

static jshort *buf;
static jsize count;

JNIEXPORT jint JNICALL Java_com_raldatec_SocBlueService_utils_Socnet_init(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_raldatec_SocBlueService_utils_Socnet_deinit(JNIEnv *env, jclass cls)
{
	free(buf);
	buf = NULL;
	count = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_raldatec_SocBlueService_utils_Socnet_setData(JNIEnv *env, jclass cls, jshortArray data)
{
	jsize n = (*env)->GetArrayLength(env, data);
	jshort *copy = malloc(n ? n * sizeof(jshort) : 1);

	if (!copy)
		return -1;
	(*env)->GetShortArrayRegion(env, data, 0, n, copy);
	free(buf);
	buf = copy;
	count = n;
	return n;
}

JNIEXPORT jint JNICALL Java_com_raldatec_SocBlueService_utils_Socnet_getData(JNIEnv *env, jclass cls, jshortArray data)
{
	jsize n = (*env)->GetArrayLength(env, data);

	if (n > count)
		n = count;
	if (n > 0)
		(*env)->SetShortArrayRegion(env, data, 0, n, buf);
	return n;
}
