// Stand-in for the GetJar rewards SDK, which no reachable registry serves. It holds no account
// and reaches no server: every page it shows answers unpaid.
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public class GetJarManager {

	public static GetJarContext createContext(String appToken, String publicKey, Context context,
			ResultReceiver receiver) {
		return new GetJarContext(context, receiver);
	}
}
