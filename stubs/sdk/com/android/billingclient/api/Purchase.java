// Stand-in for Google Play Billing's Purchase: a plain stand-in for the outside SDK, with no
// network. The game only names it as a parameter type.
package com.android.billingclient.api;

public class Purchase {
}
