package com.tornenex.teleza;

/**
 * One contact picked for a new message: the name shown in the field and the number it stands for.
 */
final class Recipient {

	String name;
	String number;
	final MmsCreaterActivity activity;

	Recipient(MmsCreaterActivity mmsCreaterActivity) {
		super();
		activity = mmsCreaterActivity;
	}
}
