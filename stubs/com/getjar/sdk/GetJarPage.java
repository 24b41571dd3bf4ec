// Stand-in for the GetJar rewards SDK's coins page. No purchase can be made through it: showPage
// hands the receiver a result that names the product and holds no PurchaseSucceededResponse.
package com.getjar.sdk;

import android.os.Bundle;

public class GetJarPage {

	private final GetJarContext getJarContext;
	private String productId;

	public GetJarPage(GetJarContext getJarContext) {
		this.getJarContext = getJarContext;
	}

	public void setConsumableProduct(String productId, String name, String description, long amount) {
		this.productId = productId;
	}

	public void showPage() {
		Bundle result = new Bundle();
		result.putString("productId", productId);
		getJarContext.receiver.send(0, result);
	}
}
