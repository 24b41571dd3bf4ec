// Stand-in for the GetJar rewards SDK's answer to a paid purchase. The stand-in never makes one;
// only a test's own call hands one to a screen's receiver.
package com.getjar.sdk.response;

import java.io.Serializable;

public class PurchaseSucceededResponse implements Serializable {
}
