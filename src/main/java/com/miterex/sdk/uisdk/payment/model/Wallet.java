/*
 * Names one wallet; HelpView uses name to look up that wallet's help link.
 */
package com.miterex.sdk.uisdk.payment.model;

import java.io.Serializable;

public class Wallet implements Serializable {
    public String name;
    public String displayName;
}
