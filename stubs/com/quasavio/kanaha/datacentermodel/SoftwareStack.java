// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * A software stack: an ordered list of products and nested stacks.
 */
public class SoftwareStack extends DcmRecord {
}
