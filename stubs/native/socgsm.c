/* Stand-in for the device maker's libsocgsm, which can't be had: the AMR-NB codec work goes to Debian's opencore-amrnb. */
#include <jni.h>
#include <string.h>
#include <opencore-amrnb/interf_enc.h>
#include <opencore-amrnb/interf_dec.h>

#define FRAME 160

/* Frame size in bytes, header byte included, for each of the 16 modes. */
static const int frame_size[16] = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1 };

static void *enc, *dec;

JNIEXPORT jint JNICALL Java_com_raldatec_SocBlueService_utils_Gsm_init(JNIEnv *env, jclass cls)
{
	if (!enc)
		enc = Encoder_Interface_init(0);
	if (!dec)
		dec = Decoder_Interface_init();
	return enc && dec ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_raldatec_SocBlueService_utils_Gsm_encode(JNIEnv *env, jclass cls, jshortArray in_pcm, jbyteArray out_amr)
{
	jsize n = (*env)->GetArrayLength(env, in_pcm), room = (*env)->GetArrayLength(env, out_amr);
	jshort *pcm = (*env)->GetShortArrayElements(env, in_pcm, NULL);
	jbyte *amr = (*env)->GetByteArrayElements(env, out_amr, NULL);
	unsigned char frame[64];
	int i, len, out = 0;

	for (i = 0; enc && i + FRAME <= n; i += FRAME) {
		len = Encoder_Interface_Encode(enc, MR122, pcm + i, frame, 0);
		if (len <= 0 || out + len > room)
			break;
		memcpy(amr + out, frame, len);
		out += len;
	}
	(*env)->ReleaseShortArrayElements(env, in_pcm, pcm, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, out_amr, amr, 0);
	return out;
}

JNIEXPORT jint JNICALL Java_com_raldatec_SocBlueService_utils_Gsm_decode(JNIEnv *env, jclass cls, jbyteArray in_amr, jshortArray out_pcm)
{
	jsize n = (*env)->GetArrayLength(env, in_amr), room = (*env)->GetArrayLength(env, out_pcm);
	jbyte *amr = (*env)->GetByteArrayElements(env, in_amr, NULL);
	jshort *pcm = (*env)->GetShortArrayElements(env, out_pcm, NULL);
	int i = 0, out = 0, len;

	while (dec && out + FRAME <= room && i < n) {
		len = frame_size[((unsigned char)amr[i] >> 3) & 0x0f];
		if (i + len > n)
			break;
		Decoder_Interface_Decode(dec, (unsigned char *)amr + i, pcm + out, 0);
		i += len;
		out += FRAME;
	}
	(*env)->ReleaseByteArrayElements(env, in_amr, amr, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, out_pcm, pcm, 0);
	return out;
}
