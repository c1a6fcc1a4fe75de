/*
 * Declares no members, and because it is final it cannot be subclassed.
 */
package com.rentenia.android.sellermp.msi;

public final class SellerMsiConstants {

}
