// Stand-in for the Rong Cloud IM SDK (IMLib): extra visitor details for a customer-service chat.
package io.rong.imlib.model;

/** The app always passes null; the stand-in's customer service needs no visitor details. */
public class CSCustomServiceInfo {
}
