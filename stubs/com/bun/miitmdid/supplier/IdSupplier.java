// Stand-in for the MSA OAID SDK: the identifiers of a supported device.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
