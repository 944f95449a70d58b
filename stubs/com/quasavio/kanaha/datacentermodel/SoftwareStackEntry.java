// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * An entry of a software stack: a nested stack or a software product.
 */
public class SoftwareStackEntry extends DcmRecord {

	public int getParentStackId() {
		return integerValue("parentStackId").intValue();
	}

	public Integer getChildStackId() {
		return integerValue("childStackId");
	}

	public Integer getProductId() {
		return integerValue("productId");
	}
}
