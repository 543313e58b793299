/*
 * A plain Dialog subclass whose protected constructor only hands the context to Dialog.
 */
package com.dranotia.foreader.controller.reader;

import android.app.Dialog;
import android.content.Context;

public class FinishChapterDialog extends Dialog {

	protected FinishChapterDialog(Context context) {
		super(context);

	}
}
