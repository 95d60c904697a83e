/*
 * Names one top-up card; HelpView uses name to look up that card's help link.
 */
package com.miterex.sdk.uisdk.payment.model;

import java.io.Serializable;

public class TopUpCard implements Serializable {
    public String name;
    public String displayName;
}
