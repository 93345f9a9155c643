// Stand-in for Fabric's Kit: one SDK module handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
