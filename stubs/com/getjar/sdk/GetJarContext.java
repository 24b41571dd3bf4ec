// Stand-in for the GetJar rewards SDK: the screen's context and the receiver of purchase results.
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public class GetJarContext {

	final Context context;
	final ResultReceiver receiver;

	GetJarContext(Context context, ResultReceiver receiver) {
		this.context = context;
		this.receiver = receiver;
	}
}
